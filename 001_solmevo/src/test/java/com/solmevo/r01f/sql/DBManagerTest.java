/*
 * Runs DBManager against the test connection of the r01f configuration. It covers parameterised
 * queries that return rows as maps, writing, reading and replacing CLOB and BLOB columns through
 * streams, and the SQLException raised for a missing row or connection. The row to work on is
 * named by a primary key map from column to value, built by _pk.
 */
package com.solmevo.r01f.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Against the connection "test" of r01f.properties.xml (the Oracle stand-in over H2, tables of r01f-schema.sql).
 */
class DBManagerTest {

	/**
	 * Builds a one-entry primary key map from a column name to its value.
	 */
	private static Map _pk(final String column,final String value) {
		Map pk = new HashMap();
		pk.put(column,value);
		return pk;
	}

	@Test
	void queryRowsAreKeyedByUpperCaseColumnWithStringValues() throws Exception {
		// Parameters bind in list order to the ? marks, and the alias nombre comes back as NOMBRE.
		List rows = new DBManager("r01f","test").executeQuery("select codigo, valor as nombre from TB_IDIOMAS where codigo = ? or codigo = ? order by codigo",
															   Arrays.asList("eu","es"));
		assertEquals(2,rows.size());
		// Each row is a map from upper-case column label to its value as a String.
		assertEquals(Map.of("CODIGO","es","NOMBRE","Castellano"),rows.get(0));
		assertEquals(Map.of("CODIGO","eu","NOMBRE","Euskara"),rows.get(1));
		// A null parameter list runs the statement without bindings; the table holds three rows.
		assertEquals(3,new DBManager("r01f","test").executeQuery("SELECT * FROM TB_IDIOMAS",null).size());
	}

	@Test
	void clobIsWrittenReadAndReplacedByAShorterText() throws Exception {
		// This constructor takes the connection properties directly, obtained for the same r01f
		// and test pair.
		DBManager dbMan = new DBManager(BDConnectionHelpper.obtainConnectionProperties("r01f","test"));
		Map pk = _pk("oid","1");
		Writer clobWriter = dbMan.getCLOBWriter("TESTLOBS","TEXTO",pk);
		clobWriter.write("AAAAA BBBBB CCCCC");
		clobWriter.close();
		Reader clobReader = dbMan.getCLOBReader("TESTLOBS","TEXTO",pk);
		char[] buf = new char[64];
		// read returns the number of chars read, 17 here, so the string covers only the stored
		// text.
		assertEquals("AAAAA BBBBB CCCCC",new String(buf,0,clobReader.read(buf)));
		clobReader.close();

		dbMan.updateCLOB("TESTLOBS","TEXTO",pk,"Vaya vaya");		// the rest of the old text is trimmed
		assertEquals("Vaya vaya",dbMan.loadCLOB("TESTLOBS","TEXTO",pk));
	}

	@Test
	void blobStreamsGiveBackTheBytesLastWritten() throws Exception {
		DBManager dbMan = new DBManager("r01f","test");
		Map pk = _pk("OID","2");
		byte[] first = new byte[1000];
		for (int i = 0; i < first.length; i++) first[i] = (byte)i;
		OutputStream os = dbMan.getBLOBOutputStream("TB_FICHEROS","CONTENIDO",pk);
		// Two writes of 600 and 400 bytes are followed by a second stream that writes only four
		// bytes; reading back exactly those four shows that a new output stream replaces the whole
		// content rather than overwriting a prefix.
		os.write(first,0,600);
		os.write(first,600,400);
		os.close();
		byte[] second = {9,8,7,6};
		os = dbMan.getBLOBOutputStream("TB_FICHEROS","CONTENIDO",pk);
		os.write(second);
		os.close();

		InputStream is = dbMan.getBLOBInputStream("TB_FICHEROS","CONTENIDO",pk);
		assertArrayEquals(second,is.readAllBytes());
		is.close();
		// the row was committed and unlocked: it can be written again at once
		dbMan.getBLOBOutputStream("TB_FICHEROS","CONTENIDO",pk).close();
	}

	@Test
	void aMissingRowOrConnectionIsAnSQLException() throws Exception {
		DBManager dbMan = new DBManager("r01f","test");
		// Streams need an existing row: a key with no match throws SQLException, and so does an
		// unknown connection name.
		assertThrows(SQLException.class,() -> dbMan.getBLOBInputStream("TB_FICHEROS","CONTENIDO",_pk("OID","none")));
		assertThrows(SQLException.class,() -> dbMan.getCLOBWriter("TESTLOBS","TEXTO",_pk("OID","none")));
		assertThrows(SQLException.class,() -> new DBManager("r01f","none"));
	}

	@Test
	void testMainWritesTheClobsOfRowOne() throws Exception {
		// Row 1 first gets a longer text, so finding exactly Vaya vaya after Test.main shows the
		// old tail was trimmed.
		new DBManager("r01f","test").updateCLOB("TESTLOBS","TEXTO",_pk("OID","1"),"previous text, longer than the last");
		com.solmevo.r01f.sql.Test.main(new String[0]);
		assertEquals("Vaya vaya",new DBManager("r01f","test").loadCLOB("TESTLOBS","TEXTO",_pk("OID","1")));
	}
}
