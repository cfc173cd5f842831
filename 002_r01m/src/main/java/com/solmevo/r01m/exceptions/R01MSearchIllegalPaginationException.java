package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Exception thrown when some problem is found in a pagination search
 */
public class R01MSearchIllegalPaginationException
	 extends R01FBaseException {
		
	/**
	 * Keep this value fixed. Changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1259678883666212637L;
	
	/**
	 * CONSTRUCTOR
	 */
	public R01MSearchIllegalPaginationException() {
		super();
	}
	/**
	 * CONSTRUCTOR
	 * @param pCause 
	 */
	public R01MSearchIllegalPaginationException(final Exception pCause) {	
		// Every constructor hands its arguments straight to R01FBaseException, so message, number
		// and cause handling, including nulls, is the base class's.
		super(pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pCause 
	 */
	public R01MSearchIllegalPaginationException(final long pExNumber,
												final Exception pCause) {
		// The number is passed through without any range check.
		super(pExNumber,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 */
	public R01MSearchIllegalPaginationException(final String pMsg) {
		super(pMsg);
	}
	/**
	 * CONSTRUCTOR.
	 * @param pExNumber 
	 * @param pMsg 
	 */
	public R01MSearchIllegalPaginationException(final long pExNumber,
						  				 	    final String pMsg) {
		super(pExNumber,pMsg);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MSearchIllegalPaginationException(final String pMsg, 
												final Exception pCause) {
		super(pMsg,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MSearchIllegalPaginationException(final long pExNumber,
												final String pMsg, 
												final Exception pCause) {
		super(pExNumber,pMsg,pCause);		
	}
}
