/*
 * Checks that named SQL statements in the classpath resource queries.xml are looked up by entity
 * and query id, whichever way the resource is handed in. It also checks that the parsed query map
 * prints as XML that rebuilds an equal map.
 */
package com.solmevo.r01f.sql;

import static org.junit.jupiter.api.Assertions.*;

import com.solmevo.r01f.sql.objects.R01FQueryMap;

import java.io.File;
import java.util.Map;

import org.junit.jupiter.api.Test;

class QueryManagerTest {

	@Test
	void namedSQLIsFoundByEntityAndIdFromAPathAFileOrAStream() throws Exception {
		QueryManager byPath = new QueryManager("/queries.xml");		// classpath, as r01f's resourcesLoader says
		QueryManager byFile = new QueryManager(new File(getClass().getResource("/queries.xml").toURI()));
		QueryManager byStream = new QueryManager(getClass().getResourceAsStream("/queries.xml"));
		// All three loaders must give identical answers, so one set of assertions runs over each.
		for (QueryManager mgr : new QueryManager[] {byPath,byFile,byStream}) {
			assertEquals("SELECT * FROM CLUSTERS",mgr.getQuerySQL("cluster","selectall"));
			assertEquals("SELECT * FROM CLUSTERS WHERE ID = ? AND SIZE < 10",mgr.getQuerySQL("cluster","byId"));
			assertEquals("SELECT COUNT(*) FROM NODES",mgr.getQuerySQL("node","count"));
			// A known entity without that id and an unknown entity both give null rather than
			// throwing.
			assertNull(mgr.getQuerySQL("node","selectall"));
			assertNull(mgr.getQuerySQL("other","count"));
		}
	}

	@Test
	void queryMapPrintsAsTheXMLItIsReadFrom() throws Exception {
		R01FQueryMap map = new R01FQueryMap(getClass().getResourceAsStream("/queries.xml"));
		assertEquals("SELECT * FROM CLUSTERS WHERE ID = ? AND SIZE < 10",((Map)map.get("cluster")).get("byId"));
		String xml = map.toXML();
		assertEquals(xml,map.toString());
		// Parsing the printed XML again must give an equal map, so toXML loses nothing that
		// equality compares.
		assertEquals(map,new R01FQueryMap(xml));
	}
}
