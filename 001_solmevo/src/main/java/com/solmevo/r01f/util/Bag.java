package com.solmevo.r01f.util;

import java.util.Hashtable;
import java.util.Map;

/**
 * Bag destinada a almacenar objetos entre aplicaciones
 * como objetos de una instalación mediante AppCode
 */
public final class Bag {
	/////////////////////////////////////////////////////////////////////////////////////////
	//  Variables privadas
	//////////////////////////////////////////////////////////////////////////////////////////
	private static Map _bag = new Hashtable();

	/////////////////////////////////////////////////////////////////////////////////////////
	//  Constructor.Evita instanciación
	/////////////////////////////////////////////////////////////////////////////////////////
	private Bag() {}

	/////////////////////////////////////////////////////////////////////////////////////////
	//  Métodos accesores
	//////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Pone un objeto en la bag
	 * @param appCode Codigo de aplicación
	 * @param key Clave elegida para el objeto. No debe ser nula ni vacía
	 * @param newObj Objeto añadido
	 * @return Objeto previamente contenido en la misma posición. Devuelve nulls si no contenía nada previo
	 */
	public final static Object put(String appCode,String key,Object newObj) {
		// A null key or null object is ignored and returns null, which looks the same as "nothing
		// was stored before". Hashtable would otherwise throw on either.
		if (key != null && newObj != null) {
			// Hashtable rejects null keys, so a null appCode throws NullPointerException here.
			// Each appCode gets its own map, so equal keys under different appCodes do not
			// collide.
			Map appMap = (Map)_bag.get(appCode);
			if (appMap == null) {
				appMap = new Hashtable();
				_bag.put(appCode,appMap);
			}
			return appMap.put(key,newObj);
		}
		return null;
	}
	/**
	 * Obteniene un objeto contenido en la bag.
	 * @param appCode Codigo de aplicación
	 * @param key Key elegida para el objeto
	 * @return Objeto solicitado. Si no lo contiene devuelve nulls
	 */
	public final static Object get(String appCode,String key) {
		// An unknown appCode gives null. A null appCode or null key throws NullPointerException
		// from Hashtable.
		Map appMap = (Map)_bag.get(appCode);
		if (appMap == null) return null;
		return appMap.get(key);
	}
}
