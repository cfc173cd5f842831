/*
 * Thrown by ReflectionUtils when a class, constructor, method or member cannot be reached or used,
 * optionally wrapping the cause.
 */
package com.solmevo.r01f.reflection;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Excepción lanzada por las utilidades de reflection
 */
public class ReflectionException
	 extends R01FBaseException {

	private static final long serialVersionUID = 1L;

	public ReflectionException(String msg) {
		super(msg);
	}
	/**
	 * ReflectionUtils passes a null cause here when the caught Throwable is not an Exception.
	 */
	public ReflectionException(String msg,Exception cause) {
		super(msg,cause);
	}
}
