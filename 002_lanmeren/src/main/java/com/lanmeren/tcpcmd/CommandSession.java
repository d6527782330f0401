package com.lanmeren.tcpcmd;

import com.lanmeren.log.Log;
import com.lanmeren.log.LogFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * The class represents a client Command Session.After creating the instance of the class with a
 * target server,user can call the method <code>send(CommandVO cmdVo) throws Exception </code> or 
 * <code>send(String command) throws Exception</code> by using a command.If the return command is
 * a exception type(i.e. CommandVO.EXCEPTION), an exception will be thrown out by the send() method.
 * <b>Note</b>:any request to a server must call the method <code>close()</code> to stop the communication .
 * @see CommandServer
 * 
 */
public class CommandSession {

	private static final Log log=LogFactory.getLogger(CommandSession.class);
	
	private ObjectInputStream oin;
	private ObjectOutputStream oout;
	private Socket target_sckt;
	/**
	 * Copied onto every command sent; false makes every reply close the connection.
	 */
	private boolean keepAlive=true;
	private String ip;
	private InetAddress inetAddress;
	private int port;
	/**
	 * Read timeout in milliseconds, handed straight to setSoTimeout. 0, the default, means reads
	 * wait without limit.
	 */
	private int timeout;

	/**creates an instance.
	 * @param ip  i.e. "127.0.0.1"
	 * @param port  i.e. 80
	 * @throws UnknownHostException
	 * @throws IOException
	 */
	public CommandSession( String ip, int port) throws UnknownHostException, IOException {
		this.ip=ip;
		this.port=port;
		initConnection();
	}
	
	public CommandSession( String ip, String port) throws UnknownHostException, IOException {
		// A port string that is not a number throws NumberFormatException.
		this(ip,Integer.valueOf(port).intValue());
	}
	
	/**creates an instance.
	 * @param ip  i.e. "127.0.0.1"
	 * @param port  i.e. 80
	 * @param time_out time_out for the request
	 * @throws UnknownHostException
	 * @throws IOException
	 */
	public CommandSession( String ip, int port,int time_out) throws UnknownHostException, IOException {
		this.ip=ip;
		this.port=port;
		this.timeout=time_out;
		initConnection();
	}
	
	/**Sets whether the session should be behave as a keep alive service.
	 * @param flag
	 */
	public void setKeepAlive(boolean flag){
		keepAlive=flag;
	}
	
	private void initConnection() throws UnknownHostException, IOException{
		target_sckt = new Socket(ip,port);
		if(timeout>0){
			target_sckt.setSoTimeout(timeout);
		}
		// Same order as the server: flush the output header before building the input stream. The
		// ObjectInputStream constructor waits for the server's header.
		oout = new ObjectOutputStream(new BufferedOutputStream(target_sckt.getOutputStream()));
		oout.flush();
		oin = new ObjectInputStream(new BufferedInputStream(target_sckt.getInputStream()));
		inetAddress = target_sckt.getLocalAddress();
	}

	/**
	 * Gets the Internet Address of the client side. Note:the address is different from the target server's IP Address.
	 * @return the local address of the connection
	 */
	public InetAddress getClientInetAddress() {
		return inetAddress;
	}

	/**
	 * Sends a command to the CommandServer synchronously.
	 * @param cmdVo the command object to be sent to the server.
	 * @return the command object returned by the CommandServer.
	 * @throws Exception
	 */
	public CommandVO send(CommandVO cmdVo) throws Exception {
		return send(cmdVo,null);
	}
	
