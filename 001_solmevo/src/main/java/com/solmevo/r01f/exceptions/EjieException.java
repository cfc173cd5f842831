/*
 * Abstract checked exception built on R01FBaseException, which supplies message formatting and the
 * error number; each constructor forwards its arguments to the matching superclass constructor.
 */
package com.solmevo.r01f.exceptions;

public abstract class EjieException
			  extends R01FBaseException {
	
	private static final long serialVersionUID = -6634902614329188921L;
	
	/**
	 * Set only by the numbered constructors, which also hand the number to the superclass;
	 * otherwise it stays -1.
	 */
	private long _exNumber = -1;
	
	public EjieException() {
		super();
	}
	public EjieException(final Exception ex) {
		super(ex);
	}
	public EjieException(final long newExNumber, final Exception ex) {
		super(newExNumber,ex);
		_exNumber=newExNumber;
	}
	public EjieException(final String msg) {
		super(msg);
	}
	public EjieException(final long newExNumber, final String msg) {
		super(newExNumber,msg);
		_exNumber=newExNumber;
	}
	public EjieException(final String msg,
						 final Exception ex) {
		super(msg,ex);
	}
	public EjieException(final long newExNumber,
						 final String msg,
						 final Exception ex) {
		super(newExNumber,msg,ex);
		_exNumber=newExNumber;
	}
}
