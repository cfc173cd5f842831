package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Se produce cuando no puede realizarse un búsqueda web de Documentos asociada
 * a un TextoConsulta de documento almacenado en una sesión de usuario
 */
public class R01MSearchWebException
	 extends R01FBaseException {
		
	/**
	 * Hold this value constant so previously serialized instances of this exception remain
	 * readable.
	 */
	private static final long serialVersionUID = 8402439656732135667L;

	/**
	 * CONSTRUCTOR
	 */
	public R01MSearchWebException() {
		super();
	}
	/**
	 * CONSTRUCTOR
	 * @param pCause 
	 */
	public R01MSearchWebException (final Exception pCause) {	
		// The constructors only delegate to R01FBaseException. Message, number and cause handling,
		// and behaviour on null, belong to the base class.
		super(pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pCause 
	 */
	public R01MSearchWebException (final long pExNumber,
							     final Exception pCause) {
		// pExNumber is passed through unchanged.
		super(pExNumber,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 */
	public R01MSearchWebException(final String pMsg) {
		super(pMsg);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pMsg 
	 */
	public R01MSearchWebException (final long pExNumber,
							  	   final String pMsg) {
		super(pExNumber,pMsg);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MSearchWebException(final String pMsg, final Exception pCause) {
		super(pMsg,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MSearchWebException(final long pExNumber,
						 		  final String pMsg, 
						 		  final Exception pCause) {
		super(pExNumber,pMsg,pCause);		
	}
}