	/**
	 * Send a command to the CommandServer. if objects are attached with the command, these objects will be sent to the server at the same time. 
	 * @param cmdVo the command object to be sent to the server.
	 * @param retHandler if the request cmdVo is an asynchronized request (which means there is a IReturnHandler instance), 
	 * the result of the request should be handled by this argument. 
	 * @return the command object returned by the CommandServer.
	 * @throws Exception, which probably are the exceptions caused by communication or the exception returned by the server. 
	 * @see {@link CommandVO#put(String, Object)}
	 */
	private synchronized CommandVO send(CommandVO cmdVo,IReturnHandler retHandler) throws Exception {
		if(target_sckt==null){//disposed after the last reply
			this.initConnection();
		}
		
		CommandVO ret=null;
		try {
			// The session's flag overrides any keepAlive the caller set on the command.
			cmdVo.setKeepAlive(keepAlive);
			log.debug("Send Command: " + cmdVo);
			oout.writeObject(cmdVo);
			oout.flush();
			ret = (CommandVO) oin.readObject();
			// For ASYNC and ONEWAY the reply goes to retHandler, if one is given, and an EXCEPTION
			// reply is not thrown; only SYNC throws.
			if(cmdVo.invoke!=InvokeType.SYNC) {
				if(retHandler!=null){
					retHandler.onReturn(ret);
				}
			}else {
				if(CommandVO.EXCEPTION.isCommand(ret)){
					// pop removes "ex" from the returned object.
					String ex = ret.pop("ex", String.class);
					log.error("Exception occured in server. "+ex);
					throw new Exception(ex);
				}
			}
			
			
			log.debug("Response: " + ret);
		}finally{
			// Also runs when sending or reading throws. After a dispose the next send opens a new
			// connection.
			if(CommandVO.CLOSE_SESSION.isCommand(ret)||!keepAlive){
				dispose();
			}
		}
		return ret;
	}
	
	/*for commands without data, like 'stop' ,'exit'*/
	public CommandVO send(String command) throws Exception {
		CommandVO cmdVo = new CommandVO(command);
		return send(cmdVo);
	}
	
	
	/**
	 * Send a command to the CommandServer. if objects are attached with the command, these objects will be sent to the server at the same time. 
	 * ONEWAY means CommandSession don't care about the return data and the request will be executed in the server side asynchronized way.
	 * Exceptions are printed, not thrown.
	 * 
	 * @param cmdVo the command object to be sent to the server.
	 * @see {@link CommandVO#put(String, Object)}
	 */
	public void sendOneWay(CommandVO cmdVo) {
		// Changes the caller's object.
		cmdVo.setInvokeType(InvokeType.ONEWAY);
		try {
			send(cmdVo,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * Send a command to the CommandServer. if objects are attached with the command, these objects will be sent to the server at the same time. 
	 * The request is asynchronized,so the method will responsible for creating and starting a new thread for the request.And the IReturnHandler
	 * instance will be called back as the request is finished on the server,and an object corresponding to the request will be returned by server.
	 * 
	 * @param cmdVo
	 * @param retHandler
	 * @see {@link CommandVO#put(String, Object)}
	 */
	public void sendAsyn(final CommandVO cmdVo,final IReturnHandler retHandler) {
		Thread t= new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Set on the caller's object inside the new thread, so the caller should not
					// reuse cmdVo until it is sent.
					cmdVo.setInvokeType(InvokeType.ASYNC);
					send(cmdVo,retHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}
	
	/**
	 * Send a command to the CommandServer. if objects are attached with the command, these objects will be sent to the server at the same time. 
	 * The request is asynchronized,so the method will responsible for creating and starting a new thread for the request.And the IReturnHandler
	 * instance will be called back as the request is finished on the server,and an object corresponding to the request will be returned by server. 
	 * @param command
	 * @param retHandler
	 */
	public void sendAsyn(final String command,final IReturnHandler retHandler) {
		sendAsyn(new CommandVO(command),retHandler);
	}
	
	
	/**
	 * closes the client session
	 * @throws Exception
	 */
	public void close() throws Exception{
		// Sends CS only while connected. The server answers CS, and send() then disposes the
		// connection.
		if(target_sckt!=null&&target_sckt.isConnected()){
			send(CommandVO.CLOSE_SESSION.clone());
		}
		
	}
	
	@Override
	protected void finalize() {
		try {
			close();
		} catch (Exception eAll) {
		}
	}
	
	private void dispose() throws IOException {
		if(oin!=null){
			oin.close();
			oin=null;
		}
		if(oout!=null){
			oout.close();
			oout=null;
		}
		// Closing a socket's stream closes the socket, so isClosed() is true here and the field is
		// cleared for the next send to reconnect.
		if(target_sckt!=null&&target_sckt.isClosed()){
			target_sckt.close();
			target_sckt=null;
		}
	}
	
}
