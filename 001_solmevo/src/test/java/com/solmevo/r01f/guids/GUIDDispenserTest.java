/*
 * Checks GUIDDispenserManager, which builds dispensers from configured or explicit definitions and
 * hands back the same instance for the same sequence. Ids are the prefix given by the definition
 * followed by hexadecimal digits, and a sequence with no definition falls back to GUIDGenerator.
 */
package com.solmevo.r01f.guids;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

class GUIDDispenserTest {

	@Test
	void configuredSimpleDispenserGivesDistinctIdsOfItsForm() throws Exception {
		GUIDDispenser disp = GUIDDispenserManager.createDispenser();			// r01f/default
		assertSame(disp,GUIDDispenserManager.createDispenser("r01f","default"));
		Set ids = new HashSet();
		for (int i = 0; i < 50; i++) {
			String id = disp.getGUID();
			assertTrue(id.matches("r01fdf[0-9a-f]{36}"),id);
			ids.add(id);
		}
		assertEquals(50,ids.size());
	}

	@Test
	void highLowDispenserCountsThroughItsLowKeyThenTakesANewHighKey() throws Exception {
		Properties props = new Properties();
		props.put("highKeyBytes","2");
		props.put("lowKeyBytes","1");
		props.put("persistClassName","com.solmevo.r01f.guids.MemoryGUIDPersist");
		// A 2-byte high key and a 1-byte low key: the first id is high 0001 and low 00, the low
		// byte counts up to ff, and the 257th id takes the new high key 0002.
		GUIDDispenser disp = GUIDDispenserManager.createDispenser(new GUIDDispenserDef("tst","hl","xx",HighLowGUIDDispenser.class.getName(),props));
		// The id starts with the definition's first and third fields, tst and xx.
		assertEquals("tstxx000100",disp.getGUID());
		assertEquals("tstxx000101",disp.getGUID());
		for (int i = 2; i < 256; i++) disp.getGUID();
		assertEquals("tstxx000200",disp.getGUID());
		// the framework's own job ids come from a high-low sequence
		assertTrue(GUIDDispenserManager.createDispenser("r01f","workerThreadPool").getGUID().matches("r01fwt[0-9a-f]{16}"));
	}

	@Test
	void unconfiguredSequenceUsesTheDefaultGenerator() throws Exception {
		GUIDDispenser disp = GUIDDispenserManager.createDispenser("r01f","sinDefinir");
		assertTrue(disp instanceof GUIDGenerator);
		assertTrue(disp.getGUID().matches("r01f0-[0-9a-f]{36}"));
		assertTrue(new GUIDGenerator().generateGUID("ab").matches("ab000-[0-9a-f]{36}"));
	}

	@Test
	void aClassThatIsNotADispenserIsRefused() {
		GUIDDispenserDef def = new GUIDDispenserDef("tst","bad","xx","java.lang.String",new Properties());
		assertThrows(GUIDDispenserException.class,() -> GUIDDispenserManager.createDispenser(def));
	}
}
