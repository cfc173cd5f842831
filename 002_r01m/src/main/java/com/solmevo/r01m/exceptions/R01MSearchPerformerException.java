package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Exception thrown to si some problem is found in a search
 */
public class R01MSearchPerformerException
	 extends R01FBaseException {
		
	/**
	 * This value must stay fixed, or instances serialized by earlier builds will not deserialize.
	 */
	private static final long serialVersionUID = 1259678883666212637L;

	/**
	 * CONSTRUCTOR
	 */
	public R01MSearchPerformerException() {
		super();
	}
	/**
	 * CONSTRUCTOR
	 * @param pCause 
	 */
	public R01MSearchPerformerException(final Exception pCause) {	
		// Each constructor delegates unchanged to R01FBaseException. This class stores nothing
		// itself.
		super(pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pCause 
	 */
	public R01MSearchPerformerException (final long pExNumber, final Exception pCause) {
		// No validation of pExNumber happens here.
		super(pExNumber,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 */
	public R01MSearchPerformerException(final String pMsg) {
		super(pMsg);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pMsg 
	 */
	public R01MSearchPerformerException (final long pExNumber,
						  	final String pMsg) {
		super(pExNumber,pMsg);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MSearchPerformerException(final String pMsg, final Exception pCause) {
		super(pMsg,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MSearchPerformerException(final long pExNumber,
										final String pMsg, 
										final Exception pCause) {
		super(pExNumber,pMsg,pCause);		
	}
}
