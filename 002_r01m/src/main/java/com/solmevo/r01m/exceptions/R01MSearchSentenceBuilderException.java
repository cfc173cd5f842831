package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

import java.io.Serializable;

/**
 * Exception thrown when a search sentence building error ocurrs
 */
public class R01MSearchSentenceBuilderException
	 extends R01FBaseException 
 implements Serializable {
		
	/**
	 * Keep this value fixed. Changing it breaks deserialization of instances written by earlier
	 * builds.
	 */
	private static final long serialVersionUID = -8008270013229472411L;

	/**
	 * CONSTRUCTOR.
	 */
	public R01MSearchSentenceBuilderException() {
		super();
	}
	/**
	 * CONSTRUCTOR.
	 * @param pCause 
	 */
	public R01MSearchSentenceBuilderException(final Exception pCause) {	
		// Every constructor passes its arguments as given to R01FBaseException, which alone
		// decides how message, number and cause, including nulls, are kept.
		super(pCause);
	}
	/**
	 * CONSTRUCTOR.
	 * @param pExNumber 
	 * @param pCause 
	 */
	public R01MSearchSentenceBuilderException(final long pExNumber,
							     final Exception pCause) {
		// pExNumber is forwarded without any range check.
		super(pExNumber,pCause);
	}
	/**
	 * CONSTRUCTOR.
	 * @param pMsg 
	 */
	public R01MSearchSentenceBuilderException(final String pMsg) {
		super(pMsg);
	}
	/**
	 * CONSTRUCTOR.
	 * @param pExNumber 
	 * @param pMsg 
	 */
	public R01MSearchSentenceBuilderException(final long pExNumber,
						  	final String pMsg) {
		super(pExNumber,pMsg);
	}
	/**
	 * CONSTRUCTOR.
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MSearchSentenceBuilderException(final String pMsg, final Exception pCause) {
		super(pMsg,pCause);
	}
	/**
	 * CONSTRUCTOR.
	 * @param pExNumber 
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MSearchSentenceBuilderException(final long pExNumber,
											  final String pMsg, 
											  final Exception pCause) {
		super(pExNumber,pMsg,pCause);		
	}
}
