package com.solmevo.r01f.rpcdispatcher.search;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Contenedor de objetos SearchParameter.  
 * Esta clase implementa el interfaz Map, para albergar auténticos objetos SearchParameter, aunque presenta una 
 * serie de métodos que permiten definir todo el conjunto de parámetros.
 */
public class SearchParameters
	implements Map {

	/**
	 * Created lazily. Null means nothing has been added yet, and every method treats it as an
	 * empty map.
	 */
	private Map _params;

	/**
	 * Añadir un nuevo parámetro, especificando todos sus componentes uno a uno.
	 * @param paramName Nombre del parámetro.
	 * @param paramDescription Descripción del parámetro.
	 * @param paramOperator Identificador del operador de comparación.
	 * @param value Valor del parámetro.
	 */
	public void addParameter(String paramName, String paramDescription, int paramOperator, String value) {
		if (this._params == null) {
			this._params = new HashMap();
		}
		// Keyed by parameter name, so adding a name that already exists replaces the earlier
		// parameter.
		this._params.put(paramName,new SearchParameter(paramName, paramDescription, paramOperator, value));
	}
	
	/**
	 * Añadir un nuevo parámetro, especificando todos sus componentes uno a uno, y almacenando el valor como dupla (codigo:valor)
	 * @param paramName Nombre del parámetro.
	 * @param paramDescription Descripción del parámetro.
	 * @param paramOperator Identificador del operador de comparación.
	 * @param value el código del valor del parámetro.
	 * @param valueDescription la descripcion del valor del parametro.
	 */
	public void addParameter(String paramName, String paramDescription, int paramOperator, String value, String valueDescription) {
		if (this._params == null) {
			this._params = new HashMap();
		}
		this._params.put(paramName,new SearchParameter(paramName, paramDescription, paramOperator, value, valueDescription));
	}
	
	/**
	 * Añadir un nuevo parámetro con valores múltiples, especificando todos sus componentes uno a uno.
	 * @param paramName Nombre del parámetro.
	 * @param paramDescription Descripción del parámetro.
	 * @param paramOperator Identificador del operador de comparación.
	 * @param values Lista de valores del parámetro.
	 */
	public void addParameter(String paramName, String paramDescription, int paramOperator, String[] values) {
		if (this._params == null) {
			this._params = new HashMap();
		}
		this._params.put(paramName,new SearchParameter(paramName, paramDescription, paramOperator, values));
	}
	
	/**
	 * Añadir un nuevo parámetro con valores múltiples, especificando todos sus componentes uno a uno.
	 * Los valores se almacenarán como tuplas (codigo:descripcion).
	 * @param paramName Nombre del parámetro.
	 * @param paramDescription Descripción del parámetro.
	 * @param paramOperator Identificador del operador de comparación.
	 * @param values Lista de códigos de valores para el parámetro.
	 * @param valuesDescriptions Lista de descripciones de los valores del parámetro.
	 */
	public void addParameter(String paramName, String paramDescription, int paramOperator, String[] values, String[] valuesDescriptions) {
		if (this._params == null) {
			this._params = new HashMap();
		}
		this._params.put(paramName,new SearchParameter(paramName, paramDescription, paramOperator, values, valuesDescriptions));
	}
	
	/// Implementación del interface Map
	public Object get(Object inKey) {
		// Lookups and removals on a map not yet created do not create it.
		if (this._params == null) {
			return null;
		}
		return this._params.get(inKey);
	}
	public Object put(Object inKey,Object inValue) {
		if (this._params == null) {
			this._params = new HashMap();
		}
		// Only SearchParameter values are stored. Null is rejected too, because instanceof is
		// false for null.
		if (inValue instanceof SearchParameter) {
			return this._params.put(inKey,inValue);
		} else {
			// <r01f>El valor no es un parametro de busqueda, no se puede introducir -> ERROR
			throw new IllegalArgumentException("No se puede meter un objeto que no sea un parametro");
		}
	}
	public Object remove(Object inKey) {
		if (this._params == null) {
			return null;
		}
		return this._params.remove(inKey);
	}
	public Set keySet() {
		// The map is created here instead of returning an empty set, so the returned view stays
		// backed by it and shows later additions. values and entrySet do the same.
		if (this._params == null) {
			this._params = new HashMap();
			return this._params.keySet();
		} else
			return this._params.keySet();
	}
	/**
	 * With no map yet, nothing is created.
	 */
	public void clear() {
		if (this._params != null)
			this._params.clear();
	}
	public Collection values() {
		if (this._params == null) {
			this._params = new HashMap();
			return this._params.values();
		} else
			return this._params.values();
	}
	public boolean containsKey(Object inKey) {
		if (this._params == null)
			return false;
		return this._params.containsKey(inKey);
	}
	public int size() {
		if (this._params == null)
			return 0;
		return this._params.size();
	}
	public Set entrySet() {
		if (this._params == null) {
			this._params = new HashMap();
			return this._params.entrySet();
		} else
			return this._params.entrySet();
	}
	public boolean containsValue(Object inValue) {
		if (this._params == null)
			return false;
		return this._params.containsValue(inValue);
	}
	public void putAll(Map inMap) {
		if (this._params == null) {
			this._params = new HashMap();
		}
		this._params.putAll(inMap);
	}
	public boolean isEmpty() {
		if (this._params == null)
			return true;
		return this._params.isEmpty();
	}
	public String toString() {
		if (this._params != null) {
			StringBuffer sb = new StringBuffer("");
			// HashMap iteration order is unspecified, so the lines do not follow insertion order.
			// Lines are separated by CRLF, with none after the last.
			Iterator it = this._params.values().iterator();
			while (it.hasNext()) {
				sb.append(((SearchParameter)it.next()).toString());
				if (it.hasNext()) {
					sb.append("\r\n");
				}
			}
			return sb.toString();
		} else {
			return "";
		}
	}
}
