/*
 * Shared negative codes for the message-header int: non-negative values are payload lengths, so
 * these mark null data, errors, empty replies and control commands.
 */
package com.lanmeren.tcpmsg;

public interface MsgInterface {
	public static final int MSG_NULL = -10000;
	public static final int MSG_DATA_END = -10001;

	public static final int RET_NO_DATA = -10010;
	public static final int RET_ERROR = -10012;

	// reserved for system close signal
	public static final int CMD_CLOSE_SESSION = -10020;
	
	public static final int CMD_STOP_SERVER = -10021;
	public static final int CMD_EXIT_SERVER = -10023;
}
