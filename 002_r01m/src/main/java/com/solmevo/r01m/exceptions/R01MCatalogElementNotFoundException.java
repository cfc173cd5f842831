package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

import java.io.Serializable;

/**
 * Exception to throw when no catalog is found to an oid
 */
public class R01MCatalogElementNotFoundException
	 extends R01FBaseException 
  implements Serializable {
		
	/**
	 * Keep this value fixed so that serialized instances of this exception can still be read back.
	 */
	private static final long serialVersionUID = -8243631481736271486L;
	/**
	 * CONSTRUCTOR
	 */
	public R01MCatalogElementNotFoundException() {
		super();
	}
	/**
	 * CONSTRUCTOR
	 * @param pCause 
	 */
	public R01MCatalogElementNotFoundException (final Exception pCause) {	
		// Each constructor only forwards to the matching R01FBaseException constructor, so
		// behaviour on a null message or cause is the base class's.
		super(pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pCause 
	 */
	public R01MCatalogElementNotFoundException (final long pExNumber,
							     final Exception pCause) {
		// The error number is passed through unchanged. This class adds no validation.
		super(pExNumber,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 */
	public R01MCatalogElementNotFoundException(final String pMsg) {
		super(pMsg);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pMsg 
	 */
	public R01MCatalogElementNotFoundException (final long pExNumber,
						  	final String pMsg) {
		super(pExNumber,pMsg);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MCatalogElementNotFoundException(final String pMsg, final Exception pCause) {
		super(pMsg,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MCatalogElementNotFoundException(final long pExNumber,
						 final String pMsg, 
							final Exception pCause) {
		super(pExNumber,pMsg,pCause);		
	}
}
