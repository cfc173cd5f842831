package com.solmevo.r01f.xmlproperties;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error al cargar o parsear un fichero de propiedades XML
 */
public class XMLPropertiesException
	 extends R01FBaseException {

	private static final long serialVersionUID = 1L;

	public XMLPropertiesException(String msg) {
		super(msg);
	}
}
