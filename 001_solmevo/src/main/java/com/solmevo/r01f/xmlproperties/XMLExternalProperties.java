package com.solmevo.r01f.xmlproperties;

import com.solmevo.r01f.log.R01FLog;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

/**
 * Esta clase se utiliza para cargar propiedades provenientes de un XML externo.<br>
 * Internamente delega en un XMLPropertiesManager cuyo nodo contenedor de propiedades es "properties".<br>
 * Las propiedades se obtienen mediante la combinación del código de aplicación y su xPath.
 * <pre>
 *  	código:  		r01
 *  	xpath:   		elemento/valor
 * </pre>
 */
public class XMLExternalProperties {
	
	private XMLPropertiesManager _xManager;

	protected XMLExternalProperties() {
		super();
	}
	
	/**
	 * Constructor de la clase que crea un XMLPropertiesManager a partir de un patrón de ubicación de los ficheros de propiedades.
	 * Por ejemplo: /config/[entityCode]/[entityCode].businessDelegate.properties.xml
	 * donde [entityCode] se sustituye por el código de aplicación.
	 * @param propsPathPattern	Patrón con la ubicación de los ficheros de propiedades.
	 */
	public XMLExternalProperties(final String propsPathPattern) {
		// "properties" is the container node name handed to the manager. Every getter below
		// delegates to this manager.
		this._xManager = new XMLPropertiesManager(propsPathPattern,"properties");
	}
	/**
	 * Constructor de la clase que crea un XMLPropertiesManager a partir de un stream con el fichero de propiedades.
	 * @param theFile	Stream con el fichero de propiedades.
	 */
	public XMLExternalProperties(final InputStream theFile) {
		this._xManager = new XMLPropertiesManager(theFile,"properties");
	}
	
	
	
	/**
	 * Devuelve true si existe la propiedad para el código de aplicación y el xPath dados
	 * @param appCode
	 * @param propXPath
	 * @return
	 */
	public boolean existProperty(final String appCode, final String propXPath) {
		return this._xManager.existProperty(appCode, propXPath);
	}
	
	/**
	 * Obtiene una propiedad indicando tanto el código de aplicación como el xPath utilizado para localizar la propiedad. 
	 * @param appCode
	 * @param propXPath
	 * @return
	 */
	public String getProperty(final String appCode, final String propXPath) {
		return this._xManager.getProperty(appCode, propXPath);
	}
	
	// Atajo de getProperty
	public String get(String appCode,String propXPath) {
		return getProperty(appCode,propXPath);
	}
	
	public String get(String appCode,String propXPath,String defValue) {
		String outValue = get(appCode,propXPath);
		// The default applies only when the property is missing (null). An existing empty value is
		// returned as is.
		return outValue != null ? outValue : defValue;
	}
	
	
	/**
	 * customize and getCustomized make the identical delegate call.
	 */
	public String customize(final String appCode, final String propXPath, final String[] variables) {
		return this._xManager.customize(appCode, propXPath, variables);
	}
	public String getCustomized(final String appCode, final String propXPath, final String[] variables) {
		return this._xManager.customize(appCode, propXPath, variables);
	}
	
	public Node getPropertyNode(final String appCode, final String propXPath) {
		return this._xManager.getPropertyNode(appCode, propXPath);
	}
	public NodeIterator getPropertyNodeIterator(String appCode, String propXPath) {
		return this._xManager.getPropertyNodeIterator(appCode, propXPath);
	}
	public List getPropertyList(final String appCode, final String propXPath) {
		return this._xManager.getPropertyList(appCode, propXPath);
	}
	public Properties getProperties(final String appCode, final String propXPath) {
		return this._xManager.getProperties(appCode, propXPath);
	}
	
	// Obtiene el valor de la propiedad como String
	public String getString(String appCode,String propXPath) {
		return this._xManager.getProperty(appCode,propXPath);
	} // getString
	
	public char getChar(String appCode,String propXPath) {
		String strProp = this._xManager.getProperty(appCode,propXPath);
		if (strProp == null) {
			// A missing property yields char 0. An empty value makes charAt(0) throw
			// StringIndexOutOfBoundsException.
			return 0x00;
		} else {
			return strProp.charAt(0);
		}
	} // getChar
	
	public boolean getBoolean(String appCode,String propXPath) {
		String strProp = this._xManager.getProperty(appCode,propXPath);
		if (strProp == null) {
			return false;
		} else {
			// Only "true" in any letter case, after trimming, is true. Anything else, such as "1"
			// or "yes", gives false.
			strProp = strProp.trim();
			if (strProp.equalsIgnoreCase("true")) {
				return true;
			} else {
				return false;
			} // if - else
		}
	} // getBoolean
	
	public int getInt(String appCode,String propXPath) {
		String strProp = this._xManager.getProperty(appCode,propXPath);
		if (strProp == null) {
			// A missing property yields Integer.MIN_VALUE. The value is not trimmed, so " 5" or
			// non-numeric text throws NumberFormatException.
			return Integer.MIN_VALUE;
		} else {			
			return Integer.parseInt(strProp);
		}
	} // getInt
	
