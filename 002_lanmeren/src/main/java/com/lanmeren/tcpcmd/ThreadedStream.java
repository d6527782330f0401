package com.lanmeren.tcpcmd;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads replies on its own thread. A reply with a serial goes to the handler registered for it;
 * others go to the caller of readObject().
 */
class ThreadedStream extends Thread{

	ObjectInputStream is;
	volatile boolean RUNNING=true;
	Map<Long, IReturnHandler> hm;
	/**
	 * No capacity, so put() blocks this reader until a readObject() caller takes the reply.
	 */
	SynchronousQueue<CommandVO> cq;
	
	public ThreadedStream(ObjectInputStream is, Map<Long, IReturnHandler> hm) {
		this.is=is;
		this.hm=hm;
		this.cq= new SynchronousQueue<CommandVO>();
	}

	@Override
	public void run() {
		 while(RUNNING){
			 try {
				CommandVO ret=(CommandVO)is.readObject();
				Long serial = ret.getSerial();
				if(serial!=null){//means the invocation is asynchronized. let the pointed handler handle the return data.
					// Removed so each serial is answered only once.
					IReturnHandler handler = hm.remove(serial);
					handler.onReturn(ret);
				}else{//means that the invocation is synchronized. the synchronized queue will hold the returned cmd and waits for the retrieving by the synchronized mtd.
					cq.put(ret);
				}
			} catch (IOException e) {//the stream is closed or at its end
				e.printStackTrace();
				RUNNING=false;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		 }
	}
	
	/**waits for the reply of a synchronized invocation.
	 * @return the reply, or null once the stream has ended
	 */
	public CommandVO readObject(){
		 CommandVO ret=null;
		 try {
			 while(ret==null&&RUNNING) {
				 // Waits in 100 ms steps, so the end of the stream stops the wait instead of
				 // blocking forever.
				 ret=cq.poll(100, TimeUnit.MILLISECONDS);
			 }
		 } catch (InterruptedException e) {
			 e.printStackTrace();
		 }
		 return ret;
	}

}
