package com.lanmeren.tcpcmd;

/**Handler of a command. 
 * The description of calling process: for every command a new handler instance of the class registered for
 * <code>command.command</code> is created, given the server and service contexts, and then <code>run(command)</code> is called.
 * At development, users have to implement the interface with the command handling codes.
 * 
 *
 */
public interface ICommandHandler {
	
	
	/**By maintaining the branches of command.command,change,modify the codes in run(),the run() method can be implemented 
	 * and acks certain objects which processing results.
	 * 
	 * @param command
	 * @return  the result returned by handling the command
	 * @throws Exception
	 */
	CommandVO run(CommandVO command) throws Exception;
	
	/**
	 * sets the server context.
	 * @param context
	 */
	void setServerContext(ICommandContext context);
	
	/**
	 * gets the server context.
	 */
	ICommandContext getServerContext();
	
	/**
	 * sets the Service context which is a instance of CommandService.
	 * @param context
	 */
	void setServiceContext(ICommandContext context);

	/**
	 * gets the service context.
	 */
	ICommandContext getServiceContext();
	
}
