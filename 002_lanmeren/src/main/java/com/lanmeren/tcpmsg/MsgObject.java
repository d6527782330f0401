/*
 * Holds one wire frame: msg is either a payload byte count or a negative code from MsgInterface,
 * and data holds the payload, decoded on demand through MsgUtil as UTF-8 text or a serialized
 * object.
 */
package com.lanmeren.tcpmsg;

import java.io.Serializable;

public class MsgObject implements Serializable{
	private static final long serialVersionUID = 1386514156420304975L;
	public static final byte[] EMPTY_DATA = new byte[]{};
	
	public int msg;
	public byte[] data;
	
	public MsgObject(){
	}
	
	/**
	 * Shallow copy: both objects share the same data array.
	 */
	public MsgObject(MsgObject that){
		this.msg = that.msg;
		this.data = that.data;
	}

	@Override
	public String toString() {
		return "<" + msg + ">";
	}
	
	public String getDataString(){
		// MSG_NULL marks a sent null, so null is returned instead of decoding data.
		if (msg == MsgInterface.MSG_NULL) return null;
		return MsgUtil.getString(data);
	}
	
	public Object getDataObject(){
		if (msg == MsgInterface.MSG_NULL) return null;
		return MsgUtil.getObject(data);
	}
	
	public String showMsgString(){
		return "<" + msg + ">" + MsgUtil.getString(data);
	}
	
	public String showMsgObject(){
		return "<" + msg + ">" + MsgUtil.getObject(data);
	}
}
