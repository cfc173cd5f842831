package com.solmevo.r01f.rpcdispatcher;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Función de una llamada RPC: nombre del método del ejecutor y sus parámetros en orden
 */
public class RPCFunction {
	private String _name;
	private Map _parameters = new LinkedHashMap();	// nombre -> RPCParameter, en el orden de los argumentos

	public RPCFunction() {
		super();
	}
	public RPCFunction(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}
	public void setName(String name) {
		_name = name;
	}
	/**
	 * Añade un parámetro (el orden de inserción es el de los argumentos del método)
	 */
	public void putParameter(RPCParameter param) {
		_parameters.put(param.getName(),param);
	}
	/**
	 * @return los parámetros (RPCParameter) por nombre en el orden de los argumentos
	 */
	public Map getParameters() {
		return _parameters;
	}
	/**
	 * @return los tipos de los argumentos del método
	 */
	public Class[] getParameterTypesArray() {
		Class[] outTypes = new Class[_parameters.size()];
		int i = 0;
		for (Iterator it = _parameters.values().iterator(); it.hasNext(); ) outTypes[i++] = ((RPCParameter)it.next()).getTypeClass();
		return outTypes;
	}
	/**
	 * @return los valores (ya convertidos a su tipo) de los argumentos del método
	 */
	public Object[] getParameterValuesArray() {
		Object[] outValues = new Object[_parameters.size()];
		int i = 0;
		for (Iterator it = _parameters.values().iterator(); it.hasNext(); ) outValues[i++] = ((RPCParameter)it.next()).getTypedValue();
		return outValues;
	}
	public String toString() {
		return _name + _parameters.values();
	}
}
