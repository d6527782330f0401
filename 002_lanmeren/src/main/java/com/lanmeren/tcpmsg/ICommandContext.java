package com.lanmeren.tcpmsg;

/**
 * Key-value store for commands. MsgServer keeps one per server, and each MsgService keeps one per
 * session.
 */
public interface ICommandContext {
	/**
	 * put a data into action context.
	 * 
	 * @param key identification key
	 * @param value data to be place
	 */
	public void putContext(Object key, Object value);

	/**
	 * get data from context
	 * @param key
	 * @return
	 */
	public Object getContext(Object key);

	/**
	 * remove context data
	 * @param key
	 */
	public Object removeContext(Object key);

	/**
	 * clear all context data.
	 */
	public void clearContext();

}
