/*
 * Checks the search engine utilities. A query object is encoded as a string or a URL and decoded
 * back to the same keys. Queries are read from both URL forms, and parameters and query values are
 * sanitized. Decoded parts are compared through their keys.
 */
package com.solmevo.r01m.utils.searchengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmevo.r01m.objects.searchengine.query.R01MBaseSearchedObj;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedMetaData;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class R01MSearchEngineUtilsTest {

	private static List<String> _keys(final List<?> objs) {
		// The query lists are raw, so each element is cast to R01MBaseSearchedObj to read its key.
		return objs.stream().map(o -> ((R01MBaseSearchedObj)o).getKey()).collect(Collectors.toList());
	}

	@Test
	void theStringFormDecodesIntoTheSameQuery() {
		R01MQueryObject qry = new R01MQueryObject();
		qry.addServer("s1");
		qry.addDataRepository("s1","r1");
		qry.addArea("s1","r1","a1");
		// Each storage level names its parents, down to the work area.
		qry.addWorkArea("s1","r1","a1","w1");
		qry.addContentCluster("euskadi");
		qry.addContentType("ayuda_subvencion");
		qry.addMetaData("amount","BETWEEN","100,200");
		qry.addMetaData("status","IN","(16,17)");
		qry.addMetaData("createDate","GTE","2011/01/01");
		qry.addOrderByMetaData("createDate",null,"DESC");
		qry.addANDStructureCatalog("label1");
		qry.addORStructureCatalog("label2");
		qry.addPublishRepository("web01");
		qry.setPresentationProperty(R01MQueryObject.PRESENTATION_PAGE_SIZE,"5");

		String encoded = R01MSearchEngineUtils.encodeQueryObjectInString(qry);
		// The string form starts with "i:" and the query oid, then holds one "code:value;" pair
		// per part, in the order server, repository, area, work area, cluster, type.
		assertTrue(encoded.startsWith("i:" + qry.getQueryOid() + ";sS:s1;sR:r1;sA:a1;sW:w1;tC:euskadi;tT:ayuda_subvencion;"),encoded);
		R01MQueryObject decoded = R01MSearchEngineUtils.decodeURLInQueryObject(encoded);
		assertEquals(qry.getQueryOid(),decoded.getQueryOid());
		// The decoded work area keeps its whole chain in the key: "s1.r1.a1.w1".
		assertEquals(List.of("s1.r1.a1.w1"),_keys(decoded.getWorkAreas()));
		assertEquals(_keys(qry.getContentTypes()),_keys(decoded.getContentTypes()));
		// Metadata keys are name.operator.value, with the value kept as written, commas and
		// parentheses included.
		assertEquals(List.of("amount.BETWEEN.100,200","status.IN.(16,17)","createDate.GTE.2011/01/01"),_keys(decoded.getMetaData()));
		// An order-by given null as its second argument keys as "createDate.DESC".
		assertEquals(List.of("createDate.DESC"),_keys(decoded.getOrderBy()));
		assertEquals(List.of("label1"),_keys(decoded.getCatalogLabelsAnd()));
		assertEquals(List.of("label2"),_keys(decoded.getCatalogLabelsOr()));
		assertEquals(List.of("web01"),_keys(decoded.getPublishRepositories()));
		assertEquals("5",decoded.getPresentationProperty(R01MQueryObject.PRESENTATION_PAGE_SIZE));
	}
	@Test
	void orMetaDataInTheUrlFormStaysOr() throws Exception {
		R01MQueryObject qry = new R01MQueryObject();
		qry.addMetaData("status","EQ","16");
		qry.addORMetaData("lang","EQ","eu");
		// The URL form is percent-encoded, so it is decoded with UTF-8 first.
		String url = URLDecoder.decode(R01MSearchEngineUtils.encodeQueryObjectInURL(qry),StandardCharsets.UTF_8);
		R01MQueryObject decoded = R01MSearchEngineUtils.decodeURLInQueryObject(url);
		assertEquals(List.of("status.EQ.16"),_keys(decoded.getMetaData()));
		// OR metadata is decoded into its own list, apart from the AND metadata.
		assertEquals(List.of("lang.EQ.eu"),_keys(decoded.getORMetaData()));
	}
	@Test
	void queriesAreReadFromUrls() {
		// The r01kQry parameter carries the string form: tT:faq gives the type faq, and cA:label1
		// gives an AND catalog label.
		R01MQueryObject v2 = R01MSearchEngineUtils.obtainQueryObjectFromUrl("http://host/search.jsp?r01kQry=tT:faq;cA:label1");
		assertEquals(List.of("faq"),_keys(v2.getContentTypes()));
		assertEquals("ayudas",R01MSearchEngineUtils.obtainQueryObjectFromUrl("http://host/search.jsp?fullText=ayudas").getFullText());

		// v1: the types are translated and the extra parameters (language) are not part of the query
		R01MQueryObject v1 = R01MSearchEngineUtils.obtainQueryObjectFromUrl("http://host/search.jsp?languageAplication=es&languageSearch=eu&numberOfElements=20"
																		  + "&typesId=5;6&nodeId=label1&attributeId=amount&attributeName=Importe&amountOperation=GT&amount=100");
		// The numeric ids 5 and 6 become type oids. nodeId becomes an AND label, and the attribute
		// and operation parameters combine into amount.GT.100.
		assertEquals(List.of("ayuda_subvencion","autorizacion"),_keys(v1.getContentTypes()));
		assertEquals(List.of("label1"),_keys(v1.getCatalogLabelsAnd()));
		assertEquals(List.of("amount.GT.100"),_keys(v1.getMetaData()));
		// The page size comes out as "10" although numberOfElements is 20.
		assertEquals("10",v1.getPresentationProperty(R01MQueryObject.PRESENTATION_PAGE_SIZE));
	}
	@Test
	void sanitizingRemovesScriptsAndTags() {
		// The script element is dropped together with its contents, while other tags are stripped
		// and their text is kept; a javascript: value becomes empty.
		assertEquals("ayudas 2011",R01MSearchEngineUtils.sanitizeParam("ayudas <script>alert(1)</script><b>2011</b>"));
		assertEquals("",R01MSearchEngineUtils.sanitizeParam("javascript:alert(1)"));
		R01MQueryObject qry = new R01MQueryObject();
		qry.addMetaData("name","LIKE","<i>vivienda");
		// sanitizeQuery cleans the metadata values in place, so "<i>vivienda" becomes "vivienda".
		R01MSearchEngineUtils.sanitizeQuery(qry);
		assertEquals("vivienda",((R01MSearchedMetaData)qry.getMetaData().get(0)).getValue());
	}
}
