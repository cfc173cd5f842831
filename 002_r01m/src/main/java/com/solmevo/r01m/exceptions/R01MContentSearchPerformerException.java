package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

import java.io.Serializable;

/**
 * Exception to throw on search perform errors
 */
public class R01MContentSearchPerformerException
	 extends R01FBaseException 
  implements Serializable {
		
	/**
	 * Keep this value fixed. Altering it breaks deserialization of previously serialized
	 * instances.
	 */
	private static final long serialVersionUID = -8008270013229472411L;
	/**
	 * CONSTRUCTOR
	 */
	public R01MContentSearchPerformerException() {
		super();
	}
	/**
	 * CONSTRUCTOR
	 * @param pCause 
	 */
	public R01MContentSearchPerformerException (final Exception pCause) {	
		// Each constructor forwards its arguments untouched to R01FBaseException, which owns the
		// handling of message, number and cause, nulls included.
		super(pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pCause 
	 */
	public R01MContentSearchPerformerException (final long pExNumber,
							     final Exception pCause) {
		// No check is made on pExNumber here. It is passed through as given.
		super(pExNumber,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 */
	public R01MContentSearchPerformerException(final String pMsg) {
		super(pMsg);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pMsg 
	 */
	public R01MContentSearchPerformerException (final long pExNumber,
						  	final String pMsg) {
		super(pExNumber,pMsg);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MContentSearchPerformerException(final String pMsg, final Exception pCause) {
		super(pMsg,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MContentSearchPerformerException(final long pExNumber,
						 final String pMsg, 
							final Exception pCause) {
		super(pExNumber,pMsg,pCause);		
	}
}
