package com.lanmeren.tcpmsg;

import com.lanmeren.log.Log;
import com.lanmeren.log.LogFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One thread per client connection. It reads a frame, replies with om, then sends any extra frames
 * from the returned list, until RUNNING clears.
 */
public abstract class MsgService extends Thread implements ICommandContext,
		MsgInterface {
	private static final Log log = LogFactory.getLogger(MsgService.class);

	private Socket sckt;
	// InputStream
	protected InputStream is;

	// OutputStream
	protected OutputStream os;

	protected volatile boolean RUNNING = true;

	private volatile long sessionStartTime;
	private volatile long lastAccess;

	private volatile long timeoutMinutes = 5;
	private Map<Object, Object> sessionContext;
	private MsgServer server;

	/**
	 * Constructor
	 * 
	 * @param sckt
	 * @param server
	 * @throws IOException
	 */
	public MsgService(Socket sckt, MsgServer server) throws IOException {
		this.sckt = sckt;
		this.server = server;
		this.is = new BufferedInputStream(sckt.getInputStream());
		this.os = new BufferedOutputStream(sckt.getOutputStream());
		this.sessionContext = new HashMap<Object, Object>();
		sessionStartTime = lastAccess = System.currentTimeMillis();
	}


	@Override
	public void run() {
		// Registers for timeout checks. This does nothing unless startTimeoutService has run.
		server.addRunningService(this);
		
		// Both frames are reused for every request in this session.
		MsgObject im = new MsgObject();
		MsgObject om = new MsgObject();
		List<MsgObject> retList = null;

		while (RUNNING) {
			// Stamped just before waiting for the next request, so that wait counts as idle time.
			lastAccess = System.currentTimeMillis();

			try {
				MsgUtil.readData(is, im);
				retList = onMessage(im, om);

				// An error reply carries a length-prefixed text block, which readData expects
				// after RET_ERROR.
				if (om.msg == RET_ERROR)
					MsgUtil.writeError(os, om);
				else
					MsgUtil.writeData(os, om);

				if (retList != null) {
					for (MsgObject to : retList) {
						MsgUtil.writeData(os, to);
					}
				}

				// The streams are buffered, so nothing reaches the client until this flush.
				os.flush();

			} catch (java.io.EOFException e) {
				log.warn("Client stop connection without close.");
				RUNNING = false;
			} catch (java.net.SocketException e) {
				log.warn("Lost connection without close.");
				RUNNING = false;
			} catch (IOException e) {
				RUNNING = false;
				e.printStackTrace();
			} catch (Exception e) {
				log.warn("Exception", e);
				RUNNING = false;
				e.printStackTrace();
			}
		}

		try {
			System.out.println("session time = "
					+ (System.currentTimeMillis() - sessionStartTime));
			server.removeRunningService(this);
			sckt.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	public void close() {
		clearContext();

		//--- release path
		try {
			is.close();
			os.close();
			sckt.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		RUNNING = false;
	}

	public void checkTimeout(long now) {
		// A session whose thread has ended is skipped.
		if (!this.isAlive())
			return;

		// Counts whole minutes. With the default 5, a session closes after 6 idle minutes; the
		// 30-second check makes that up to 6.5.
		if (((now - lastAccess) / (1000 * 60)) > timeoutMinutes) {
			// closing the socket ends the read that the session waits in.
			close();
		}
	}

	/**
	 * Copies im into om first, so a handler that leaves om untouched answers with the request
	 * itself.
	 */
	protected List<MsgObject> onMessage(MsgObject im, MsgObject om) throws IOException {
		om.msg = im.msg;
		om.data = im.data;

		// --- if in system msg range (i.e. < 0) then deal it
		// --- otherwise, pass the msg with data to task.
		if (im.msg < 0) {
			switch (im.msg) {
			case CMD_CLOSE_SESSION:
				break;

			// Falls through to the stop case. EXIT is set to true only for a loopback peer.
			case CMD_EXIT_SERVER:
				server.EXIT = sckt.getInetAddress().isLoopbackAddress();
			case CMD_STOP_SERVER:
				// only a peer on this machine may stop the server
				if (sckt.getInetAddress().isLoopbackAddress())
					server.stopServer();
				break;
				
			default:
				return onCommand(im, om);
			}

			// Close, stop and exit all end this session and answer with CMD_CLOSE_SESSION.
			RUNNING = false;
			om.msg = CMD_CLOSE_SESSION;
			return null;
		}

		return onData(im, om);
	}

	/**
	 * Data message handler. In this handler you should add your business logic.
	 * 
	 * @param im
	 * @param om
	 * @return
	 */
	protected abstract List<MsgObject> onData(MsgObject im, MsgObject om) throws IOException;

	/**
	 * Command message handler. You can extend existing action task with your own cmd
	 * constants and your handle logic.
	 * 
	 * @param im
	 * @param om
	 * @return
	 */
	protected abstract List<MsgObject> onCommand(MsgObject im, MsgObject om);

	public void putContext(Object key, Object value) {
		sessionContext.put(key, value);
	}

	public Object getContext(Object key) {
		return sessionContext.get(key);
	}

	public Object removeContext(Object key) {
		return sessionContext.remove(key);
	}

	public void clearContext() {
		sessionContext.clear();
	}

	public long getTimeoutMinutes() {
		return timeoutMinutes;
	}

	public void setTimeoutMinutes(long timeoutMinutes) {
		this.timeoutMinutes = timeoutMinutes;
	}
}
