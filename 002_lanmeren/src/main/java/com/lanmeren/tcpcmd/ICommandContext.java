/*
 * Key-value store that handlers share through their server or service contexts.
 */
package com.lanmeren.tcpcmd;

public interface ICommandContext {

	void putContext(Object key,Object value);
	
	Object getContext(Object key);
	
	Object removeContext(Object key);
	
	void clearContext();
	
}
