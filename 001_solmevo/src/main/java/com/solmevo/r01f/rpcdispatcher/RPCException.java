/*
 * Signals an RPC failure and can carry the RPCContext in which it arose. The constructors mirror
 * the base class's message, error code and cause forms, each with a variant that also stores the
 * context.
 */
package com.solmevo.r01f.rpcdispatcher;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * An "Exception" extension to encapsulate and control RPC exceptions.
 */

public class RPCException extends R01FBaseException{
	private static final long serialVersionUID = 8577106906789478833L;
	/**
	 * Stays null when the exception is built by a constructor that takes no RPCContext.
	 */
	public RPCContext context;
	
	public RPCException() {
		super();
	}
	
	public RPCException(Exception cause) {
		super(cause);
	}
	
	public RPCException(String message) {
		super(message);
	}
	
	public RPCException(String message,Exception cause) {
		super(message,cause);
	}
	
	public RPCException(int errorCode,String message) {
		super(errorCode,message);
	}
	
	public RPCException(int errorCode,String message,Exception cause) {
		super(errorCode,message,cause);
	}
	
	public RPCException(RPCContext rpcContext) {
		super();
		this.context = rpcContext;
	}
	
	public RPCException(RPCContext rpcContext,String message) {
		// Delegates to the message-only constructor, then attaches the context, since a super call
		// cannot follow this().
		this(message);
		this.context = rpcContext;
	}
	
	public RPCException(RPCContext rpcContext,int errorCode,String message) {
		this(errorCode,message);
		this.context = rpcContext;
	}
	
	public RPCException(RPCContext rpcContext,Exception ex) {
		super(ex);
		this.context = rpcContext;
	}
	
	public RPCException(RPCContext rpcContext,String msg,Exception ex) {
		super(msg,ex);
		this.context = rpcContext;
	}
	
	public RPCException(RPCContext rpcContext,int errorCode,String message,Exception ex) {
		super(errorCode,message,ex);
		this.context = rpcContext;
	}
}
