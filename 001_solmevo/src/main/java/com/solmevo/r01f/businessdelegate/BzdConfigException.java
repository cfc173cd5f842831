package com.solmevo.r01f.businessdelegate;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error en la configuración de un Business Delegate (businessDelegatesConfig) o al crearlo
 */
public class BzdConfigException
	 extends R01FBaseException {

	private static final long serialVersionUID = 1L;

	public BzdConfigException(String msg) {
		super(msg);
	}
}