	public long getLong(String appCode,String propXPath) {
		String strProp = this._xManager.getProperty(appCode,propXPath);
		if (strProp == null) {
			// A missing property yields Long.MIN_VALUE. Non-numeric or untrimmed text throws
			// NumberFormatException.
			return Long.MIN_VALUE;
		} else {			
			return Long.parseLong(strProp);
		}
	} // getLong
	
	public double getDouble(String appCode,String propXPath) {
		String strProp = this._xManager.getProperty(appCode,propXPath);
		if (strProp == null) {
			// A missing property yields Double.MIN_VALUE, which is the smallest positive double
			// (about 4.9E-324), not a negative sentinel like getInt's.
			return Double.MIN_VALUE;
		} else {			
			return Double.parseDouble(strProp);
		}
	} // getDouble
	
	public float getFloat(String appCode,String propXPath) {
		String strProp = this._xManager.getProperty(appCode,propXPath);
		if (strProp == null) {
			// A missing property yields Float.MIN_VALUE, the smallest positive float, not a
			// negative number.
			return Float.MIN_VALUE;
		} else {			
			return Float.parseFloat(strProp);
		}
	} // getFloat

// Reload
	/**
     * Recarga las propiedades.
     */
    public void reload() {
    	this._xManager.reload();
    }
	
	/**
	 * Devuelve una cadena de texto para debugging.
	 * IMPORTANTE! Este texto NO debe mostrarse a usuarios!!! :::
	 * @return Información de depuración del gestor de propiedades.
	 */
	public String getDebugInfo() {
		return this._xManager.getDebugInfo();
	} // getDebugInfo

	
	
	
	/**
	 * Manual test that loads through a path pattern and logs sample lookups. List and Properties
	 * entries go to System.out rather than the log.
	 */
	public static void main(String[] args) {
		try {
			// prueba de carga/recarga
			long t1 = System.currentTimeMillis();
			int testTimes = 1;
			for (int times=0; times < testTimes ; times++) {
				
				XMLExternalProperties extProps = new XMLExternalProperties("/config/[entityCode]/[entityCode].businessDelegate.properties.xml");				
				R01FLog.to("r01f.test").fine("=======================XMLProperties============================");
				R01FLog.to("r01f.test").fine("--->p03.elemento: " + extProps.getProperty("p03","elemento/valor"));
				R01FLog.to("r01f.test").fine("--->r01.elemento: " + extProps.getProperty("r01","elemento/valor"));
				
				R01FLog.to("r01f.test").fine("\r\n--->p03.lista:");
				List lista3 = extProps.getPropertyList("p03","lista/elemento");
				if (lista3 != null) {
					Iterator it = lista3.iterator();
					while (it.hasNext()) {
						System.out.print((String)it.next() + "\r\n");
					} // while
				} // if
				
				R01FLog.to("r01f.test").fine("\r\n--->r01.lista:");
				List lista1 = extProps.getPropertyList("r01","lista/elemento");
				if (lista1 != null) {
					Iterator it = lista1.iterator();
					while (it.hasNext()) {
						System.out.print((String)it.next() + "\r\n");
					} // while
				} // if

				R01FLog.to("r01f.test").fine("\r\n--->p03.properties:");
				Properties props3 = extProps.getProperties("p03","props");
				if (props3 != null) {
					Iterator it = props3.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry me = (Map.Entry)it.next();
						System.out.print((String)me.getKey() + ":" + (String)me.getValue() + "\r\n");
					} // while
				} // if

				R01FLog.to("r01f.test").fine("\r\n--->r01.properties:");
				Properties props1 = extProps.getProperties("r01","props");
				if (props1 != null) {
					Iterator it = props1.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry me = (Map.Entry)it.next();
						System.out.print((String)me.getKey() + ":" + (String)me.getValue() + "\r\n");
					} // while
				} // if
				
				
				R01FLog.to("r01f.test").fine("\r\n--->r01.database:");
				Properties props4 = extProps.getProperties("r01","database/connection[@name='uidGenerator']");
				if (props4 != null) {
					Iterator it = props4.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry me = (Map.Entry)it.next();
						System.out.print((String)me.getKey() + ":" + (String)me.getValue() + "\r\n");
					} // while
				} // if
				
				R01FLog.to("r01f.test").fine("\r\n\r\n\r\n----------------------------------------------------");
			} // for
			long t2 = System.currentTimeMillis();
			// Seconds come from integer division, so 1500 ms prints "1sg - 1500msg".
			R01FLog.to("r01f.test").fine("\r\n\r\nTime Elapsed: " + (((long)(t2-t1))/1000) + "sg - " + (t2-t1) + "msg");
	
		} catch (Exception e) {
			e.printStackTrace();
		} // try-catch
	} // main

}
