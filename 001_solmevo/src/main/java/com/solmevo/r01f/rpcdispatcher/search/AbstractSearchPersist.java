package com.solmevo.r01f.rpcdispatcher.search;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Clases abstractas que hay que extender para poder dar persistencia 
 * a los resultados del buscador.  Debe encargarse del almacen y recuperación de 
 * los datos de las busquedas. Cada extensión de esta clase podrá implementar la 
 * persistencia como sea más conveniente.
 */
public abstract class AbstractSearchPersist {

	/**
	 * Método que actualizará el total de elementos de la búsqueda
	 * @param searchID ID de la búsqueda
	 * @param searchParams Parámetros de la búsqueda
	 * @param numResultados Número de resultados por página
	 * @return El número total de elementos que resulta de la búsqueda. 
	 * @throws SearchException
	 */
	abstract public long getTotalResultElementsCount(String searchID, Map searchParams,int numResultados) throws SearchException; 
	
	/**
	 * Método que busca los resultados en la tabla correspondiente
	 * @param searchID ID de la búsqueda
	 * @param searchParams Parámetros de la búsqueda
	 * @param tableName Nombre de la tabla de búsqueda.
	 * @param fields Campos de la búsqueda.
	 * @return Lista con los resultados de la busqueda.
	 * @throws SearchException
	 */
	abstract public List getSearchResults(String searchID, Map searchParams, String tableName, String fields) throws SearchException;

	/**
	 * Devuelve en un String los datos de los parámetros de la búsqueda.
	 * @param params Los parámetros de la búsqueda. 
	 * @return Datos de los parámetros de la búsqueda.
	 */
	protected String printParametersDebugInfo(Map params) {
		// A null map yields the fixed text "[Params null]"; an empty map yields an empty string.
		if (params != null) {
			StringBuffer sb = new StringBuffer();
			
			String paramDescription = null;
			// Every value must be a SearchParameter or null, or the cast throws
			// ClassCastException. Keys are ignored.
			Iterator it = params.values().iterator();
			while (it.hasNext()) {
				SearchParameter param = (SearchParameter)it.next();
				if (param != null) {
					paramDescription = param.toString();
					if (paramDescription != null) {
						// Each parameter line ends with CRLF, including the last one. Null entries
						// and null descriptions add nothing.
						sb.append(paramDescription + "\r\n");
					}
				}
			}
			return sb.toString();
			
		} else
			return "[Params null]";
	}


}
