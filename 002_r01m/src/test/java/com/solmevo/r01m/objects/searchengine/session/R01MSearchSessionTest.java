/*
 * Runs search sessions against a local engine stub that loads its index from the searchIndex.xml
 * resource. The stub is started once for the class and stopped after all tests. It covers paging
 * and block navigation, and the same search run from a fluent query, from its string form and from
 * its XML. It also covers OR metadata conditions, reusing one query object, and the failure on a
 * query that finds nothing.
 */
package com.solmevo.r01m.objects.searchengine.session;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.utils.searchengine.R01MSearchEngineUtils;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import r01mo.model.oids.storage.R01MStorageAreaOID;
import r01mo.model.oids.storage.R01MStorageServerOID;
import r01mo.model.oids.storage.R01MStorageStoreOID;
import r01mo.model.search.query.R01MSearchQuery;
import r01mo.model.search.query.metadata.R01MSearchQueryLiteralMetaData;
import r01mo.model.search.query.metadata.R01MSearchQueryLiteralMetaDataCondition;
import r01mo.model.search.query.metadata.R01MSearchQueryNumberMetaData;
import r01mo.model.search.query.metadata.R01MSearchQueryNumberMetaDataCondition;
import r01mo.model.search.query.metadata.R01MSearchQueryOrderByMetaData;
import r01mo.model.search.results.presentation.R01MSearchResultsPresentation;
import searchengine.SearchEngineServer;
import searchengine.SearchIndex;

/**
 * Sesiones de búsqueda contra el motor en local (stubs/searchengine, con su índice), al que se llega como proxy http
 */
class R01MSearchSessionTest {

	/**
	 * The engine shared by all tests, started in startEngine.
	 */
	private static HttpServer _engine;

	@BeforeAll
	static void startEngine() throws Exception {
		// Port 0 lets the system choose a free port. The chosen port is then read back from the
		// server address for the proxy setting.
		_engine = SearchEngineServer.start(0,new SearchIndex(SearchEngineServer.class.getResourceAsStream("/searchIndex.xml")));
		System.setProperty("http.proxyHost","localhost");
		System.setProperty("http.proxyPort",Integer.toString(_engine.getAddress().getPort()));
	}
	@AfterAll
	static void stopEngine() {
		// Clearing the proxy properties keeps later code in the same JVM from being routed to a
		// stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		_engine.stop(0);
	}
	/**
	 * Maps results to their document oids, keeping a null array as null.
	 */
	private static String[] _docs(final R01MSearchResultItem[] items) {
		return items == null ? null : Arrays.stream(items).map(R01MSearchResultItem::getDocumentOid).toArray(String[]::new);
	}

