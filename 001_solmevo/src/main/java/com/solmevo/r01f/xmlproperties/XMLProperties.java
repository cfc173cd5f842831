package com.solmevo.r01f.xmlproperties;

import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import org.w3c.dom.Node;

/**
 * Acceso estático a las propiedades de las aplicaciones.<br>
 * Internamente delega en un XMLPropertiesManager cuyo nodo contenedor de propiedades es "properties".<br>
 * La ubicación de los ficheros de propiedades se toma de la propiedad de sistema EJIE_PROPS_PATTERN o, en su defecto,
 * del patrón por defecto del cargador de propiedades (EJIE_PROPERTY_LOADER):
 * <pre>
 * 		classPathLoader:	/[entityCode].properties.xml
 * 		fileLoader:			d:/eAdmin/aplic/[entityCode]/[entityCode].properties.xml (Windows)
 * 							/aplic/[entityCode]/[entityCode].properties.xml (resto)
 * </pre>
 * IMPORTANTE: la inicialización NO puede utilizar R01FLog.to(...), ya que R01FLog se configura con estas propiedades
 */
public class XMLProperties {

	private static final String _PROPERTIES_PATTERN_SYSPROP_NAME = "EJIE_PROPS_PATTERN";

	// Gestor de las propiedades de las aplicaciones
	private static final XMLPropertiesManager _xManager;

	static {
		String propsPathPattern = System.getProperty(_PROPERTIES_PATTERN_SYSPROP_NAME);
		if (propsPathPattern == null) {
			if (XMLPropertiesManager.CLASSPATH_PROPSLOADER.equalsIgnoreCase(XMLPropertiesManager.getPropertiesLoader())) {
				propsPathPattern = "/[entityCode].properties.xml";
			} else if (System.getProperty("os.name").startsWith("Windows")) {
				propsPathPattern = "d:/eAdmin/aplic/[entityCode]/[entityCode].properties.xml";
			} else {
				propsPathPattern = "/aplic/[entityCode]/[entityCode].properties.xml";
			}
		}
		Logger.global.warning("PATRON DE CARGA DE PROPIEDADES: " + propsPathPattern + 
							  " (se puede establecer con -D" + _PROPERTIES_PATTERN_SYSPROP_NAME + "=pattern utilizando [entityCode] como variable del código de aplicacion)");
		_xManager = new XMLPropertiesManager(propsPathPattern,"properties");
	}

	protected XMLProperties() {
		super();
	}

	/**
	 * Obtiene una propiedad indicando tanto el código de aplicación como el xPath utilizado para localizar la propiedad.
	 * @return el valor o null si no existe
	 */
	public static String getProperty(final String appCode,final String propXPath) {
		return _xManager.getProperty(appCode,propXPath);
	}
	// Atajo de getProperty
	public static String get(final String appCode,final String propXPath) {
		return getProperty(appCode,propXPath);
	}
	public static String get(final String appCode,final String propXPath,final String defValue) {
		String outValue = get(appCode,propXPath);
		return outValue != null ? outValue : defValue;
	}
	public static String getString(final String appCode,final String propXPath) {
		return getProperty(appCode,propXPath);
	}
	public static Node getPropertyNode(final String appCode,final String propXPath) {
		return _xManager.getPropertyNode(appCode,propXPath);
	}
	public static List getPropertyList(final String appCode,final String propXPath) {
		return _xManager.getPropertyList(appCode,propXPath);
	}
	public static Properties getProperties(final String appCode,final String propXPath) {
		return _xManager.getProperties(appCode,propXPath);
	}
	// Solo "true" (sin tener en cuenta mayúsculas ni espacios) es true
	public static boolean getBoolean(final String appCode,final String propXPath) {
		String strProp = getProperty(appCode,propXPath);
		return strProp != null && strProp.trim().equalsIgnoreCase("true");
	}
	// Si la propiedad no existe devuelve Integer.MIN_VALUE
	public static int getInt(final String appCode,final String propXPath) {
		return getInt(appCode,propXPath,Integer.MIN_VALUE);
	}
	public static int getInt(final String appCode,final String propXPath,final int defValue) {
		String strProp = getProperty(appCode,propXPath);
		return strProp != null ? Integer.parseInt(strProp) : defValue;
	}
}
