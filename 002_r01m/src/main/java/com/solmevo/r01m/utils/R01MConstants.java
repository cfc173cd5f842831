package com.solmevo.r01m.utils;

/**
 * Constantes del API r01m
 */
public abstract class R01MConstants {
	/**
	 * Código de aplicación del API (fichero r01m.properties.xml)
	 */
	public static final String API_APPCODE = "r01m";
	/**
	 * Código de aplicación del motor de búsqueda (fichero r01k.properties.xml)
	 */
	public static final String SEARCHENGINE_APPCODE = "r01k";
	/**
	 * Las estructuras de catalogación y el interfaz de usuario se configuran en el fichero del API
	 */
	public static final String STRUCTURES_APPCODE = API_APPCODE;
	public static final String USERINTERFACE_APPCODE = API_APPCODE;
	/**
	 * Idioma por defecto
	 */
	public static final String DEFAULT_LANG = "es";
}
