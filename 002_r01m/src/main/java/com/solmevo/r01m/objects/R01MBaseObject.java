package com.solmevo.r01m.objects;

import java.io.Serializable;

/**
 * Base object for search model
 */
public abstract class R01MBaseObject 
           implements Serializable {

	/**
	 * Keep fixed: subclasses' serialized forms include this class's descriptor and version.
	 */
	private static final long serialVersionUID = -5224438426614642512L;

	/**
	 * Salto de línea en Windows
	 */
	public final static String SALTO_LINEA = "\r\n";
	
	/*
	 * GLOBAL VALUES
	 */
	/**
	 * NULL
	 */
	public static final String NULL_VALUE = "null";
}
