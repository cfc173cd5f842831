package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

import java.io.Serializable;

/**
 * Exception to throw in a catalog error
 */
public class R01MCatalogException
	 extends R01FBaseException 
  implements Serializable {
		
	/**
	 * This value must not change, or catalog exceptions serialized by earlier builds fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 6587935168615785349L;
	/**
	 * CONSTRUCTOR
	 */
	public R01MCatalogException() {
		super();
	}
	/**
	 * CONSTRUCTOR
	 * @param pCause 
	 */
	public R01MCatalogException (final Exception pCause) {	
		// All constructors delegate directly to R01FBaseException. This class keeps no state of
		// its own.
		super(pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pCause 
	 */
	public R01MCatalogException (final long pExNumber,
							     final Exception pCause) {
		// pExNumber reaches the base class exactly as supplied.
		super(pExNumber,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 */
	public R01MCatalogException(final String pMsg) {
		super(pMsg);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pMsg 
	 */
	public R01MCatalogException (final long pExNumber,
						  	final String pMsg) {
		super(pExNumber,pMsg);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MCatalogException(final String pMsg, final Exception pCause) {
		super(pMsg,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MCatalogException(final long pExNumber,
						 final String pMsg, 
							final Exception pCause) {
		super(pExNumber,pMsg,pCause);		
	}
}
