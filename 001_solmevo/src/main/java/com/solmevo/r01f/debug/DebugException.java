/*
 * Abstract base for the debug-check exceptions. It cannot be thrown itself, so code throws a
 * subclass such as PreconditionException and can catch this type to handle them together.
 */
package com.solmevo.r01f.debug;

import com.solmevo.r01f.exceptions.BaseRunTimeException;

public abstract class DebugException
          extends BaseRunTimeException {
	
/////////////////////////////////////////////////////////////////////////////////////////
//  EXCEPTION IDENTIFIERS
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -6184673075984833511L;
/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTOR
/////////////////////////////////////////////////////////////////////////////////////////
	public DebugException() {
		super();
	}
	public DebugException(final Exception ex) {
		super(ex);
	}
  	/**
  	 * The numbered forms pass a long exception number to BaseRunTimeException ahead of the
  	 * optional message and cause. The other constructors forward their arguments unchanged in the
  	 * same way.
  	 */
  	public DebugException(final long exNumber,final Exception ex) {
  		super(exNumber,ex);
	}
  	public DebugException(final long exNumber,final String msg,final Exception ex) {
  		super(exNumber,msg,ex);
	}
	public DebugException(final long exNumber,final String msg) {
		super(exNumber,msg);
	}
	public DebugException(final String msg,final Exception ex) {
		super(msg,ex);
	}
	public DebugException(final String msg) {
		super(msg);
	}
}
