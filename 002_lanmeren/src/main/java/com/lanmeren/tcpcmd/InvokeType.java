package com.lanmeren.tcpcmd;

/**invocation type 
 *
 */
public enum InvokeType {
	
	/**
	 * SYNC waits and throws on EXCEPTION; ASYNC passes the reply to an IReturnHandler; ONEWAY gets
	 * OK before the handler finishes.
	 */
	SYNC,ASYNC,ONEWAY

}
