package com.solmevo.r01f.exceptions;

/**
 * Exception form any instance initialization failure 
 */
public class InitializeException
	 extends R01FBaseException {

	private static final long serialVersionUID = 1L;
	
/////////////////////////////////////////////////////////////////////////////////////////
//	CONSTRUCTORS
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Blank Constructor
	 */
	public InitializeException () {
		// Constructors without a number leave getErrorNumber at -1 until setErrorNumber is called;
		// getMessage then starts with #-1#.
		super();
	}
	/**
	 * Constructor that wraps another Exception
	 * @param ex
	 */
	public InitializeException (final Exception ex) {
		// With no message, the raw message is the cause's toString.
		super(ex);
	}
	/**
	 * Constructor that wraps another Exception
	 * @param newExNumber
	 * @param ex
	 */	
	public InitializeException(final long newExNumber,
							   final Exception ex) {
		super(newExNumber,ex);
	}
	/**
	 * Constructor that allows to add a custom message
	 * @param msg
	 */
	public InitializeException(final String msg) {
		super(msg);
	}
	/**
	 * Constructor that allows to add a custom message and an error number
	 * @param newExNumber
	 * @param msg
	 */
	public InitializeException(final long newExNumber,
			   				   final String msg) {
		super(newExNumber,msg);
	}
	/**
	 * Constructor that allows to add a custom message and wraps another Exception
	 * @param msg
	 * @param ex
	 */
	public InitializeException(final String msg,
							   final Exception ex) {
		super(msg,ex);
	}
	/**
	 * Constructor that allows to add a custom message and wraps another Exception
	 * @param newExNumber
	 * @param msg
	 * @param ex
	 */
	public InitializeException (final long newExNumber,
								final String msg,
								final Exception ex) {
		super(newExNumber,msg,ex);
	}
}
