package com.solmevo.r01f.xml.marshalling;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error en el paso de objetos a XML o de XML a objetos
 */
public class XOMarshallerException
	 extends R01FBaseException {

	private static final long serialVersionUID = 1L;

	public XOMarshallerException(String msg) {
		super(msg);
	}
	public XOMarshallerException(String msg,Exception cause) {
		super(msg,cause);
	}
}
