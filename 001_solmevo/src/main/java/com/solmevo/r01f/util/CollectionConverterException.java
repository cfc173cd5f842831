/*
 * Exception type for the collection conversion code. Each constructor only forwards its mix of
 * number, message and cause to R01FBaseException and adds no state of its own.
 */
package com.solmevo.r01f.util;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Excepción de uso general para la librería de conversion de collectiones
 */
public class CollectionConverterException
	 extends R01FBaseException {

	/**
	 * Fixed serialization version; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	public CollectionConverterException() {
		super();
	}
	public CollectionConverterException(Exception cause) {
		super(cause);
	}
	public CollectionConverterException(long exNumber,Exception cause) {
		super(exNumber,cause);
	}
	public CollectionConverterException(String msg) {
		super(msg);
	}
	public CollectionConverterException(long exNumber,String msg) {
		super(exNumber,msg);
	}
	public CollectionConverterException(String msg,Exception cause) {
		super(msg,cause);
	}
	public CollectionConverterException(long exNumber,String msg,Exception cause) {
		super(exNumber,msg,cause);
	}
}
