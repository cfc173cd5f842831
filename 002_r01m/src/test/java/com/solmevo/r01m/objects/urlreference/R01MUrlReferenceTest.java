/*
 * Checks url references. It covers the defaults a new reference takes and how its text, link and
 * oids are read from its first result. It also covers the mapping between url type names, codes
 * and descriptions, the quoting of html link attributes, and the XML round trip of an html link
 * through the r01mHtmlLinkMap.xml mapping on the classpath.
 */
package com.solmevo.r01m.objects.urlreference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01m.utils.R01MConstantsUrlReferenceConfig;
import com.solmevo.r01m.utils.searchengine.R01MSearchResultsFormatterConstants;

import java.util.Set;

import org.junit.jupiter.api.Test;

class R01MUrlReferenceTest {

	@Test
	void aReferenceTakesItsJsEventsFromConfigAndReadsItsFirstResult() {
		R01MUrlReference ref = new R01MUrlReference();
		// A new reference already has three js event keys, a window width of "800" and its alias
		// url page flag set to "on".
		assertEquals(Set.of("onclick","onmousedown","onkeypress"),ref.getJsEvents().keySet());
		assertEquals("800",ref.getRefWindowAppearance().getRefWindowWidth());
		assertEquals("on",ref.getPageObject().getIsAliasUrlPage());
		// With no results the text is null, while the link and the content oid are empty strings.
		assertNull(ref.getRefText());
		assertEquals("",ref.getRefLink());
		assertEquals("",ref.getRefContentOid());

		R01MUrlResult result = new R01MUrlResult();
		result.setRefUrl("http://localhost/c1");
		result.setRefText("Contenido 1");
		// The detail map is keyed by the formatter constants, and the oid getters read these keys
		// from the first result.
		result.getResultDetail().put(R01MSearchResultsFormatterConstants.CONTENT_OID,"c1");
		result.getResultDetail().put(R01MSearchResultsFormatterConstants.DOCUMENT_OID,"d1");
		ref.getRefResults().add(result);
		// transformType turns the name "content" into its code, whose "es" description is
		// "Contenido".
		ref.setRefUrlType(R01MConstantsUrlReferenceConfig.transformType("content"));
		assertEquals("Contenido",R01MConstantsUrlReferenceConfig.getTypeDescription(ref.getRefUrlType()).get("es"));
		assertEquals("Contenido 1",ref.getRefText());
		assertEquals("http://localhost/c1",ref.getRefLink());
		assertEquals("c1",ref.getRefContentOid());
		assertEquals("d1",ref.getRefDocumentOid());
		// The detail has no publish repository entry, so the repository oid comes back as "".
		assertEquals("",ref.getRefDocumentRepositoryOid());
		// Index 1 is past the only result, and null comes back rather than an exception.
		assertNull(ref.getRefResult(1));
	}

	@Test
	void typeNamesMapToTheirOwnCodes() throws Exception {
		assertEquals(R01MConstantsUrlReferenceConfig.TYPE_CONTENT_LIST,R01MConstantsUrlReferenceConfig.transformType("contentList"));
		assertEquals(R01MConstantsUrlReferenceConfig.TYPE_SEARCH_CONTENTLIST,R01MConstantsUrlReferenceConfig.transformType("search_contentList"));
		// An empty name gives TYPE_WITHOUT_URL, and any unknown name falls back to
		// TYPE_EXTERNAL_URL.
		assertEquals(R01MConstantsUrlReferenceConfig.TYPE_WITHOUT_URL,R01MConstantsUrlReferenceConfig.transformType(""));
		assertEquals(R01MConstantsUrlReferenceConfig.TYPE_EXTERNAL_URL,R01MConstantsUrlReferenceConfig.transformType("other"));
		assertEquals("Lista de Contenidos",R01MConstantsUrlReferenceConfig.getTypeDescription(R01MConstantsUrlReferenceConfig.TYPE_CONTENT_LIST).get("es"));
		assertEquals("Tipo desconocido",R01MConstantsUrlReferenceConfig.getTypeDescription(R01MConstantsUrlReferenceConfig.TYPE_UNKNOW).get("es"));
		assertTrue(R01MConstantsUrlReferenceConfig.isValidType(R01MConstantsUrlReferenceConfig.TYPE_WITHOUT_URL));
		// 9 is not a valid type code.
		assertFalse(R01MConstantsUrlReferenceConfig.isValidType(9));
		assertEquals(R01MConstantsUrlReferenceConfig.TYPE_SEARCH_CONTENTLIST,R01MConstantsUrlReferenceConfig.transformTypeForPortalsMigration("SLIST"));
		// The migration mapping accepts "SLIST" but throws on an unknown name, unlike
		// transformType, which falls back.
		assertThrows(Exception.class,() -> R01MConstantsUrlReferenceConfig.transformTypeForPortalsMigration("other"));
	}

	@Test
	void unquotedLinkAttributesGetQuotes() {
		// The unquoted values page.html and _blank get double quotes, and the title, already
		// quoted, is left as it is.
		assertEquals("<a href=\"page.html\" title=\"x\" target=\"_blank\">",
					 R01MHtmlLink.validateHtmlTagAttributes("<a href=page.html title=\"x\" target=_blank>"));
	}

	@Test
	void aLinkIsMarshalledWithTheShippedMapping() throws Exception {
		R01MHtmlLink link = new R01MHtmlLink();
		link.setA("texto <b>");
		link.setHref("urlQue se");
		link.setUrltype(R01MConstantsUrlReferenceConfig.TYPE_PAGE);
		link.setOnclick("go()");
		String xml = XOManager.getXML("/r01mHtmlLinkMap.xml",link);
		// The output uses single-quoted attributes, and TYPE_PAGE is written as urlType='1'.
		assertTrue(xml.contains("urlType='1'") && xml.contains("href='urlQue se'"),xml);

		R01MHtmlLink back = (R01MHtmlLink)XOManager.getObject("/r01mHtmlLinkMap.xml",xml);
		// Markup in the text and a space in the href survive the round trip unchanged.
		assertEquals("texto <b>",back.getA());
		assertEquals("urlQue se",back.getHref());
		assertEquals(1,back.getUrltype());
		assertEquals("go()",back.getOnclick());
	}
}
