package com.lanmeren.tcpcmd;

import com.lanmeren.log.Log;
import com.lanmeren.log.LogFactory;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The server which is running on the server machine.
 * For example,to start the server in the machine of 192.168.1.250 at port 80.<br>
 * 
 * <code>CommandServer server = new CommandServer();<br>
 * server.setCommandHandler("start",StartCommandHandler.class);<br>
 * <br>
 * //make the server running<br>
 * server.start("192.168.1.250",80);<br></code>
 * <br>
 * Note:whenever a connection comes, a CommandService will be created.
 * And if you configured some classes which implement {@link ICommandHandler} as the handler of different commands
 *  to the instance of CommandServer,an object of the matching command handler class will be created 
 *  in the method of <code>public void run() </code> in the CommandService to handle each request.
 *  The handler gets the server as its server context and the CommandService as its service context.
 *  
 *
 */
public class CommandServer extends Thread implements ICommandContext {

	private static final Log log=LogFactory.getLogger(CommandServer.class);
	
	
	ServerSocket dserver_ssckt=null;
	/**
	 * Volatile because stopServer() and CommandService.process() clear it from other threads; the
	 * accept loop only sees the change after accept() returns or throws.
	 */
	volatile boolean RUNNING=false;
	HashMap<String,Class<? extends ICommandHandler>> handlerClzs;
	private Map<Object,Object> serverContext;
	private Set<CommandService> services;
	private Timer timeOutTimer;
	/**the classes that a client's commands may carry, as a java.io.ObjectInputFilter pattern*/
	String serialFilter="com.lanmeren.**;java.lang.*;java.util.*;java.math.*;java.time.*;!*";
	
	/**creates the instance.
	 * 
	 */
	public CommandServer(){
		super();
		serverContext=Collections.synchronizedMap(new HashMap<Object, Object>());
		handlerClzs= new HashMap<String,Class<? extends ICommandHandler>>();
	}
	
	public CommandServer(String ip,int port) throws IOException{
		this();
		bind(ip,port);
	}
	
	/**binds the TCP listening server to an IP address and port.
	 * @param ip  String,eg:"127.0.0.1".
	 * @param port int,eg:80.
	 * @throws IOException
	 */
	public void bind(String ip,int port) throws IOException{
		dserver_ssckt= new ServerSocket();
		InetSocketAddress endpoint = new InetSocketAddress(ip,port);
		// At most 5 pending connections queue before accept() takes them.
		dserver_ssckt.bind(endpoint, 5);
		System.out.println("Server running @"+ip+":"+port);
	}
	
	/**binds the TCP listening server to an IP address and port and then starts it
	 * @param ip String,eg:"127.0.0.1"
	 * @param port int,eg:80
	 * @throws IOException
	 */
	public void start(String ip,int port) throws IOException{
		bind(ip,port);
		start();
	}
	
	/**starts a timer which stops every service that has been idle longer than its timeout.
	 * 
	 */
	public void startTimeoutService() {
		// Calling this again does nothing once the service set exists.
		if(services!=null) {
			return;
		}
		services= Collections.synchronizedSet(new HashSet<CommandService>());
		timeOutTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				long now=System.currentTimeMillis();
				// The timer works on an array copy, so services can add or remove themselves while
				// it checks.
				CommandService[] kset= services.toArray(new CommandService[0]);
				
				for(CommandService service:kset) {
					if(service.isAlive()) {
						// Whole idle minutes, rounded down: 359999 ms gives 5 and 360000 ms gives
						// 6, so with the default of 5 a service stops only after 6 full idle
						// minutes.
						long timed=(now- service.lastAccess)/60000;
						if(timed>service.timeoutMinutes) {
							// This only ends the service loop at its next check; a service blocked
							// in a read waits for its socket read timeout first.
							service.RUNNING=false;	
						}
					}
				}
			}
		};
		// The first check runs at once, then every 30000 ms.
		timeOutTimer.scheduleAtFixedRate(task, 0, 30000); //every 1/2 min	
	}
	
	/**
	 * sets the command handler to the server for handling the command sent by the client. 
	 * @param cmd ,the command name
	 * @param handlerClz ,the class implementing <code>ICommandHandler</code>
	 * @see ICommandHandler
	 */
	public void setCommandHandler(String cmd,Class<? extends ICommandHandler> handlerClz){
		// A later call for the same command replaces the earlier class. Services read this same
		// map, so new registrations reach running sessions too.
		handlerClzs.put(cmd, handlerClz);
	}

	/**sets the classes that a client's commands may carry, as a java.io.ObjectInputFilter pattern,
	 * e.g. "com.example.**;java.lang.*;java.util.*;!*".
	 * @param serialFilter the pattern
	 */
	public void setSerialFilter(String serialFilter) {
		// The filter is built when a connection is opened, so only later connections use the new
		// pattern.
		this.serialFilter = serialFilter;
	}

	public void putContext(Object key, Object value) {
		serverContext.put(key, value);
	}

	public Object getContext(Object key) {
		return serverContext.get(key);
	}

	public Object removeContext(Object key) {
		return serverContext.remove(key);
	}

	public void clearContext() {
		serverContext.clear();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		RUNNING=true;
		while(RUNNING){
			Socket sckt=null;
			try {
				// Once stopServer() closes the socket, accept() throws, the catch continues, and
				// the loop ends on RUNNING being false.
				sckt = dserver_ssckt.accept();
				CommandService service = new CommandService(sckt, this);
				service.start();
			}catch (IOException e1) {
				log.error(Thread.currentThread()+"",e1);
				continue;
			}catch(Throwable e1){
				log.error(Thread.currentThread()+"",e1);
				continue;
			}
		}
		try {
			dserver_ssckt.close();
		} catch (IOException e) {
			log.error(Thread.currentThread()+"",e);
		}
	}
	
	void addRunningService(CommandService service) {
		Set<CommandService> running=services;//stopServer may clear the field meanwhile
		if(running!=null) {
			running.add(service);
		}
	}
	void removeRunningService(CommandService service) {
		Set<CommandService> running=services;
		if(running!=null) {
			running.remove(service);
		}
	}

	public void stopServer() throws IOException {
		log.debug("stop all request!");
		RUNNING=false;
		// The timer is only set by startTimeoutService(), so it also marks that the service set
		// exists.
		if(timeOutTimer!=null) {
			timeOutTimer.cancel();
			timeOutTimer=null;
			// Iterating a synchronized set needs its lock, or add/remove from service threads
			// could break the loop.
			synchronized(services) {
				for(CommandService service:services) {
					service.RUNNING=false;
				}
			}
			services.clear();
			services=null;
		}
		// Closing the socket also unblocks a pending accept().
		dserver_ssckt.close();
	}

}