	@Test
	void searchesPagesAndNavigates() throws Exception {
		// ayudas stored in s01/contenidos/ayudas with an amount between 2000 and 10000, the highest first, 3 per page
		R01MSearchQuery qry = R01MSearchQuery.create()
										.typedInAnyOfTheeseFamilies("procedimientos_administrativos")
										.storedIn(R01MStorageServerOID.forId("s01"),R01MStorageStoreOID.forId("contenidos"),R01MStorageAreaOID.forId("ayudas"),null)
										.mustMeetTheeseMetaDataConditions(R01MSearchQueryNumberMetaData.forMetaData("amount")
																	.usingCondition(R01MSearchQueryNumberMetaDataCondition.BETWEEN)
																	.with(2000,10000))
										.orderedBy(R01MSearchQueryOrderByMetaData.forMetaData("amount")
																	.order(R01MSearchQueryOrderByMetaData.R01MSearchQueryOrderBy.DESCENDING));
		// 9 matches at 3 per page make 3 pages. A block size of 2 puts pages 1 and 2 in the first
		// block and page 3 in the second.
		R01MSearchSession session = R01MSearchSession.forQueryCustomizingResultsPresentation(qry,R01MSearchResultsPresentation.create()
																												  .resultsPerPage(3)
																												  .resultsPagerBlockSize(2));
		assertEquals(9,session.getPager().getTotalNumberOfItems());
		assertEquals(3,session.getPager().getPageCount());
		// Page 1 holds the highest amounts, because the order is by amount descending.
		assertArrayEquals(new String[] {"d11","d14","d05"},_docs(session.getCurrentPageSearchResults()));
		assertArrayEquals(new String[] {"d15","d16","d01"},_docs(session.goToNextPage()));
		// After moving to page 2 the query URL carries the target page as r01kTgtPg=2.
		assertTrue(session.queryAsURL().contains("r01kTgtPg=2&"));
		assertArrayEquals(new String[] {"d02","d07","d08"},_docs(session.goToLastPage(null)));
		assertArrayEquals(new String[] {"d02","d07","d08"},_docs(session.goToNextPage()));		// stays on the last page
		// From page 3, in the second block, this goes to the last page of the first block, which
		// is page 2.
		assertArrayEquals(new String[] {"d15","d16","d01"},_docs(session.goToPrevBlockLastPage()));
		assertArrayEquals(new String[] {"d11","d14","d05"},_docs(session.goToPrevPage()));
		// From page 1, in the first block, this goes to the first page of the second block, which
		// is page 3.
		assertArrayEquals(new String[] {"d02","d07","d08"},_docs(session.goToNextBlockFirstPage(null)));
		assertArrayEquals(new String[] {"d15","d16","d01"},_docs(session.goToPage(2)));
		assertArrayEquals(new String[] {"d11","d14","d05"},_docs(session.goToFirstPage()));
		R01MSearchResultItem first = session.getCurrentPageSearchResults()[0];
		assertEquals("Subvenciones a la agricultura ecológica",first.getContentName());
		// Metadata values come back as strings; the amount 9000 reads as "9000".
		assertEquals("9000",first.getDocumentMetaData("amount"));
		assertEquals("ayuda_subvencion",first.getContentTypology().getTypeOid());
	}
	@Test
	void theQueryAsStringAndAsXMLRunTheSameSearch() throws Exception {
		// procedureStatus must be 17 or 99, and the document may carry label1 or label3; only d15
		// meets this.
		R01MSearchQuery qry = R01MSearchQuery.create()
										.mustMeetTheeseMetaDataConditions(R01MSearchQueryLiteralMetaData.forMetaData("procedureStatus")
																	.usingCondition(R01MSearchQueryLiteralMetaDataCondition.IN)
																	.with("17","99"))
										.canHaveStructureLabel("label1","label3");
		R01MSearchSession session = R01MSearchSession.forQuery(qry);
		assertArrayEquals(new String[] {"d15"},_docs(session.getCurrentPageSearchResults()));

		String encoded = R01MSearchEngineUtils.encodeQueryObjectInString(session.getQuery());
		// The string form is read back by forQueryURL and finds the same single document.
		assertArrayEquals(new String[] {"d15"},_docs(R01MSearchSession.forQueryURL(encoded).getCurrentPageSearchResults()));
		R01MSearchSession fromXML = R01MSearchSession.forQueryXML(session.queryAsXML());
		assertArrayEquals(new String[] {"d15"},_docs(fromXML.getCurrentPageSearchResults()));
		// The XML form keeps the query oid as well as the result.
		assertEquals(session.getQuery().getQueryOid(),fromXML.getQuery().getQueryOid());
	}
	@Test
	void orMetaDataConditionsReachTheEngine() throws Exception {
		R01MQueryObject qry = new R01MQueryObject();
		qry.addContentFamily("procedimientos_administrativos");
		// Both conditions go on the same metadata as alternatives: an amount of 12000 or 50000
		// gives d03 and d04.
		qry.addORMetaData("amount","EQ","12000");
		qry.addORMetaData("amount","EQ","50000");
		assertArrayEquals(new String[] {"d03","d04"},_docs(R01MSearchSession.forQuery(qry).getCurrentPageSearchResults()));
	}
	@Test
	void aQueryObjectCanStartSeveralSessions() throws Exception {
		R01MQueryObject qry = new R01MQueryObject();
		qry.addContentType("ayuda_subvencion");
		qry.setPresentationProperty(R01MQueryObject.PRESENTATION_PAGE_SIZE,"5000");		// over the max: validate() sets the max
		assertEquals(1000,R01MSearchSession.forQuery(qry).getPager().getPageSize());
		// A second session from the same query object gets the same capped page size of 1000.
		assertEquals(1000,R01MSearchSession.forQuery(qry).getPager().getPageSize());
	}
	@Test
	void aQueryThatFindsNothingFails() {
		R01MQueryObject qry = new R01MQueryObject();
		qry.addContentCluster("nowhere");
		// A cluster with no documents makes session creation throw, rather than give an empty
		// session.
		assertThrows(R01MSearchPerformerException.class,() -> R01MSearchSession.forQuery(qry));
	}
}
