/*
 * Runs queries against a remote search engine over HTTP GET and pages through the results of a
 * single source, DEFAULT_SOURCE. Each factory turns its input (a query object, another query model
 * plus presentation settings, a query URL or query XML) into an R01MQueryObject and hands it to
 * the private constructor, which validates it, adds presentation defaults and fetches page 1 at
 * once. Every fetch builds a connection that carries the encoded query, the source id and the page
 * number, loads the XML response, renames digit-led elements and unmarshals it through MAP_FILE.
 * The instance keeps three pieces of state: the composed query, a Pager built from the first
 * response, and a cache of the last parsed response, which the navigation methods clear before
 * they move the pager and fetch again.
 */
package com.solmevo.r01m.objects.searchengine.session;

import com.solmevo.r01f.clone.CloneUtils;
import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSessionResults;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceResults;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.searchengine.R01MSearchEngineUtils;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;

import r01f.httpclient.HttpClient;
import r01f.httpclient.HttpConnectionStatement;
import r01f.httpclient.HttpRequestParameter;
import r01f.httpclient.HttpRequestStringParameter;
import r01f.util.Pager;
import r01f.util.types.Strings;

import r01mo.model.search.query.R01MSearchQuery;
import r01mo.model.search.results.presentation.R01MSearchResultsPresentation;

/**
 * 
 * R01MSearchSession encapsula las acciones lanzadas contra el motor de búsqueda, 
 * de forma que a través de sus métodos evidentes se puede usar la funcionalidad 
 * sin necesidad de conocer el API de búsqueda
 * 
 */
