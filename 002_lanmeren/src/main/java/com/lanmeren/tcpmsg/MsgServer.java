/*
 * Accepts TCP connections on one bound socket and hands each to a MsgService built by the
 * subclass's getService, which runs on its own thread. bind, the two-argument constructor or
 * start(ip, port) must run before the thread starts, since run uses the socket. An optional timer
 * sweeps registered services every 30 seconds for idle timeouts, and a synchronized map holds
 * context shared by all sessions. Stopping takes two passes of stopServer: the first breaks the
 * accept loop, and the second, called from run, releases services and exits the JVM when EXIT is
 * set.
 */
package com.lanmeren.tcpmsg;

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

public abstract class MsgServer extends Thread implements ICommandContext {
	private static final Log log = LogFactory.getLogger(MsgServer.class);
	ServerSocket dserver_ssckt = null;


	/**
	 * Cleared by the first pass of stopServer to end the accept loop; EXIT is set by a
	 * CMD_EXIT_SERVER from a loopback peer.
	 */
	volatile boolean RUNNING = false;
	volatile boolean EXIT = false;

	private Map<Object, Object> serverContext = Collections.synchronizedMap(new HashMap<Object, Object>());

	/**
	 * Stays null until startTimeoutService runs, so services started before then are never
	 * registered for timeout checks.
	 */
	private Set<MsgService> services;

	public MsgServer() {
	}

	/**
	 * Binds to the address, as {@link #bind(String, int)} does; {@link #start()} then serves it.
	 * @param ip
	 * @param port
	 */
	public MsgServer(String ip, int port) throws IOException {
		this();
		bind(ip, port);
	}

	public void bind(String ip, int port) throws IOException {
		dserver_ssckt = new ServerSocket();
		InetSocketAddress endpoint = new InetSocketAddress(ip, port);
		// Backlog of 5 pending connections.
		dserver_ssckt.bind(endpoint, 5);
		System.out.println("Server running @" + ip + ":" + port);
	}

	public void start(String ip, int port) throws IOException {
		bind(ip, port); // throws exception
		start();
	}

	private Timer timeOutTimer;

	public void startTimeoutService() {
		if (services != null)
			return;

		services = Collections.synchronizedSet(new HashSet<MsgService>());
		timeOutTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				long now = System.currentTimeMillis();
				// Copies the set so services may remove themselves while the sweep runs.
				MsgService[] kset = services.toArray(new MsgService[0]);
				for (MsgService service : kset) {
					service.checkTimeout(now);
				}
			}
		};
		timeOutTimer.scheduleAtFixedRate(task, 0, 30000); // runs every 30 seconds
	}

	/**
	 * Establish action instance for current request. The instance will be
	 * reused in same session (connection).
	 * 
	 * @throws IOException
	 */
	public abstract MsgService getService(Socket sckt, MsgServer server) throws IOException;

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

	public void run() {
		Socket sckt;
		RUNNING = true;

		while (RUNNING) {
			try {
				// Closing the socket in stopServer makes accept throw; the exception is printed
				// and the loop then sees RUNNING false.
				sckt = dserver_ssckt.accept();
				getService(sckt, this).start();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		stopServer();
		if (EXIT)
			System.exit(0);
	}

	void addRunningService(MsgService service) {
		if (services != null)
			services.add(service);
	}

	void removeRunningService(MsgService service) {
		if (services != null)
			services.remove(service);
	}

	
	public void stopServer() {
		if(RUNNING) { 
			//--- server in running, set flag to false and close the socket,
			//--- so that run() leaves accept and releases the rest; then return
			RUNNING = false;
			try {
				dserver_ssckt.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
				
		log.debug("stop all request!");

		//--- release services
		if (timeOutTimer != null) {
			timeOutTimer.cancel();
			timeOutTimer = null;

			// Iterating a synchronized set requires holding its lock.
			synchronized (services) {
				for (MsgService service : services) {
					service.RUNNING = false;
				}
			}
			services.clear();
			services = null;
		}

		try {
			dserver_ssckt.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
