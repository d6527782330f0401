package com.lanmeren.tcpcmd;

/**
 * Holds the two contexts a handler is given before run() is called: the server as server context
 * and the CommandService as service context. Subclasses only implement run().
 */
public abstract class ACommandHandler implements ICommandHandler {

	/**
	 * the context of the CommandServer instance
	 */
	protected ICommandContext serverContext;
	
	/**
	 * the context of the CommandService instance
	 */
	protected ICommandContext sessionContext;

	/* (non-Javadoc)
	 * @see com.lanmeren.tcpcmd.ICommandHandler#getServerContext()
	 */
	public ICommandContext getServerContext() {
		return serverContext;
	}

	/* (non-Javadoc)
	 * @see com.lanmeren.tcpcmd.ICommandHandler#getServiceContext()
	 */
	public ICommandContext getServiceContext() {
		return sessionContext;
	}

	/* (non-Javadoc)
	 * @see com.lanmeren.tcpcmd.ICommandHandler#setServerContext(com.lanmeren.tcpcmd.ICommandContext)
	 */
	public void setServerContext(ICommandContext serverContext) {
		this.serverContext = serverContext;
	}

	/* (non-Javadoc)
	 * @see com.lanmeren.tcpcmd.ICommandHandler#setServiceContext(com.lanmeren.tcpcmd.ICommandContext)
	 */
	public void setServiceContext(ICommandContext serviceContext) {
		this.sessionContext = serviceContext;
	}
	
}
