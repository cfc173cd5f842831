package com.solmevo.r01f.guids;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error al crear un dispensador de GUIDs o al obtener un GUID
 */
public class GUIDDispenserException
	 extends R01FBaseException {

	private static final long serialVersionUID = 1L;

	public GUIDDispenserException(String msg) {
		super(msg);
	}
	public GUIDDispenserException(String msg,Exception cause) {
		super(msg,cause);
	}
}
