/*
 * Unchecked exception thrown by the DebugUtils.prec methods when a precondition fails, and only
 * while the precs flag is true. As a DebugException subclass, it can be caught through that base
 * type.
 */
package com.solmevo.r01f.debug;

public class PreconditionException
     extends DebugException {
	
/////////////////////////////////////////////////////////////////////////////////////////
//  EXCEPTION IDENTIFIERS
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -8668528508683712932L;
	
/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTOR
/////////////////////////////////////////////////////////////////////////////////////////
	public PreconditionException() {
		super();
	}
	public PreconditionException(final Exception ex) {
		super(ex);
	}
  	public PreconditionException(final long exNumber,final Exception ex) {
  		super(exNumber,ex);
	}
  	public PreconditionException(final long exNumber,final String msg,final Exception ex) {
  		super(exNumber,msg,ex);
	}
	public PreconditionException(final long exNumber,final String msg) {
		super(exNumber,msg);
	}
	public PreconditionException(final String msg,final Exception ex) {
		super(msg,ex);
	}
	/**
	 * DebugUtils.prec uses this form, passing either the caller's message or generated text that
	 * names the failed check.
	 */
	public PreconditionException(final String msg) {
		super(msg);
	}
}
