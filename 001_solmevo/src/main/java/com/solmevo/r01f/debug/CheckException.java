/*
 * Unchecked exception that the DebugUtils.check methods throw when a condition is false. Every
 * constructor only forwards its arguments to BaseRunTimeException, so message, number and cause
 * handling live there. Unlike PreconditionException, it extends BaseRunTimeException directly, so
 * catching DebugException does not catch it.
 */
package com.solmevo.r01f.debug;

import com.solmevo.r01f.exceptions.BaseRunTimeException;

public class CheckException
     extends BaseRunTimeException {
	
/////////////////////////////////////////////////////////////////////////////////////////
//  EXCEPTION IDENTIFIERS
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 4706198568361025455L;
/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTOR
/////////////////////////////////////////////////////////////////////////////////////////
	public CheckException() {
		super();
	}
	public CheckException(final Exception ex) {
		super(ex);
	}
  	public CheckException(long exNumber,final Exception ex) {
  		super(exNumber,ex);
	}
  	public CheckException(long exNumber,final String msg,final Exception ex) {
  		super(exNumber,msg,ex);
	}
	public CheckException(long exNumber,final String msg) {
		super(exNumber,msg);
	}
	public CheckException(final String msg,final Exception ex) {
		super(msg,ex);
	}
	/**
	 * DebugUtils.check uses this form, passing the reason text as the message.
	 */
	public CheckException(final String msg) {
		super(msg);
	}

}
