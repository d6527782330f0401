/*
 * Encodes and decodes the frames that all the message classes exchange: a 4-byte big-endian int
 * header, followed for non-negative headers by that many payload bytes. Payloads are UTF-8 strings
 * or Java-serialized objects, and deserialization is limited by serialFilter. Error frames differ
 * by carrying a second, length-prefixed block.
 */
package com.lanmeren.tcpmsg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class MsgUtil {
	private static final byte[] emptyAry = new byte[]{};
	/** the classes that getObject may read, as a java.io.ObjectInputFilter pattern */
	public static String serialFilter = "com.lanmeren.**;java.lang.*;java.util.*;java.math.*;java.time.*;!*";

	public static void writeToken(OutputStream os, int status) throws IOException {
		// Writes only the low 8 bits of status, per OutputStream.write(int).
		os.write(status);
	}

	public static void writeData(OutputStream os, MsgObject to) throws IOException {
		// RET_NO_DATA suppresses the frame entirely, so the peer reads nothing for it.
		if (to.msg == MsgInterface.RET_NO_DATA)
			return;

		writeInt(os, to.msg);
		// Negative codes carry no payload; a positive msg is also the byte count, so data must
		// hold exactly msg bytes for the peer to stay in step.
		if (to.msg > 0)
			os.write(to.data);
	}

	public static void writeError(OutputStream os, MsgObject om) throws IOException {
		writeInt(os, om.msg);
		// Unlike the frame above, the error text goes out with its own length prefix and is
		// flushed here.
		writeData(os, om.data);
	}

	public static void writeString(OutputStream os, String string) throws IOException {
		byte[] bytes = getBytes(string);
		writeData(os, bytes);
	}

	public static void writeData(OutputStream os, byte[] bytes) throws IOException {
		_writeData(os, bytes);
		os.flush();
	}
	
	public static void readData(InputStream is, MsgObject to) throws IOException {
		to.msg = readInt(is);
		// RET_ERROR carries its error text (writeError) in the same frame.
		to.data = (to.msg >= 0 ? readBytes(is, to.msg) : to.msg == MsgInterface.RET_ERROR ? readBytes(is, readInt(is)) : null);
	}

	public static byte[] readBytes(InputStream is, int size) throws IOException {
		if (size == 0)
			return emptyAry;

		byte[] data = new byte[size];
		int readSize = 0;
		try {
			// read may return fewer bytes than asked, so the loop runs until the full size
			// arrives; -1 means the stream ended mid-frame.
			while (readSize < size) {
				int curRead = is.read(data, readSize, size - readSize);
				if (curRead < 0)
					throw new EOFException();

				readSize += curRead;
			}
		} catch (IndexOutOfBoundsException e) {
			System.out.println("size: " + size + " readSize: " + readSize);
			e.printStackTrace();
		}

		return data;
	}

	public static String getString(byte[] data) {
		if (data == null)
			return null;

		try {
			return new String(data, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] getBytes(String string) {
		if (string == null)
			return null;

		try {
			return string.getBytes("utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static Object getObject(byte[] data){
		if (data == null)
			return null;

		Object obj = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			ObjectInputStream ois = new ObjectInputStream(bis);
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(serialFilter));
			// Serialization errors and filter rejections are swallowed, yielding null.
			obj = ois.readObject();
		} catch (IOException ex) {
		} catch (ClassNotFoundException ex) {
		}
		return obj;
	}


	public static byte[] getBytes(Object object) {
		if (object == null)
			return null;

		byte[] bytes = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			oos.flush();
			oos.close();

			bos.close();
			bytes = bos.toByteArray();
		} catch (IOException ex) {
		}
		return bytes;
	}
	
	public static void writeInt(OutputStream os, int value) throws IOException {
		// ByteBuffer defaults to big-endian, e.g. 300 is written as 00 00 01 2C.
		byte[] bytes = ByteBuffer.allocate(4).putInt(value).array();
		os.write(bytes);
	}

	public static int readInt(InputStream is) throws IOException {
		byte[] bytes = readBytes(is, 4);
		ByteBuffer bf = ByteBuffer.wrap(bytes);

		return bf.getInt();
	}

	private static void _writeData(OutputStream os, byte[] bytes) throws IOException {
		if (bytes == null)
			bytes = emptyAry;

		writeInt(os, bytes.length);
		os.write(bytes);
	}
}
