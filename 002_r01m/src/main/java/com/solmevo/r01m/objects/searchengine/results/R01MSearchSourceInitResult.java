package com.solmevo.r01m.objects.searchengine.results;

import com.solmevo.r01f.util.R01FPager;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;

import java.io.Serializable;

/**
 *  Origen con la información para la navegación
 */

public class R01MSearchSourceInitResult
     implements Serializable {

	/**
	 * Fixed version id so that instances already serialized stay readable; changing it breaks
	 * deserialization.
	 */
	private static final long serialVersionUID = -5023356748318845436L;
	/**
	 * Id del origen
	 */
	public String sourceOid = null;
	/**
	 * Detalles del origen
	 */
	public R01MSearchSourceResume sourceDetails = null;
	/**
	 * Configuración de paginación en este origen
	 */
	public R01FPager pager;
	
	/**
	 * Guía de navegación dinámica
	 */
	public R01MSearchGuideElement[] guideFutureElements;
	
	/**
	 * Resultados obtenidos para el origen, de la primera página de resultados
	 */
	public R01MSearchResultItem[] firstPageSearchResults;
	/**
	 * Milisegundos que ha tardado en ejecutarse la fase Init (búsquedas para establecer browser + búsqueda de la primera página)
	 */
	public long initPerformMillis = Long.MIN_VALUE;
	
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	//	  CONSTRUCTORES
	/////////////////////////////////////////////////////////////////////////////////////////////
	public R01MSearchSourceInitResult() {
		// All fields keep their defaults here. They are public, so callers may also fill them
		// directly without the setters.
		super();
	}
	/**
	 * initPerformMillis stays at Long.MIN_VALUE until it is set, for example by
	 * R01MSessionSearchInitResult.addSourceInitResult.
	 */
	public R01MSearchSourceInitResult(final String newSearchSrcOid, final R01FPager newPager, 
					   final R01MSearchGuideElement[] newGuideFutureElements,
					   final R01MSearchResultItem[] newFirstPageSearchResults) {
		this();
		sourceOid = newSearchSrcOid;
		// A fresh summary holding only the source id, so that sourceOid and sourceDetails start
		// out equal. Its name and publication targets stay null.
		sourceDetails = new R01MSearchSourceResume();
		sourceDetails.setSourceOid(newSearchSrcOid);
		pager = newPager;
		guideFutureElements = newGuideFutureElements;
		firstPageSearchResults = newFirstPageSearchResults;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	//	  GETTERS/SETTERS
	/////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return the guideFutureElements
	 */
	public R01MSearchGuideElement[] getGuideFutureElements() {
		return guideFutureElements;
	}
	/**
	 * @param theGuideFutureElements the guideFutureElements to set
	 */
	public void setGuideFutureElements(final R01MSearchGuideElement[] theGuideFutureElements) {
		this.guideFutureElements = theGuideFutureElements;
	}
	/**
	 * @return the pager
	 */
	public R01FPager getPager() {
		return pager;
	}
	/**
	 * @param thePager the pager to set
	 */
	public void setPager(R01FPager thePager) {
		this.pager = thePager;
	}
	/**
	 * @return the sourceOid
	 */
	public String getSourceOid() {
		return sourceOid;
	}
	/**
	 * @param theSourceOid the sourceOid to set
	 */
	public void setSourceOid(String theSourceOid) {
		// Does not update sourceDetails, so the two source ids can diverge after this call.
		this.sourceOid = theSourceOid;
	}
	/**
	 * @return the sourceDetails
	 */
	public R01MSearchSourceResume getSourceDetails() {
		return sourceDetails;
	}
	/**
	 * @param theSourceDetails the sourceDetails to set
	 */
	public void setSourceDetails(R01MSearchSourceResume theSourceDetails) {
		this.sourceDetails = theSourceDetails;
	}
	/**
	 * @return the firstPageSearchResults
	 */
	public R01MSearchResultItem[] getFirstPageSearchResults() {
		return firstPageSearchResults;
	}
	/**
	 * @param theFirstPageSearchResults the firstPageSearchResults to set
	 */
	public void setFirstPageSearchResults(R01MSearchResultItem[] theFirstPageSearchResults) {
		this.firstPageSearchResults = theFirstPageSearchResults;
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
