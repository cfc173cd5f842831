package com.solmevo.r01f.auxdata;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error al cargar un set de datos auxiliares
 */
public class AuxDataLoaderException
	 extends R01FBaseException {

	private static final long serialVersionUID = 1L;

	public AuxDataLoaderException(final String msg) {
		super(msg);
	}
	public AuxDataLoaderException(final String msg,final Exception cause) {
		super(msg,cause);
	}
}
