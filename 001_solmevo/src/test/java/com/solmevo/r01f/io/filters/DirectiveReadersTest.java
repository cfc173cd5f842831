/*
 * Tests the readers that find marked directives in character streams: DirectiveFilterReader with a
 * listener, SSIProcessor include handling, and the parser and replacer of XML data islands inside
 * HTML comments.
 */
package com.solmevo.r01f.io.filters;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectiveReadersTest {

	@Test
	void filterReaderSplicesListenerOutputAndDropsEmptyAnswers() throws IOException {
		final List<String> seen = new ArrayList<>();
		// The listener receives each whole directive, start and end marks included; the chars it
		// returns replace the directive, a null answer removes it, and comments without the # mark
		// pass unchanged.
		final DirectiveFilterReader r = new DirectiveFilterReader(new StringReader("a<!--#x-->b<!--#drop-->c<!-- plain -->"));
		r.addListener((text, index) -> {
			seen.add(text);
			return text.contains("drop") ? null : "X".toCharArray();
		}, "<!--#", "-->");
		final char[] buf = new char[100];
		final int n = r.read(buf, 0, buf.length);
		assertEquals("aXbc<!-- plain -->", new String(buf, 0, n));
		assertEquals(List.of("<!--#x-->", "<!--#drop-->"), seen);
		// Once the input is consumed the reader reports end of stream.
		assertEquals(-1, r.read());
	}

	@Test
	void ssiIncludesFilesFromTheDocumentRoot(@TempDir final Path docRoot) throws IOException {
		Files.createDirectories(docRoot.resolve("inc"));
		Files.writeString(docRoot.resolve("inc/part.html"), "<b>Año</b>\n", java.nio.charset.Charset.defaultCharset());
		final String doc = "<p><!--#include virtual='/inc/part.html'--></p><!--#include file=\"inc/part.html\" --><!--#echo var='X'-->";
		// The virtual path resolves from the document root and the file path relative to it, both
		// include the same part, and the echo directive produces nothing in the output.
		final String out = new SSIProcessor(docRoot.toString(), 8000).parseDocument(new StringReader(doc));
		assertEquals("<p><b>Año</b>\n</p><b>Año</b>\n", out);
	}

	@Test
	void dataIslandsAreFoundAndReplacedById() throws IOException {
		final String doc = "<h1/><!--@@@<xml id='a'><e>1</e></xml>@@@--><p/><!--@@@<xml id='b'>2</xml>@@@-->";
		assertArrayEquals(new String[] {"<xml id='a'><e>1</e></xml>", "<xml id='b'>2</xml>"},
						  new XMLDataIslandsInHTMLParser().findXMLDataIslandsInDocument(new StringReader(doc)));
		// With no islands the parser returns null rather than an empty array.
		assertNull(new XMLDataIslandsInHTMLParser().findXMLDataIslandsInDocument(new StringReader("<p/>")));

		final Map<String, String> xmls = new HashMap<>();
		// The replacement holds $1 and a backslash, which come out literally; only islands whose
		// id has a replacement change, so z keeps its text, the comment without an xml element is
		// left as is, and the count is 1.
		xmls.put("a", "<n>$1 \\x</n>");
		final XMLDataIslandsInHTMLReplacer replacer = new XMLDataIslandsInHTMLReplacer(xmls);
		final String page = "<!--@@<xml id=\"a\"><old/></xml>@@--><!--@@<xml id='z'>k</xml>@@--><!--@@ note @@-->";
		assertEquals(1, replacer.replaceXMLDataIslandsInDocument(new StringReader(page)));
		assertEquals("<!--@@<xml id=\"a\"><n>$1 \\x</n></xml>@@--><!--@@<xml id='z'>k</xml>@@--><!--@@ note @@-->",
					 replacer.getReplacedDocument());
	}

	@Test
	void directivesLongerThanTheDefaultMarkSurviveABufferRefill() throws IOException {
		// The island straddles the reader's first refill at 8000 chars
		final String island = "<!--@@<xml id='a'>" + "y".repeat(1000) + "</xml>@@-->";
		// 7500 chars before an island over 1000 chars long put the island across that boundary, so
		// the directive must be kept whole while the buffer refills.
		final String doc = "x".repeat(7500) + island + "end";
		final XMLDataIslandsInHTMLReplacer replacer = new XMLDataIslandsInHTMLReplacer(Map.of("a", "NEW"));
		assertEquals(1, replacer.replaceXMLDataIslandsInDocument(new StringReader(doc)));
		assertEquals("x".repeat(7500) + "<!--@@<xml id='a'>NEW</xml>@@-->end", replacer.getReplacedDocument());
	}
}
