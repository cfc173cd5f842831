/*
 * Concrete checked exception whose constructors each forward to the matching R01FBaseException
 * constructor, so it inherits the formatted getMessage, the error number and the XML and HTML
 * rendering.
 */
package com.solmevo.r01f.exceptions;

public class IllegalClassException
	 extends R01FBaseException {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Without a number the inherited error number stays -1, which the formatter prints as #-1#.
	 */
	public IllegalClassException () {
		super();
	}
	public IllegalClassException (final Exception ex) {
		super(ex);
	}
	public IllegalClassException(final long newExNumber,final Exception ex) {
		super(newExNumber,ex);
	}
	public IllegalClassException (final String msg) {
		super(msg);
	}
	public IllegalClassException(final long newExNumber,
								 final String msg) {
		super(newExNumber,msg);
	}
	public IllegalClassException(final String msg,
								 final Exception ex) {
		super(msg,ex);
	}
	public IllegalClassException (final long newExNumber,
								  final String msg,
								  final Exception ex) {
		super(newExNumber,msg,ex);
	}

}
