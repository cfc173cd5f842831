package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Exception to throw in a search manager
 */
public class R01MSearchGuideManagerException
	 extends R01FBaseException {
		
	/**
	 * Hold this value constant so serialized instances stay readable across builds.
	 */
	private static final long serialVersionUID = 1307377251442470900L;
	/**
	 * CONSTRUCTOR
	 */
	public R01MSearchGuideManagerException() {
		super();
	}
	/**
	 * CONSTRUCTOR
	 * @param pCause 
	 */
	public R01MSearchGuideManagerException (final Exception pCause) {	
		// The constructors add nothing beyond delegating to R01FBaseException. Null arguments are
		// handled, or not, by the base class.
		super(pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pCause 
	 */
	public R01MSearchGuideManagerException (final long pExNumber,
							     final Exception pCause) {
		// pExNumber is forwarded unchanged.
		super(pExNumber,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 */
	public R01MSearchGuideManagerException(final String pMsg) {
		super(pMsg);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pMsg 
	 */
	public R01MSearchGuideManagerException (final long pExNumber,
						  	final String pMsg) {
		super(pExNumber,pMsg);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MSearchGuideManagerException(final String pMsg, final Exception pCause) {
		super(pMsg,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MSearchGuideManagerException(final long pExNumber,
						 final String pMsg, 
							final Exception pCause) {
		super(pExNumber,pMsg,pCause);		
	}
}
