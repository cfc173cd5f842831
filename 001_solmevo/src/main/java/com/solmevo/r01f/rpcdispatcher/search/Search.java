package com.solmevo.r01f.rpcdispatcher.search;

import com.solmevo.r01f.util.R01FPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Búsqueda paginada: se guarda en la sesión (SearchRPCExec) y la presenta el tag search.<br>
 * Los datos los da un AbstractSearchPersist: initSearch cuenta los resultados y doSearch carga los de la página actual.
 */
public class Search implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Paginador (página actual, número de páginas y de elementos) */
	public R01FPager paginas;
	/** Resultados de la página actual (un Map por resultado) */
	public List resultados;
	/** Parámetros de la búsqueda (nombre -> SearchParameter) */
	public Map paramsBusqueda;

	private AbstractSearchPersist _persist;
	private String _tableName;
	private String _fields;
	private int _pageSize;

	/**
	 * @param persist persistencia de la búsqueda
	 * @param tableName tabla en la que se busca
	 * @param fields campos de los resultados
	 * @param pageSize número de resultados por página
	 */
	public Search(AbstractSearchPersist persist,String tableName,String fields,int pageSize) {
		_persist = persist;
		_tableName = tableName;
		_fields = fields;
		_pageSize = pageSize;
	}

	/**
	 * Inicia la búsqueda: guarda los parámetros y cuenta los resultados (se vuelve a la primera página)
	 */
	public void initSearch(String searchID,SearchParameters params) throws SearchException {
		paramsBusqueda = params;
		paginas = new R01FPager(_pageSize);
		paginas.setElementCount((int)_persist.getTotalResultElementsCount(searchID,params,_pageSize));
		resultados = null;
	}
	/**
	 * Carga los resultados de la página actual
	 */
	public void doSearch(String searchID) throws SearchException {
		if (paginas == null) throw new SearchException("La busqueda '" + searchID + "' no se ha iniciado (initSearch)");
		List all = _persist.getSearchResults(searchID,paramsBusqueda,_tableName,_fields);
		int first = Math.max(0,Math.min(paginas.getPageFirstElementNumber() - 1,all.size()));
		int last = Math.min(first + _pageSize,all.size());
		resultados = new ArrayList(all.subList(first,last));
	}
}
