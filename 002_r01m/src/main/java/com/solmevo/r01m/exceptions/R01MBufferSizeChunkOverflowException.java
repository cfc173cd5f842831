package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

import java.io.Serializable;

/**
 * Exception thrown when a size overflow is found during a search building
 */
public class R01MBufferSizeChunkOverflowException
	 extends R01FBaseException 
  implements Serializable {
		
	/**
	 * Keep this value fixed. Changing it stops instances serialized by earlier builds from
	 * deserializing.
	 */
	private static final long serialVersionUID = 3545795464206234676L;
	/**
	 * CONSTRUCTOR
	 */
	public R01MBufferSizeChunkOverflowException() {
		super();
	}
	/**
	 * CONSTRUCTOR
	 * @param pCause 
	 */
	public R01MBufferSizeChunkOverflowException (final Exception pCause) {	
		// Every constructor passes its arguments unchanged to R01FBaseException, so that class
		// decides how the message, number and cause are stored and reported.
		super(pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pCause 
	 */
	public R01MBufferSizeChunkOverflowException (final long pExNumber,
							     final Exception pCause) {
		// pExNumber is passed on as given. No range or sign is checked here.
		super(pExNumber,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 */
	public R01MBufferSizeChunkOverflowException(final String pMsg) {
		super(pMsg);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pMsg 
	 */
	public R01MBufferSizeChunkOverflowException (final long pExNumber,
						  	final String pMsg) {
		super(pExNumber,pMsg);
	}
	/**
	 * CONSTRUCTOR
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MBufferSizeChunkOverflowException(final String pMsg, final Exception pCause) {
		super(pMsg,pCause);
	}
	/**
	 * CONSTRUCTOR
	 * @param pExNumber 
	 * @param pMsg 
	 * @param pCause 
	 */
	public R01MBufferSizeChunkOverflowException(final long pExNumber,
						 final String pMsg, 
							final Exception pCause) {
		super(pExNumber,pMsg,pCause);		
	}
}
