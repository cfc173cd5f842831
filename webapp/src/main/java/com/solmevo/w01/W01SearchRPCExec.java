/*
 * Runs paged searches over W01SearchPersist, where the searchID names the table.
 * getSearchParameters turns the request text into LIKE conditions, and getSearchObject builds the
 * Search with pages of PAGE_SIZE rows. service looks the Search up in the session under the name
 * from getSearchSessionVariableName and writes its current page as XML, with the page counters as
 * attributes.
 */
package com.solmevo.w01;

import com.solmevo.r01f.rpcdispatcher.RPCContext;
import com.solmevo.r01f.rpcdispatcher.RPCException;
import com.solmevo.r01f.rpcdispatcher.search.Search;
import com.solmevo.r01f.rpcdispatcher.search.SearchParameter;
import com.solmevo.r01f.rpcdispatcher.search.SearchParameters;
import com.solmevo.r01f.rpcdispatcher.search.SearchRPCExec;
import com.solmevo.r01f.util.StringUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * Ejecutor del módulo busqueda: búsquedas paginadas en las tablas de w01 (el searchID es la tabla).
 * Parámetros de search: COLUMNA=texto separados por ';' (se buscan los que contienen el texto).
 */
public class W01SearchRPCExec extends SearchRPCExec {
	private static final int PAGE_SIZE = 4;

	public Search getSearchObject(String searchID) throws RPCException {
		return new Search(new W01SearchPersist(),searchID,null,PAGE_SIZE);
	}
	/**
	 * There is one session entry per searchID, so searches on different tables keep their own page
	 * state.
	 */
	public String getSearchSessionVariableName(String searchID) throws RPCException {
		return "w01.busqueda." + searchID;
	}
	public String getSearchResultsPresentationPage(String searchID) throws RPCException {
		return "/xtags/busqueda.jsp";
	}
	public SearchParameters getSearchParameters(String searchID,String searchParamsStr) throws RPCException {
		SearchParameters params = new SearchParameters();
		// Null or empty text gives no parameters, and then W01SearchPersist keeps every row of the
		// table.
		String[] conds = searchParamsStr != null && searchParamsStr.length() > 0 ? searchParamsStr.split(";") : new String[0];
		for (int i = 0; i < conds.length; i++) {
			int eq = conds[i].indexOf('=');
			// eq <= 0 rejects both a condition with no '=' and one with an empty column name, such
			// as "=ana".
			if (eq <= 0) throw new RPCException(rpcContext,"Parametro de busqueda no valido: " + conds[i]);
			String column = conds[i].substring(0,eq);
			// For example, "Nombre=ana" adds the key nombre on column Nombre with the value %ana%,
			// so rows whose Nombre contains ana, in any case, match.
			params.addParameter(column.toLowerCase(),column,SearchParameter.OPERATOR_LIKE,"%" + conds[i].substring(eq + 1) + "%");
		}
		return params;
	}
	public void initialize(RPCContext context) throws RPCException {
		// sin inicialización
	}
	/**
	 * Llamada al módulo sin función: la página actual de la búsqueda (dato de protocolo searchID) guardada en la sesión
	 */
	public String service() throws RPCException {
		Search buscador = (Search)rpcContext.getSessionAttribute(getSearchSessionVariableName(rpcContext.getProtocolData("searchID")));
		// If this session has no search for that searchID yet, the answer is an empty element, not
		// an error.
		if (buscador == null) return "<busqueda/>";
		StringBuffer sb = new StringBuffer("<busqueda pagina='").append(buscador.paginas.getCurrentPageNumber())
										.append("' paginas='").append(buscador.paginas.getPageCount())
										.append("' elementos='").append(buscador.paginas.getElementCount()).append("'>");
		for (Iterator it = buscador.resultados.iterator(); it.hasNext(); ) {
			sb.append("<resultado");
			// Each row map becomes one <resultado> element with a column='value' attribute per
			// field, in the row's order. The values go through StringUtils.encodeXMLEntities
			// because they sit inside single-quoted attributes.
			for (Iterator fit = ((Map)it.next()).entrySet().iterator(); fit.hasNext(); ) {
				Map.Entry field = (Map.Entry)fit.next();
				sb.append(' ').append(field.getKey()).append("='").append(StringUtils.encodeXMLEntities((String)field.getValue())).append('\'');
			}
			sb.append("/>");
		}
		return sb.append("</busqueda>").toString();
	}
}
