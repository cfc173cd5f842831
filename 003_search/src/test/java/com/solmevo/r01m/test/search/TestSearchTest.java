/*
 * Runs the TestSearch program end to end against an in-process search engine and checks what it
 * prints. The engine is built from an XML index and started on a free port. _runTestSearch sends
 * the program's HTTP traffic to that engine through the http.proxyHost and http.proxyPort system
 * properties, and captures System.out into a buffer. One test feeds the bundled index and checks
 * the printed query URL, the metadata condition, the summary line and both result pages. The other
 * feeds an index with no documents and checks for the no-results message.
 */
package com.solmevo.r01m.test.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import searchengine.SearchEngineServer;
import searchengine.SearchIndex;

/**
 * The search program against the local search engine (stubs/searchengine), reached as the http proxy
 */
class TestSearchTest {

	/**
	 * Returns everything TestSearch.main printed, decoded as UTF-8, for the given index.
	 */
	private static String _runTestSearch(final InputStream index) throws Exception {
		// Port 0 lets the system choose a free port; the port actually bound is read back from
		// getAddress for the proxy setting.
		HttpServer engine = SearchEngineServer.start(0,new SearchIndex(index));
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			System.setProperty("http.proxyHost","localhost");
			System.setProperty("http.proxyPort",Integer.toString(engine.getAddress().getPort()));
			// Autoflush is on so each line the program prints reaches the buffer without an
			// explicit flush.
			System.setOut(new PrintStream(out,true,StandardCharsets.UTF_8));
			TestSearch.main(new String[0]);
		} finally {
			// Every global change is undone even if main throws, because System.out and system
			// properties are shared by all tests running in the same JVM.
			System.setOut(stdout);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			engine.stop(0);
		}
		// The buffer is read only after the finally block, so the output is complete and the
		// engine is already stopped.
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void printsTheQueryAndTwoPagesOfResults() throws Exception {
		String out = _runTestSearch(SearchEngineServer.class.getResourceAsStream("/searchIndex.xml"));
		// Splitting on an optional carriage return followed by a newline keeps the checks valid
		// whatever line separator the program prints.
		String[] lines = out.split("\r?\n");
		// The first line is the request URL; only its fixed prefix and its URL-encoded query
		// suffix are checked.
		assertTrue(lines[0].startsWith("http://www.search-portal.example/r01hSearchResultWar/r01hPresentationXML.jsp?r01kTgtPg=1&r01kPgCmd=1&r01kSrchSrcId=contenidos.inter&r01kQry=i%3A"),lines[0]);
		assertTrue(lines[0].endsWith("%3BtC%3Aeuskadi%3BtF%3Aprocedimientos_administrativos%3BtT%3Aayuda_subvencion%3Bm%3AprocedureStatus.EQ.16%3Bo%3AcreateDate.ASC%3BcA%3Alabel1%3Bpp%3Ar01NavBarBlockSize.10%2Cr01PageSize.10"),lines[0]);
		assertTrue(out.contains("<condition op='EQ' oid='procedureStatus' value='16'/>"),out);
		// The summary reports 14 results in 2 pages of at most 10 items each.
		assertTrue(out.contains("\t- Resumen de la ejecución: 14 resultados en 2 páginas de 10 items (max) cada una"),out);
		// 14 results ordered by creation date: 10 on page 1, an empty line, 4 on page 2
		int first = 0;
		while (!lines[first].startsWith("-")) first++;
		// first is the index of the first result line, found by skipping every line that does not
		// start with a dash.
		assertEquals("-Ayudas para la compra de vehículos eficientes: Plan Renove",lines[first]);
		assertEquals("-Subvenciones para proyectos de cooperación: Convocatoria anual",lines[first + 9]);
		// Index first+9 is the tenth and last item of page 1, first+10 is the blank separator, and
		// first+11 to first+14 are the four items of page 2.
		assertEquals("",lines[first + 10]);
		assertEquals("-Ayudas a la producción audiovisual en euskera: Bases reguladoras",lines[first + 11]);
		assertEquals("-Ayudas a la instalación de energía solar: Solicitud",lines[first + 14]);
		// 10 items, 1 blank line and 4 items give 15 lines from first on, so nothing may follow
		// the last result.
		assertEquals(first + 15,lines.length);
	}
	@Test
	void aQueryThatFindsNothingEndsInTheProgramsErrorOutput() throws Exception {
		// An empty index element holds no documents, so the query matches nothing.
		String out = _runTestSearch(new ByteArrayInputStream("<index/>".getBytes(StandardCharsets.UTF_8)));
		assertTrue(out.contains("NO se han obtenido resultados para la query"),out);
		// With no results the summary line must not be printed at all.
		assertFalse(out.contains("Resumen de la ejecución"));
	}
}
