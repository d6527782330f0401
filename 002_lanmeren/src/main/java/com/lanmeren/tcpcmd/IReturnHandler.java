package com.lanmeren.tcpcmd;

/**
 * Call-back it as the result of an asynchronized request .
 *
 */
public interface IReturnHandler {
	
	/**call-back methed for asynchronized requests.
	 * @param ret
	 */
	public void onReturn(CommandVO ret);
	
}
