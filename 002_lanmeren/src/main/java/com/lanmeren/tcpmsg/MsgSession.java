/*
 * Client side of the protocol: connects with a 5-second timeout, then a background receiver thread
 * reads frames and passes each to the subclass's onMessage until a CMD_CLOSE_SESSION frame arrives
 * or reading fails, after which it disposes the streams and socket. Sends go to a buffered stream
 * and reach the server only on flushSender, joinReceiver or sendCloseSession. Every send reuses
 * the single omTemp object.
 */
package com.lanmeren.tcpmsg;

import com.lanmeren.log.Log;
import com.lanmeren.log.LogFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

public abstract class MsgSession {
	private static final Log log = LogFactory.getLogger(MsgSession.class);

	private InputStream is;
	private OutputStream os;
	private Socket target_sckt;

	private String ip;
	private int port;
	private InetAddress inetAddress;

	private Thread receiver;
	private MsgObject omTemp = new MsgObject();

	public MsgSession(String ip, int port)
			throws UnknownHostException, IOException {
		this.ip = ip;
		this.port = port;

		initConnection();

		receiver = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					MsgObject to = new MsgObject();

					// With do-while, the close frame itself is still passed to onMessage before
					// the loop ends.
					do {
						MsgUtil.readData(is, to);
						onMessage(to);

					} while (to.msg != MsgInterface.CMD_CLOSE_SESSION);
				} catch (IOException e1) {
					e1.printStackTrace();
				} finally {
					try {
						// Runs on every exit of the receiver, normal or after an IOException.
						dispose();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});

		receiver.start();

		log.info("MsgSession " + ip + ":" + port + " created!");
	}

	public MsgSession(String ip, String port) throws UnknownHostException, IOException {
		this(ip, Integer.valueOf(port));
	}

	private void initConnection() throws UnknownHostException, IOException {
		SocketAddress endpoint = null;
		target_sckt = new Socket();
		endpoint = new InetSocketAddress(ip, port);

		target_sckt.connect(endpoint, 5000); // 5秒定时尝试链接
		// A linger time of zero makes close reset the connection rather than finish it normally.
		target_sckt.setSoLinger(true, 0);

		os = new BufferedOutputStream(target_sckt.getOutputStream());
		is = new BufferedInputStream(target_sckt.getInputStream());
		// Local address of this end, returned by getClientInetAddress.
		inetAddress = target_sckt.getLocalAddress();
	}

	public InetAddress getClientInetAddress() {
		return inetAddress;
	}

	public void sendObject(Object object) throws IOException {
		if (object == null) {
			omTemp.msg = MsgInterface.MSG_NULL;
			omTemp.data = null;
		} else {
			byte[] data = MsgUtil.getBytes(object);
			// The header is the payload length; e.g. a 12-byte serialization goes out as msg 12
			// followed by those 12 bytes.
			omTemp.msg = data.length;
			omTemp.data = data;
		}
		sendMessage(omTemp);
	}

	public void sendString(String string) throws IOException {
		if (string == null) {
			omTemp.msg = MsgInterface.MSG_NULL;
			omTemp.data = null;
		} else {
			byte[] data = MsgUtil.getBytes(string);
			omTemp.msg = data.length;
			omTemp.data = data;
		}
		sendMessage(omTemp);
	}

	public void sendMessage(int cmd) throws IOException {
		// Non-negative values are read by the peer as a payload length, so only negative codes can
		// be sent without data.
		if (cmd >= 0)
			throw new RuntimeException("Command message value sould be less then 0");

		omTemp.msg = cmd;
		omTemp.data = null;
		sendMessage(omTemp);
	}

	public void sendData(String string) throws IOException {
		byte[] data = MsgUtil.getBytes(string);
		// Same as sendString, except that the null case relies on getBytes returning null.
		omTemp.msg = (data == null) ? MsgInterface.MSG_NULL : data.length;
		omTemp.data = data;
		sendMessage(omTemp);
	}

	public void sendMessage(MsgObject to) throws IOException {
		if (os == null)
			throw new IOException("Connection is closed or not initialized!");

		MsgUtil.writeData(os, to);
	}

	public void flushSender() {
		try {
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flushes pending output and waits for the receiver thread to finish.
	 */
	public void joinReceiver() {
		// Copied to a local because dispose on the receiver thread may set os to null between the
		// check and the flush.
		OutputStream out = os; // the receiver may dispose the session meanwhile
		if (out != null) {
			try {
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			// Returns once the receiver has read the close frame or failed, and has disposed the
			// connection.
			receiver.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public abstract void onMessage(MsgObject im);

	public void sendCloseSession() throws IOException {
		sendMessage(MsgInterface.CMD_CLOSE_SESSION);
		os.flush();
	}

	protected void dispose() throws IOException {
		// The null checks let dispose run more than once; a null os makes later sendMessage calls
		// throw IOException.
		if (is != null) {
			is.close();
			is = null;
		}

		if (os != null) {
			os.close();
			os = null;
		}

		if (target_sckt != null) {
			target_sckt.close();
			target_sckt = null;
		}
		log.info("MsgSession " + ip + ":" + port + " disposed!");
	}
}
