/*
 * Checks AuxDataManager.getAuxData, which returns a map of codes to texts for a named data set of
 * the r01f configuration, built by the loader that set is configured with. The tests cover each
 * kind of loader, caller properties that override the configured ones without sticking, and the
 * exception raised for an unknown set or a failing loader.
 */
package com.solmevo.r01f.auxdata;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The data sets of r01f.properties.xml: testDataSet (TestAuxDataLoaderImpl), idiomas (table TB_IDIOMAS of the
 * connection "test"), provincias (file /auxdata/provincias.txt).
 */
class AuxDataManagerTest {

	@Test
	void dataSetsAreLoadedByTheirConfiguredLoader() throws Exception {
		// Caller properties come as an array of name/value pairs, here a single lang=es pair.
		Map test = AuxDataManager.getAuxData("r01f","testDataSet",new String[][] {{"lang","es"}});
		assertEquals(4,test.size());
		assertEquals("texto-3",test.get("3"));

		Map idiomas = AuxDataManager.getAuxData("r01f","idiomas",(Map)null);
		assertEquals(Map.of("es","Castellano","eu","Euskara","en","English"),idiomas);

		Map provincias = AuxDataManager.getAuxData("r01f","provincias",new String[][] {{"lang","es"}});
		assertEquals(Map.of("A","Alava","BI","Bizkaia","SS","Gipuzkoa"),provincias);
	}

	@Test
	void callerPropertiesHoldForThatCallOnly() throws Exception {
		// The sql property replaces the configured query for this call alone, so the next call
		// without properties again returns all three languages.
		Map es = AuxDataManager.getAuxData("r01f","idiomas",new String[][] {{"sql","SELECT CODIGO, VALOR FROM TB_IDIOMAS WHERE CODIGO = 'es'"}});
		assertEquals(Map.of("es","Castellano"),es);
		assertEquals(3,AuxDataManager.getAuxData("r01f","idiomas",(Map)null).size());
	}

	@Test
	void anUnknownDataSetOrAFailingLoaderIsAnAuxDataLoaderException() {
		assertThrows(AuxDataLoaderException.class,() -> AuxDataManager.getAuxData("r01f","none",(Map)null));
		assertThrows(AuxDataLoaderException.class,() -> AuxDataManager.getAuxData("r01f","idiomas",new String[][] {{"sql","SELECT X FROM NONE"}}));
		assertThrows(AuxDataLoaderException.class,() -> AuxDataManager.getAuxData("r01f","provincias",new String[][] {{"filePath","/auxdata/none.txt"}}));
	}
}
