package com.solmevo.r01f.rpcdispatcher;

/**
 * An "abstract" class to implement the RPC call executors
 */
public abstract class RPCExec {
	
	/**
	 * Default constructor
	 */
	public RPCExec() {}

	/**
	 * Constructor receiving the {@link RPCContext} 
	 * @param otherContext
	 */
	public RPCExec(RPCContext otherContext) {
		this.rpcContext = otherContext;
	}
	
	// An "RPCContext" object containing the configuration for the current request
	protected RPCContext rpcContext;

	/**
	 * All executors must have a "destroy" method to free the resources the employed after being used
	 */
	public void destroy() {}

	/**
	 * To sets up a newly created "RPCExec"
	 * @param newRPCContext
	 */
	public void setRPCContext(RPCContext newRPCContext) {
		// With the no-arg constructor, rpcContext stays null until this is called.
		this.rpcContext = newRPCContext;
	}
	
	/**
	 * "initialize" receives the "RPCContext" (it keeps the parameters of the RPC call);
	 * "service" executes the call and returns the result as a "String".
	 */
	abstract public void initialize(RPCContext context) throws RPCException;
	/**
	 * The returned String is the call's result. destroy() does nothing unless a subclass overrides
	 * it.
	 */
	abstract public String service() throws RPCException;
}