public class R01MSearchSession 
		  implements Serializable {

	private static final long serialVersionUID = -3559593268518671473L;

///////////////////////////////////////////////////////////////////////////////////////////
//	STATIC FIELDS
///////////////////////////////////////////////////////////////////////////////////////////
	
	/// Cargar las propiedades generales
	private static final String PAGE_SIZE = XMLProperties.get(R01MConstants.SEARCHENGINE_APPCODE,
															  "presentationProperties/pageSize");		// número máximo de resultados por página

	/**
	 * This value and PAGE_SIZE are both read once from the search engine's XML properties when the
	 * class loads, and either may be null; _composeEffectiveQuery then falls back to 9 and 10, but
	 * only when the query does not already carry the matching presentation property.
	 */
	private static final String NAVBAR_BLOCK_SIZE = XMLProperties.get(R01MConstants.SEARCHENGINE_APPCODE,
																	  "presentationProperties/navBarBlockSize");	// número máximo de botones de navegación a las distintas páginas

	/// LOGGING
	private static final String LOG_TYPE_ID = "r01m.searchEngine";
	
	/**
	 * True whenever the configured level for this log type is anything other than OFF; it gates
	 * the info and finest traces, while the severe trace for a blank response is written
	 * regardless.
	 */
	private static final boolean DEBUG = (R01FLog.getLogLevel(LOG_TYPE_ID).intValue() != Level.OFF.intValue()) ? true : false;

	/**
	 * The only source id sent to the engine and the only one read back from parsed results, so the
	 * pager and every results page refer to this source.
	 */
	private static final String DEFAULT_SOURCE = "contenidos.inter";	// fuente de búsqueda hardcoded
	
	
	/// Mapping de clases para convertirlas en XML / crearlas desde XML
	private static final String MAP_FILE = "/r01mQueryObjectMapping.xml";

///////////////////////////////////////////////////////////////////////////////////////////
//	FIELDS
///////////////////////////////////////////////////////////////////////////////////////////
	private	R01MQueryObject	 	     	    _query = null;		// query original
	/**
	 * Built once, from the first response, by getSearchResults; it stays null if that response had
	 * no results for DEFAULT_SOURCE.
	 */
	private Pager<Integer>       			_pager;				// pager
	/**
	 * getSearchResults reuses this only while it is non-null and the requested page equals the
	 * pager's current page; the navigation methods null it to force a new HTTP call.
	 */
	private R01MSearchSessionResults        _searchSessionResults; // resultados de búsqueda actuales
	
	
///////////////////////////////////////////////////////////////////////////////////////////
//	CONSTRUCTOR(S) AND BUILDER(S)
///////////////////////////////////////////////////////////////////////////////////////////
	public static R01MSearchSession forQuery(final R01MQueryObject qry) throws R01MSearchPerformerException {
		// Creating a session already performs the request for page 1, so any search failure
		// surfaces from the factory.
		return new R01MSearchSession(qry);
	}
	public static R01MSearchSession forQuery(final R01MSearchQuery qry) throws R01MSearchPerformerException {
		return R01MSearchSession.forQueryCustomizingResultsPresentation(qry,R01MSearchResultsPresentation.create());
	}
	public static R01MSearchSession forQueryCustomizingResultsPresentation(final R01MSearchQuery qry,
																    	   final R01MSearchResultsPresentation presentation) throws R01MSearchPerformerException {
		// The query model and presentation settings are merged into one R01MQueryObject before the
		// same path as forQuery(R01MQueryObject) is taken.
		R01MQueryObject qryV2 = R01MSearchQueryConverter.convert(qry,presentation);
		return R01MSearchSession.forQuery(qryV2);
	}
	public static R01MSearchSession forQueryURL(final String qryURL) throws R01MSearchPerformerException {
		R01MQueryObject newQry = R01MSearchEngineUtils.decodeURLInQueryObject(qryURL);
		return R01MSearchSession.forQuery(newQry);
	}
	public static R01MSearchSession forQueryXML(final String qryXML) throws R01MSearchPerformerException {
		R01MSearchSession outSession = null;
		try {
			// Unmarshalling is driven by MAP_FILE; a marshalling failure becomes an
			// R01MSearchPerformerException that keeps the original as its cause.
			R01MQueryObject newQry = (R01MQueryObject)XOManager.getObject(R01MSearchSession.MAP_FILE,qryXML);
			outSession = new R01MSearchSession(newQry);
		} catch (XOMarshallerException xoEx) {	
			throw new R01MSearchPerformerException("Error al convertir el XML de búsqueda a objetos: " + xoEx.getMessage(),
												   xoEx);
		}
		return outSession;
	}
	private R01MSearchSession(final R01MQueryObject newQry) throws R01MSearchPerformerException {
		this._query = newQry;
		_query.validate();
		// Validation runs on the caller's query before defaults are added, and the composed result
		// replaces _query, so getQuery and every later request use it; the call that follows
		// fetches page 1 and builds the pager while _pager is still null.
		_query = _composeEffectiveQuery(_query);
		
		// primera búsqueda
		this.getSearchResults(1);
	}
	public String queryAsXML() {
		if (_query == null) return null;
		
		String outXML = null;
		try {
			// Marshals the composed query through MAP_FILE; on failure the stack trace goes to
			// standard output and null is returned.
			outXML = XOManager.getXML(R01MSearchSession.MAP_FILE,this._query);
		} catch (XOMarshallerException xoEx) {	xoEx.printStackTrace(System.out);	}
		return outXML;
	}
	public String queryAsURL() {
		if (_query == null) return null;
		
		String outURL = null;
		try {
			// The URL reflects the pager's current page; any exception while building it prints
			// its stack trace and leaves the result null.
			HttpConnectionStatement conx = _createSearchEngineConnection(_query,
														  				 R01MSearchSession.DEFAULT_SOURCE,
														  				 _pager.getCurrentPageOrderNumber());
			outURL = conx.debugURL();
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}
		return outURL;
	}
	/**
	 * Obtiene el resultSet completo a partir de la query
	 * @param pageNum
	 * @return
	 * @throws R01MSearchPerformerException
	 */
	private R01MSearchSessionResults _retrieveSearchSessionResults(final int pageNum) throws R01MSearchPerformerException {
		if (R01MSearchSession.DEBUG) R01FLog.to(R01MSearchSession.LOG_TYPE_ID)  
										    .info("\r\n\r\n{SEARCH_SESSION}>> Obtener los resultados...");
		// Stores the parsed response as the cache before returning it, which is how
		// getSearchResults fills _searchSessionResults.
		R01MSearchSessionResults outSession = R01MSearchSession._doQueryUsingHttp(this._query,
																				  R01MSearchSession.DEFAULT_SOURCE,
																				  pageNum);
		this._searchSessionResults = outSession;
		return outSession;
	}
	/**
	 * Crea la llamada HTTP al motor de búsquedas
	 * @param query    la query
	 * @param sourceId la fuente
	 * @param pageNum  la página
	 * @return
	 * @throws MalformedURLException
	 */
	private static HttpConnectionStatement _createSearchEngineConnection(final R01MQueryObject query,
															   			 final String sourceId,
															   			 final int pageNum) throws MalformedURLException {
		HttpRequestStringParameter sourceIdParam = new HttpRequestStringParameter("r01kSrchSrcId",
																				  sourceId);
		// Both paging parameters carry the same number and are left out together when pageNum is 0
		// or negative; for page 3 the request has r01kTgtPg=3 and r01kPgCmd=3.
		HttpRequestStringParameter targetPageParam = pageNum > 0 ? new HttpRequestStringParameter("r01kTgtPg",Integer.toString(pageNum)) : null;
		HttpRequestStringParameter pageCmdParam = pageNum > 0 ? new HttpRequestStringParameter("r01kPgCmd",Integer.toString(pageNum)) : null;
		HttpRequestStringParameter queryParam = new HttpRequestStringParameter("r01kQry",
																			   R01MSearchEngineUtils.encodeQueryObjectInString(query));
		// Parameters go in the order page target, page command, source id, query; the initial
		// capacity of 2 only sizes the list, which grows to hold four.
		List<HttpRequestParameter> params = new ArrayList<HttpRequestParameter>(2);
		if (targetPageParam != null) params.add(targetPageParam);
		if (pageCmdParam != null) params.add(pageCmdParam);
		params.add(sourceIdParam);
		params.add(queryParam);
		
		String baseUrl = "http://www.search-portal.example/r01hSearchResultWar/r01hPresentationXML.jsp";
		HttpConnectionStatement conx = HttpClient.forUrl(baseUrl)
												 .withParameters(params)
												 .usingGETRequestMethod();
		return conx;
	}
	/**
	 * Realiza las llamada y parsea la respuesta
	 * @param query
	 * @param sourceId
	 * @param pageNum
	 * @return
	 * @throws R01MSearchPerformerException
	 */
	private static R01MSearchSessionResults _doQueryUsingHttp(final R01MQueryObject query,
														      final String sourceId,
														      final int pageNum) throws R01MSearchPerformerException {
		if (R01MSearchSession.DEBUG) R01FLog.to(R01MSearchSession.LOG_TYPE_ID)  
			    						    				.info("... fetching results from " + sourceId); 
		R01MSearchSessionResults outSession = null;
		try  {
			HttpConnectionStatement conx = R01MSearchSession._createSearchEngineConnection(query,
																						   sourceId,
																						   pageNum);
			String response = conx.loadAsString();
			// A blank or whitespace-only body counts as failure: the request URL and the query XML
			// are logged at severe level, regardless of DEBUG, before the exception is thrown.
			if (response.trim().length() == 0) {
				try {
					String qryURL = conx.debugURL();
					String qryXML = XOManager.getXML(R01MSearchSession.MAP_FILE,query);
					R01FLog.to(R01MSearchSession.LOG_TYPE_ID)
						   .severe(qryURL + "\r\n" + qryXML);	
				}catch (XOMarshallerException xoEx) {	
					// If the query cannot be marshalled for that log entry, this marshalling error
					// is thrown instead of the no-results message.
					throw new R01MSearchPerformerException("Error al convertir el XML de búsqueda a objetos: " + xoEx.getMessage(),
														   xoEx);
				}
				throw new R01MSearchPerformerException("NO se han obtenido resultados para la query: comprueba que la query es correcta!");
			}
			if (R01MSearchSession.DEBUG) R01FLog.to(R01MSearchSession.LOG_TYPE_ID)  
												.finest("... resultXML: " + response);
			// PATCH!: el mapping de objetos no es capaz de manejar un patrón de XML nodeName don números 
			String responseFixed = Strings.of(response).replaceAll("<([0-9])(.*)>(.*?)</\\1\\2>","<A$1$2>$3</A$1$2>") // envolver los números como nodeNames para que sea xPath compliant 
											.asString();
			// The replaceAll above puts an A before element names that start with a digit, which
			// XML names may not do; for example <1abc>x</1abc> becomes <A1abc>x</A1abc>, so the
			// mapping in MAP_FILE has to use the prefixed names.
			outSession = (R01MSearchSessionResults)XOManager.getObject(R01MSearchSession.MAP_FILE,responseFixed);
		} catch (Exception ex) {	 // XOMarshallerException
			// Every exception from the block, including the two R01MSearchPerformerException
			// thrown for a blank response, ends up here and is wrapped in a new
			// R01MSearchPerformerException with the original as its cause.
			throw new R01MSearchPerformerException(ex);
		}
		return outSession;
	}

///////////////////////////////////////////////////////////////////////////////////////////
//	SHOWING RESULTS
///////////////////////////////////////////////////////////////////////////////////////////
	public R01MSearchResultItem[] getCurrentPageSearchResults() throws R01MSearchPerformerException {
		// The cached page is returned when one is held, because the requested page is the pager's
		// current page.
		return this.getSearchResults(this._pager.getCurrentPageOrderNumber());
	}

	public R01MSearchResultItem[] getSearchResults(final int pageNum) throws R01MSearchPerformerException {
		if (R01MSearchSession.DEBUG) R01FLog.to(R01MSearchSession.LOG_TYPE_ID)  
											    .info("\r\n\r\n{SEARCH_SESSION}>> Obtener los resultados de la página " + pageNum 
											    	     + " del origen " + R01MSearchSession.DEFAULT_SOURCE);
		R01MSearchSessionResults session = null;
		// On the first call _pager is still null, but the null cache short-circuits the || so the
		// pager is not read; a request for any page other than the current one also triggers a
		// fetch.
		if (_searchSessionResults == null  									// no hay resultados de búsqueda (primera búsqueda)
		 || this._pager.getCurrentPageOrderNumber() != pageNum) {  	// se ha ido a una página != de la actual
			session = this._retrieveSearchSessionResults(pageNum);	// obtener los resultados de búsqueda
			// The pager is built only once, from the first response and for the page that was
			// asked for; later fetches reuse it, so its total stays the one reported then.
			if (this._pager == null) {
				this._pager = R01MSearchSession._initPager(session,
														   pageNum);
			}
		} else {
			session = this._searchSessionResults;
		}
		// Yields the items of DEFAULT_SOURCE, or null when there is no parsed response or it holds
		// no results for that source.
		return session != null ? session.getSearchSourceResults(R01MSearchSession.DEFAULT_SOURCE) != null 
						         ? session.getSearchSourceResults(R01MSearchSession.DEFAULT_SOURCE)
						                  .getResults()
						         : null
			   			 : null;
	}
	private static Pager<Integer> _initPager(final R01MSearchSessionResults session,
											 final int pageNum) {
		Pager<Integer> pager = null;
		// With no results for DEFAULT_SOURCE no pager is built and null is returned.
		R01MSearchSourceResults sourceResults = session.getSearchSourceResults(R01MSearchSession.DEFAULT_SOURCE); 
		if (sourceResults != null) {
			pager = new Pager<Integer>(sourceResults.getNumberOfResultsPerPage(),
								  	   sourceResults.getNavBar().getNavBarBlockSize());
			// One integer is added per reported result, 1 up to the total, so the pager's item
			// count equals that total; with 25 results it holds 1 to 25, and the page size comes
			// from the response, not the query.
			for (int i=1; i <= sourceResults.getNumberOfResults(); i++) {
				pager.addItem(i);
			}
			// Puts the pager on the page that was just fetched, so its current page matches the
			// cached results.
			pager.goToPage(pageNum);
		}
		return pager;
	}
	/**
	 * Devuelve los resultados como colección para poder usarlas con la taglib de jstl
	 * @param items 
	 * @return
	 */
	public static Collection<R01MSearchResultItem> getSearchResultItemsAsCollection(final R01MSearchResultItem[] items) {
		// Null in gives null out; otherwise the items keep their array order in a new list sized
		// to the array.
		if (items == null) return null;
		Collection<R01MSearchResultItem> outCol = new ArrayList<R01MSearchResultItem>(items.length);
		for (int i=0; i < items.length; i++) {
			outCol.add(items[i]);
		}
		return outCol;
	}
	
	
///////////////////////////////////////////////////////////////////////////////////////////
//	NAVIGATE THROUGH RESULTS PAGES
///////////////////////////////////////////////////////////////////////////////////////////
	public R01MSearchResultItem[] goToFirstPage() throws R01MSearchPerformerException {
		// Goes through goToPage, so when page 1 is already current the cached items come back
		// without a request.
		return this.goToPage(1);
	}
	public R01MSearchResultItem[] goToPrevPage() throws R01MSearchPerformerException {
		// The cache must be cleared first: once the pager has moved, the requested page equals the
		// current one, and getSearchResults would otherwise return the old page.
		_searchSessionResults = null;
		this._pager.goToPrevPage();
		return this.getSearchResults(this._pager.getCurrentPageOrderNumber());
	}
	public R01MSearchResultItem[] goToNextPage() throws R01MSearchPerformerException {
		_searchSessionResults = null;
		this._pager.goToNextPage();
		return this.getSearchResults(this._pager.getCurrentPageOrderNumber());
	}
	public R01MSearchResultItem[] goToLastPage(String sourceOid) throws R01MSearchPerformerException {
		_searchSessionResults = null;
		this._pager.goToLastPage();
		return this.getSearchResults(this._pager.getCurrentPageOrderNumber());
	}
	public R01MSearchResultItem[] goToPage(final int pageNum) throws R01MSearchPerformerException {
		// Unlike the step methods, this drops the cache only when the target differs from the
		// current page, so asking for the current page returns the cached items.
		if (_searchSessionResults != null 
		 && this._pager.getCurrentPageOrderNumber() != pageNum) _searchSessionResults = null;  // forzar una nueva llamada al motor... para pedir la nueva página al motor!
		this._pager.goToPage(pageNum);
		// The fetch uses the pager's current page after the move, not pageNum itself.
		return this.getSearchResults(this._pager.getCurrentPageOrderNumber());
	}
	

///////////////////////////////////////////////////////////////////////////////////////////
//	NAVIGATE THROUGH PAGINATION BAR BLOCKS (when there are a lot of pages)
///////////////////////////////////////////////////////////////////////////////////////////
	public R01MSearchResultItem[] goToPrevBlockLastPage() throws R01MSearchPerformerException {
		// Block navigation follows the same order as the page steps: clear the cache, move the
		// pager, fetch.
		_searchSessionResults = null;
		this._pager.goToPrevBlockLastPage();
		return this.getSearchResults(this._pager.getCurrentPageOrderNumber());
	}
	public R01MSearchResultItem[] goToNextBlockFirstPage(String sourceOid) throws R01MSearchPerformerException {
		_searchSessionResults = null;
		this._pager.goToNextBlockFirstPage();
		return this.getSearchResults(this._pager.getCurrentPageOrderNumber());
	}

///////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Compone la query efectiva 
	 * @param inQry
	 * @return
	 */
	private static R01MQueryObject _composeEffectiveQuery(final R01MQueryObject inQry) {
		// Defaults are applied to the object returned by CloneUtils.cloneByReflection, not to
		// inQry itself.
		R01MQueryObject outQry = (R01MQueryObject)CloneUtils.cloneByReflection(inQry);
		
		// propiedades de presentación
		if (outQry.getPresentationProperties() == null 
		 || outQry.getPresentationProperty("r01PageSize") == null) {
			// A property counts as missing when the whole presentation map is null or this key is
			// null; with no pageSize configured and none in the query, r01PageSize becomes 10.
			outQry.setPresentationProperty("r01PageSize",
										   R01MSearchSession.PAGE_SIZE == null ? "10" : R01MSearchSession.PAGE_SIZE);
		}
		if (outQry.getPresentationProperties() == null 
		 || outQry.getPresentationProperty("r01NavBarBlockSize") == null) {
			outQry.setPresentationProperty("r01NavBarBlockSize",
										   R01MSearchSession.NAVBAR_BLOCK_SIZE == null ? "9" : R01MSearchSession.NAVBAR_BLOCK_SIZE);
		}
		
		// búsqueda en documentos adjuntos?
		if (StringUtils.isEmptyString(outQry.getFullText())) {
						// With no full-text term, full-text search and the return of attachments
						// are both switched off, whatever the query asked for.
						outQry.setFullTextSearch(false);
						outQry.setReturnAttachments(false);
		}
		return outQry;
	}
		

///////////////////////////////////////////////////////////////////////////////////////////
//	GETTERS/SETTERS
///////////////////////////////////////////////////////////////////////////////////////////
	public R01MQueryObject getQuery() {
		// Returns the composed query with the defaults added at construction, not the object first
		// passed in.
		return _query;
	}
	public Pager<Integer> getPager() {
		return this._pager;
	}
}
