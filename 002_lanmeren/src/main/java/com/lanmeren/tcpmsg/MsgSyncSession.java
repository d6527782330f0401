/*
 * Synchronous client: connects in the constructor, and the caller alternates sends with
 * readMessage on its own thread, since nothing reads in the background. Frames use the same
 * MsgUtil encoding as MsgSession, and a received CMD_CLOSE_SESSION disposes the connection.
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
import java.net.Socket;
import java.net.UnknownHostException;

public abstract class MsgSyncSession implements MsgInterface {
	private static final Log log = LogFactory.getLogger(MsgSyncSession.class);
	private InputStream is;
	private OutputStream os;
	private Socket target_sckt;

	private String ip;
	private int port;
	private InetAddress inetAddress;
	private MsgObject omTemp = new MsgObject();

	public MsgSyncSession(String ip, int port) throws UnknownHostException, IOException {
		this.ip = ip;
		this.port = port;

		initConnection();

		log.info("MsgSyncSession " + ip + ":" + port + " created!");
	}

	public MsgSyncSession(String ip, String port) throws UnknownHostException, IOException {
		this(ip, Integer.valueOf(port));
	}

	private void initConnection() throws UnknownHostException, IOException {
		// The Socket constructor connects at once, with no connect timeout set here.
		target_sckt = new Socket(ip, port);
		os = new BufferedOutputStream(target_sckt.getOutputStream());
		is = new BufferedInputStream(target_sckt.getInputStream());
		inetAddress = target_sckt.getLocalAddress();
	}

	public InetAddress getClientInetAddress() {
		return inetAddress;
	}

	public void sendObject(Object object) throws IOException {
		if (object == null) {
			omTemp.msg = MSG_NULL;
			omTemp.data = null;
		} else {
			byte[] data = MsgUtil.getBytes(object);
			omTemp.msg = data.length;
			omTemp.data = data;
		}
		sendMessage(omTemp);
	}

	public void sendString(String string) throws IOException {
		if (string == null) {
			omTemp.msg = MSG_NULL;
			omTemp.data = null;
		} else {
			byte[] data = MsgUtil.getBytes(string);
			omTemp.msg = data.length;
			omTemp.data = data;
		}
		sendMessage(omTemp);
	}

	public void sendMessage(int cmd) throws IOException {
		if (cmd >= 0)
			throw new RuntimeException("Command message value sould be less then 0");

		omTemp.msg = cmd;
		omTemp.data = null;
		sendMessage(omTemp);
	}

	public void sendData(String string) throws IOException {
		byte[] data = MsgUtil.getBytes(string);
		// A null string becomes MSG_NULL with no payload.
		omTemp.msg = (data == null) ? MSG_NULL : data.length;
		omTemp.data = data;
		sendMessage(omTemp);
	}

	public void sendMessage(MsgObject om) throws IOException {
		if (os == null)
			throw new IOException("Connection is closed or not initialized!");

		MsgUtil.writeData(os, om);
	}

	/**
	 * Returns false for codes below MSG_NULL, such as CMD_CLOSE_SESSION; data frames, MSG_NULL and
	 * codes from -9999 to -1 return true. Throws for RET_ERROR, dropping the error text that
	 * readData read.
	 */
	public boolean readMessage(MsgObject im) throws IOException {
		MsgUtil.readData(is, im);
		if (im.msg < 0 && im.msg != MSG_NULL) {
			switch (im.msg) {
			case CMD_CLOSE_SESSION:
				// After this, is and os are null, so further sendMessage calls throw IOException.
				dispose();
				break;

			case RET_ERROR:
				throw new IOException("Remote processing error. see server log for detail.");

			default:
				break;
			}
			// E.g. CMD_CLOSE_SESSION (-10020) is below MSG_NULL (-10000), so the call returns
			// false and the caller should stop reading.
			return im.msg > MSG_NULL;
		}

		return true;
	}

	public void flushSender() {
		try {
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void dispose() throws IOException {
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

	public void sendCloseSession() throws IOException {
		// Sends the close code with no payload and flushes at once.
		sendMessage(CMD_CLOSE_SESSION);
		os.flush();
	}
}
