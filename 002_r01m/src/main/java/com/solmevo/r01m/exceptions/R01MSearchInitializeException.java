package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Se produce cuando no puede realizarse una selección de Documentos y Grupos en una búsqueda
 */
public class R01MSearchInitializeException
	 extends R01FBaseException {
		
	/**
	 * Keep this value fixed so that previously serialized instances can still be deserialized.
	 */
	private static final long serialVersionUID = 8941370378771503387L;
	/**
	 * CONSTRUCTOR
	 */
	public R01MSearchInitializeException() {
		super();
	}
	/**
	 * CONSTRUCTOR
	 * @param pCause 
	 */
	public R01MSearchInitializeException (final Exception pCause) {	
		// All constructors only forward to R01FBaseException. Null messages or causes are handled
		// there, not here.
		super(pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pCause 
	 */
	public R01MSearchInitializeException (final long pExNumber,
							     final Exception pCause) {
		// pExNumber is passed on exactly as received.
		super(pExNumber,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 */
	public R01MSearchInitializeException(final String pMsg) {
		super(pMsg);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pMsg 
	 */
	public R01MSearchInitializeException (final long pExNumber,
						  	final String pMsg) {
		super(pExNumber,pMsg);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MSearchInitializeException(final String pMsg, final Exception pCause) {
		super(pMsg,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MSearchInitializeException(final long pExNumber,
						 final String pMsg, 
							final Exception pCause) {
		super(pExNumber,pMsg,pCause);		
	}
}
