/*
 * Runs one handler on its own thread, started from the constructor, so the calling service can
 * reply without waiting.
 */
package com.lanmeren.tcpcmd;

import com.lanmeren.log.Log;
import com.lanmeren.log.LogFactory;

class OneWayExecuter{
	private static final Log log=LogFactory.getLogger(OneWayExecuter.class);
	
	ICommandHandler handler;
	CommandVO cmdVO;
	
	
	public OneWayExecuter(ICommandHandler handler,CommandVO cmdVO){
		this.cmdVO=cmdVO;
		this.handler = handler;
		exec();
	}

	public void exec(){
		new Thread(new Runnable() {
			public void run() {
				try {
					handler.run(cmdVO);
				} catch (Exception e) {
					// Errors are only logged; the client's reply stays OK either way.
					log.warn("Exception Catched in CommandService.Run",e);
				}
			}
		}).start();
	}
	
	
}
