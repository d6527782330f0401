package com.lanmeren.tcpcmd;

import com.lanmeren.log.Log;
import com.lanmeren.log.LogFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

/**the Class which is responsible for providing service for a client.
 * It is an implementation of <code>Runnable</code> in the way of running a command sent by client to the method of 
 * {@link ICommandHandler#run(CommandVO)}, and send the object which is returned by the method of run() (if the client does
 * not need to close the connection) or just close the connection (if the client wants to stop its service ).
 *
 */
public class CommandService extends Thread implements ICommandContext{
	private static final Log log=LogFactory.getLogger(CommandService.class);
	CommandVO cmdVO,retVO;
	Socket sckt;
	ObjectInputStream oin;
	ObjectOutputStream oout;
	volatile boolean RUNNING=true;
	volatile long lastAccess;
	/**
	 * Idle limit in minutes. It also sets the socket read timeout.
	 */
	volatile long timeoutMinutes =5;
	private Map<Object,Object> sessionContext;
	private CommandServer server;
	HashMap<String,Class<? extends ICommandHandler>> handlerClzs;
	
	/**creates the instance of the class with the socket and the server instance.
	 * @param sckt,<code> java.net.Socket</code>
	 * @param server,<code>{@link CommandServer}</code>
	 */
	public CommandService(Socket sckt,CommandServer server){
		super();
		this.sckt=sckt;
		handlerClzs=server.handlerClzs;
		this.server = server;
		this.sessionContext= new HashMap<Object, Object>();
		// Applies the default to the socket: 5 × 60000 = 300000 ms read timeout.
		setTimeoutMinutes(timeoutMinutes);
		lastAccess=System.currentTimeMillis();
	}
	
	/**initializer: opens the streams and reads the first command.
	 * @return true if the service should go on handling commands
	 */
	public boolean init(){
		try {
			// The output header is written and flushed before the input stream is built. The
			// ObjectInputStream constructor blocks until it reads the peer's header, so both sides
			// reading first would wait forever.
			oout = new ObjectOutputStream(new BufferedOutputStream(sckt.getOutputStream()));
			oout.flush();
			oin = new ObjectInputStream(new BufferedInputStream(sckt.getInputStream()));
			// The filter is set before the first readObject, so it applies to every object read
			// from this client.
			oin.setObjectInputFilter(ObjectInputFilter.Config.createFilter(server.serialFilter));
			cmdVO =(CommandVO) oin.readObject();
			return cmdVO!=null && process();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException | ClassCastException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean process() {
		log.debug("The received command is :"+cmdVO);
		//only a client on this machine may stop the server
		if(("exit".equals(cmdVO.command)||"stop".equals(cmdVO.command))&&sckt.getInetAddress().isLoopbackAddress()){
			server.RUNNING=false;
			try {
				// CLOSE_SESSION is written before the streams close, so the client's pending read
				// gets a reply. With "exit", the finally ends the JVM even if closing failed.
				oout.writeObject(CommandVO.CLOSE_SESSION);
				oout.flush();
				server.stopServer();
				oin.close();
				oout.close();
				sckt.close();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if("exit".equals(cmdVO.command)){
					System.exit(0);
				}
			}
			
			return false;
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run(){
		if(!init()) {
			try {
				sckt.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		
		// Only registered after init() succeeded, so the timeout timer only sees sessions that are
		// handling commands.
		server.addRunningService(this);
		while (RUNNING) {
			// Idle time counts from when handling of the current command began.
			lastAccess=System.currentTimeMillis();
			try{
				Class<? extends ICommandHandler> handlerClz = handlerClzs.get(cmdVO.command);
				if (handlerClz == null) {
					// An unknown command is answered with CLOSE_SESSION, which ends the session
					// below.
					retVO = CommandVO.CLOSE_SESSION.clone();
				} else {
					log.debug("Command Accepted: " + cmdVO);
					// A new handler instance is made for every command.
					ICommandHandler handler = handlerClz.newInstance();
					handler.setServerContext(server);
					handler.setServiceContext(this);
					
					//means the command is invoked as one way ,the return vo is not important and nor will it be handled by the command handler.
					if(cmdVO.getInvokeType()==InvokeType.ONEWAY) {
						new OneWayExecuter(handler,cmdVO);
						// OK is sent at once, before the handler has finished.
						retVO=CommandVO.OK.clone();
					}else {
						retVO=handler.run(cmdVO);
					}
					
				}
			}catch(Exception e){
				// A clone, so the shared constant stays unchanged. The message goes under "ex",
				// where CommandSession reads it; a null message is sent as "null".
				retVO=CommandVO.EXCEPTION.clone();
				retVO.put("ex",e.getMessage()+"");
				log.warn("Exception Catched in CommandService.Run",e);
			}
			
			try {
				if(retVO==null){
					retVO=CommandVO.OK.clone();
				}
				// The reply echoes the client's keepAlive, so both sides agree whether to close.
				retVO.setKeepAlive(cmdVO.keepAlive);
				oout.writeObject(retVO);
				oout.flush();
				if(CommandVO.CLOSE_SESSION.isCommand(retVO)||!retVO.keepAlive){//the session is to be stopped
					RUNNING=false;
					break;
				}else{
					// A read timeout is not a SocketException, so it reaches the last catch and
					// ends the session.
					cmdVO=(CommandVO)oin.readObject();
					if(!process()) {//the server is stopped
						RUNNING=false;
						break;
					}
				}
			} catch(EOFException e){
				log.warn("Client stop connection without close.");
				RUNNING=false;
				break;
			} catch(SocketException e){
				log.warn("Lost connection without close.");
				RUNNING=false;
				break;
			}catch (Exception e) {
				log.warn("Exception",e);
				RUNNING=false;
				e.printStackTrace();
				break;
			}
		}
		
		try {
			server.removeRunningService(this);
			sckt.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.lanmeren.tcpcmd.ICommandContext#putContext(java.lang.Object, java.lang.Object)
	 */
	public void putContext(Object key, Object value) {
		this.sessionContext.put(key, value);
	}

	public Object getContext(Object key) {
		return this.sessionContext.get(key);
	}
	
	public Object removeContext(Object key) {
		return this.sessionContext.remove(key);
	}
	
	
	public void clearContext() {
		this.sessionContext.clear();
	}
	
	public long getTimeoutMinutes() {
		return timeoutMinutes;
	}

	public void setTimeoutMinutes(long timeoutMinutes) {
		this.timeoutMinutes = timeoutMinutes;
		try {//a read waits no longer than the timeout
			// Minutes to milliseconds: 5 gives 300000, and 0 means no read timeout. Values must
			// stay below 35792 so the product fits in an int.
			sckt.setSoTimeout((int) (timeoutMinutes * 60000));
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

}
