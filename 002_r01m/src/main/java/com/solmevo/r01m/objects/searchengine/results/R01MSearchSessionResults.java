package com.solmevo.r01m.objects.searchengine.results;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Sesión de búsqueda (resultados de una búsqueda distribuida)
 */
public class R01MSearchSessionResults
     implements Serializable {

	/**
	 * Fixed version id so that instances already serialized stay readable; changing it makes
	 * deserializing older instances fail.
	 */
	private static final long serialVersionUID = -2124784900869445124L;
	/**
	 * OID de la búsqueda
	 */
	private String sessionOid;
	/**
	 * Idioma de búsqueda
	 */
	private String lang = "es";
	/**
	 * Query
	 */
	private R01MQueryObject qry = null;
	/**
	 * Número total de resultados de la búsqueda
	 */
	private int totalNumberOfResults = -1;
	/**
	 * Resultados por origen de búsqueda
	 */
	private Map<String,R01MSearchSourceResults> searchResultsBySource = null;
	
	/**
	 * Elementos de la guía de navegación para este tipo de búsqueda
	 */
	private R01MSearchGuideElement[] guidePastElements = null;
	private R01MSearchGuideElement[] guideFutureElements = null;
	/////////////////////////////////////////////////////////////////////////////////////////
	//	  CONSTRUCTOR
	//////////////////////////////////////////////////////////////////////////////////////////
	public R01MSearchSessionResults() {
		// Leaves lang as "es", totalNumberOfResults at -1 (not a real count, which would be zero
		// or more) and every other field null.
		super();
	}
	/**
	 * The per-source results map is not set here and stays null until setSearchSourceResults or
	 * setSearchResultsBySource. The guide arrays are stored as given, not copied.
	 */
	public R01MSearchSessionResults(final String newSessionOid, 
					 final String newLang,
					 final int newTotalNumberOfResults,
					 final R01MQueryObject newQuery,
					 final R01MSearchGuideElement[] newGuidePastElements,
					 final R01MSearchGuideElement[] newGuideFutureElements) {
		sessionOid = newSessionOid;
		lang = newLang;
		qry = newQuery;
		totalNumberOfResults = newTotalNumberOfResults;
		guidePastElements = newGuidePastElements;
		guideFutureElements = newGuideFutureElements;
	}
	///////////////////////////////////////////////////////////////////////////////////////////
	//	  GETTERS QUE DEVUELVEN LOS RESULTADOS DE UN SEARCH DETERMINADO
	///////////////////////////////////////////////////////////////////////////////////////////
	public R01MSearchResultItem[] getSearchSourceResultItems(final String searchSourceOid) {
		// Returns null both when the source has no entry and when its entry holds no results, so
		// callers cannot tell those two cases apart.
		R01MSearchSourceResults srcResults = getSearchSourceResults(searchSourceOid);
		if (srcResults != null) return srcResults.getResults();
		
		return null;
	}
	public R01MSearchSourceResults getSearchSourceResults(final String searchSourceOid) {
		// A null map means no source has results yet; return null rather than fail.
		if (searchResultsBySource == null) return null;
		
		R01MSearchSourceResults srcSearchResults = searchResultsBySource.get(searchSourceOid);
		if (srcSearchResults == null) return null;
		return srcSearchResults;
	}
	/**
	 * Asigna los resultados obtenidos para un origen dentro de una búsqueda determinada
	 * (si el id del origen o los resultados son null no hace nada)
	 * @param searchSourceOid id del origen
	 * @param srcResults resultados
	 */
	public void setSearchSourceResults(final String searchSourceOid,  final R01MSearchSourceResults srcResults) {
		// A null id or null results are ignored silently, with nothing logged.
		if (searchSourceOid == null || srcResults == null) return;
		
		// Inicializar el mapa de resultados si no lo está ya
		if (searchResultsBySource == null) {
			// This is only a warning. The map is still created below, so the results are kept
			// anyway.
			R01FLog.to("r01m.searchEngine")
				   .warning(new StringBuilder()
				   					.append("No se pueden establecer los resultados del origen ")
				   					.append(searchSourceOid)
				   					.append(" ya que no se han inicializado los orígenes. ")
				   					.append("¿se ha pasado la fase init?")
				   					.toString());
		}	
		// The map is created on first use. Putting the same source id again replaces that source's
		// earlier results.
		if (searchResultsBySource == null) searchResultsBySource = new HashMap<String,R01MSearchSourceResults>();
		// Establecer los resultados del origen
		searchResultsBySource.put(searchSourceOid,srcResults);
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////
	//	 GETTERS / SETTERS
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return the sessionOid
	 */
	public String getSessionOid() {
		return sessionOid;
	}
	/**
	 * @param sessionOid the sessionOid to set
	 */
	public void setSessionOid(String sessionOid) {
		this.sessionOid = sessionOid;
	}
	/**
	 * @return the lang
	 */
	public String getLang() {
		return lang;
	}
	/**
	 * @param lang the lang to set
	 */
	public void setLang(String lang) {
		this.lang = lang;
	}
	/**
	 * @return the qry
	 */
	public R01MQueryObject getQry() {
		return qry;
	}
	/**
	 * @param qry the qry to set
	 */
	public void setQry(R01MQueryObject qry) {
		this.qry = qry;
	}
	/**
	 * @return the totalNumberOfResults
	 */
	public int getTotalNumberOfResults() {
		return totalNumberOfResults;
	}
	/**
	 * @param totalNumberOfResults the totalNumberOfResults to set
	 */
	public void setTotalNumberOfResults(int totalNumberOfResults) {
		this.totalNumberOfResults = totalNumberOfResults;
	}
	/**
	 * @return the searchResultsBySource
	 */
	public Map<String,R01MSearchSourceResults> getSearchResultsBySource() {
		// Returns the live map, which may be null. Changes the caller makes to it affect this
		// session.
		return searchResultsBySource;
	}
	/**
	 * @param searchResultsBySource the searchResultsBySource to set
	 */
	public void setSearchResultsBySource(Map<String,R01MSearchSourceResults> searchResultsBySource) {
		this.searchResultsBySource = searchResultsBySource;
	}
	/**
	 * @return the guidePastElements
	 */
	public R01MSearchGuideElement[] getGuidePastElements() {
		return guidePastElements;
	}
	/**
	 * @param guidePastElements the guidePastElements to set
	 */
	public void setGuidePastElements(R01MSearchGuideElement[] guidePastElements) {
		this.guidePastElements = guidePastElements;
	}
	/**
	 * @return the guideFutureElements
	 */
	public R01MSearchGuideElement[] getGuideFutureElements() {
		return guideFutureElements;
	}
	/**
	 * @param guideFutureElements the guideFutureElements to set
	 */
	public void setGuideFutureElements(R01MSearchGuideElement[] guideFutureElements) {
		this.guideFutureElements = guideFutureElements;
	}
}
