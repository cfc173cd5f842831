package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;

/**
 * Resultados de una búsqueda en un origen determinado
 */
public class R01MSearchSourceResults
     implements Serializable {

	/**
	 * Fixed version id so that instances already serialized stay readable; changing it breaks
	 * deserialization.
	 */
	private static final long serialVersionUID = 4799008746406810070L;
	/**
	 * Id del origen
	 */
	private String sourceOid = null;
	/**
	 * Detalles del origen
	 */
	private R01MSearchSourceResume sourceDetails = null;
	/**
	 * numero de resultados para el origen y el idioma buscados
	 */
	private int numberOfResults = -1;
	/**
	 * numero de páginas de resultados
	 */
	private int numberOfPages = -1;
	/**
	 * numero de resultados por página
	 */
	private int numberOfResultsPerPage;
	/**
	 * Barra de navegación
	 */
	private R01MSearchNavBar navBar = null;
	
	/**
	 * Resultados matcheados por las condiciones de búsqueda
	 */
	private R01MSearchResultItem[] results = null;
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	//	  CONSTRUCTORES
	/////////////////////////////////////////////////////////////////////////////////////////////
	public R01MSearchSourceResults() {
		// sourceDetails stays null and the counts stay at -1. numberOfResultsPerPage is the
		// exception: it starts at 0, the int default.
		super();		
	}
	/**
	 * The summary holds only the source id. Its name and publication targets stay null.
	 */
	public R01MSearchSourceResults(final String newSourceOid) {
		sourceOid = newSourceOid;
		sourceDetails = new R01MSearchSourceResume();
		sourceDetails.setSourceOid(newSourceOid);
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	//	  GETTERS/SETTERS
	/////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return the sourceOid
	 */
	public String getSourceOid() {
		return sourceOid;
	}
	/**
	 * @param sourceOid the sourceOid to set
	 */
	public void setSourceOid(String sourceOid) {
		// Does not update sourceDetails, so the two source ids can diverge after this call.
		this.sourceOid = sourceOid;
	}
	/**
	 * @return the sourceDetails
	 */
	public R01MSearchSourceResume getSourceDetails() {
		return sourceDetails;
	}
	/**
	 * @param sourceDetails the sourceDetails to set
	 */
	public void setSourceDetails(R01MSearchSourceResume sourceDetails) {
		this.sourceDetails = sourceDetails;
	}
	/**
	 * @return the numberOfResults
	 */
	public int getNumberOfResults() {
		return numberOfResults;
	}
	/**
	 * @param numberOfResults the numberOfResults to set
	 */
	public void setNumberOfResults(int numberOfResults) {
		// The counts are independent. Nothing derives numberOfPages from numberOfResults and
		// numberOfResultsPerPage, so 25 results at 10 per page give 3 pages only if the caller
		// sets 3.
		this.numberOfResults = numberOfResults;
	}
	/**
	 * @return the numberOfPages
	 */
	public int getNumberOfPages() {
		return numberOfPages;
	}
	/**
	 * @param numberOfPages the numberOfPages to set
	 */
	public void setNumberOfPages(int numberOfPages) {
		this.numberOfPages = numberOfPages;
	}
	/**
	 * @return the numberOfResultsPerPage
	 */
	public int getNumberOfResultsPerPage() {
		return numberOfResultsPerPage;
	}
	/**
	 * @param numberOfResultsPerPage the numberOfResultsPerPage to set
	 */
	public void setNumberOfResultsPerPage(int numberOfResultsPerPage) {
		this.numberOfResultsPerPage = numberOfResultsPerPage;
	}
	/**
	 * @return the navBar
	 */
	public R01MSearchNavBar getNavBar() {
		return navBar;
	}
	/**
	 * @param navBar the navBar to set
	 */
	public void setNavBar(R01MSearchNavBar navBar) {
		this.navBar = navBar;
	}
	/**
	 * @return the results
	 */
	public R01MSearchResultItem[] getResults() {
		return results;
	}
	/**
	 * @param results the results to set
	 */
	public void setResults(R01MSearchResultItem[] results) {
		this.results = results;
	}

}
