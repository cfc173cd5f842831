package com.solmevo.r01f.jvt;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error al comparar dos estados de un grafo de objetos
 */
public class JVTComparatorException
	 extends R01FBaseException {

	private static final long serialVersionUID = 1L;

	public JVTComparatorException(String msg) {
		super(msg);
	}
	public JVTComparatorException(String msg,Exception cause) {
		super(msg,cause);
	}
}
