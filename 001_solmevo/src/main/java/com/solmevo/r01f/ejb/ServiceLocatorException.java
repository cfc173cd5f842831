package com.solmevo.r01f.ejb;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error al localizar un servicio EJB (interfaz home, clase home o handle)
 */
public class ServiceLocatorException
	 extends R01FBaseException {

	private static final long serialVersionUID = 1L;

	public ServiceLocatorException(String msg) {
		super(msg);
	}
	public ServiceLocatorException(String msg,Exception cause) {
		super(msg,cause);
	}
	public ServiceLocatorException(Exception cause) {
		super(cause);
	}
}
