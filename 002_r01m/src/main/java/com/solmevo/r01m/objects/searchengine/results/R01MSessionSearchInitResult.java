package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

/**
 * Contiene la información obtenida en una búsqueda en la fase INIT para todos los orígenes de búsqueda
 */
public class R01MSessionSearchInitResult
     implements Serializable {

	/**
	 * Fixed version id so that instances already serialized stay readable; changing it breaks
	 * deserialization.
	 */
	private static final long serialVersionUID = -5058303733481482748L;
	public String sessionOid;
	public Map sourcesInitResults;
	/**
	 * Milisegundos que ha tardado en ejecutarse la fase Init (búsquedas para establecer browser + búsqueda de la primera página)
	 */
	public long initPerformMillis = Long.MIN_VALUE;
	/////////////////////////////////////////////////////////////////////////////////////////////
	//	  CONSTRUCTORES
	/////////////////////////////////////////////////////////////////////////////////////////////
	public R01MSessionSearchInitResult() {
		super();
		// A Hashtable rejects null keys and null values, so adding a result whose source id is
		// null throws NullPointerException.
		sourcesInitResults = new Hashtable();
	}
	public void addSourceInitResult(final R01MSearchSourceInitResult srcSrchInitResult, final long srcInitPerformMillis)  {
		// Overwrites any time already recorded on the source result. A null srcSrchInitResult
		// throws NullPointerException.
		srcSrchInitResult.setInitPerformMillis(srcInitPerformMillis);
		// Adding a second result for the same source id replaces the first one.
		sourcesInitResults.put(srcSrchInitResult.getSourceOid(),srcSrchInitResult);		
	}
	public R01MSearchSourceInitResult getSourceInitResult(final String srcId) {
		// The null check only matters after setSourcesInitResults(null). The cast throws
		// ClassCastException if the map holds other value types.
		return sourcesInitResults == null ? null : (R01MSearchSourceInitResult)sourcesInitResults.get(srcId);
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	//	  GETTERS/SETTERS
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * @return the sessionOid
	 */
	public String getSessionOid() {
		return sessionOid;
	}
	/**
	 * @param theSessionOid the sessionOid to set
	 */
	public void setSessionOid(String theSessionOid) {
		this.sessionOid = theSessionOid;
	}
	/**
	 * @return the sourcesInitResults
	 */
	public Map getSourcesInitResults() {
		return sourcesInitResults;
	}
	/**
	 * @param thsSourcesInitResults the sourcesInitResults to set
	 */
	public void setSourcesInitResults(Map thsSourcesInitResults) {
		// A replacement map may not be a Hashtable, and in that case its rules on null keys and on
		// synchronization apply instead.
		this.sourcesInitResults = thsSourcesInitResults;
	}
	/**
	 * @return the initPerformMillis
	 */
	public long getInitPerformMillis() {
		return initPerformMillis;
	}
	/**
	 * @param theInitPerformMillis the initPerformMillis to set
	 */
	public void setInitPerformMillis(long theInitPerformMillis) {
		this.initPerformMillis = theInitPerformMillis;
	}
}
