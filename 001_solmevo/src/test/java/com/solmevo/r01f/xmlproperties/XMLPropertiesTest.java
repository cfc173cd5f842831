/*
 * Reads the properties of application tst from the classpath through the static XMLProperties
 * accessors. It checks typed reads, lists, access to a node and to a subtree, and the defaults
 * returned for missing keys. XMLExternalProperties is then checked when loaded from a path pattern
 * and from a stream.
 */
package com.solmevo.r01f.xmlproperties;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.solmevo.r01f.util.R01FProperties;

class XMLPropertiesTest {

	@Test
	void readsAnApplicationFileFromTheClasspath() {
		assertEquals("scott",XMLProperties.get("tst","db/user"));
		// A leading slash in the path gives the same value.
		assertEquals("scott",XMLProperties.getString("tst","/db/user"));
		assertEquals(5,XMLProperties.getInt("tst","db/pool"));
		assertTrue(XMLProperties.getBoolean("tst","db/debug"));
		assertEquals(Arrays.asList("alpha","beta"),XMLProperties.getPropertyList("tst","hosts/host"));
		Properties db = XMLProperties.getProperties("tst","db");
		assertEquals("5",db.getProperty("pool"));
		// The children of db become keys, and this file gives three of them.
		assertEquals(3,db.size());
		assertEquals("hosts",XMLProperties.getPropertyNode("tst","hosts").getNodeName());
		// the framework's own file ships with the jar
		assertEquals("CLASSPATH",XMLProperties.get("r01f","resourcesLoader/resourceFilesLoader"));
		// R01FProperties builds resource paths from the same file
		assertEquals("/tst/img/logo.gif",R01FProperties.getImage("tst","logo"));
	}

	@Test
	void missingKeysGiveNullOrTheDefault() {
		assertNull(XMLProperties.get("tst","db/none"));
		assertEquals("def",XMLProperties.get("tst","db/none","def"));
		// A missing int reads as Integer.MIN_VALUE unless a default is passed.
		assertEquals(Integer.MIN_VALUE,XMLProperties.getInt("tst","db/none"));
		assertEquals(7,XMLProperties.getInt("tst","db/none",7));
		// A value that is not a boolean, such as scott, reads as false instead of failing.
		assertFalse(XMLProperties.getBoolean("tst","db/user"));
		assertNull(XMLProperties.getPropertyList("tst","hosts/none"));
		assertNull(XMLProperties.getPropertyNode("nofile","db"));
	}

	@Test
	void externalPropertiesFromAPatternOrAStream() {
		// The [entityCode] part of the pattern picks the file for each application code, and here
		// tst must reach data with the same hosts list.
		XMLExternalProperties byPattern = new XMLExternalProperties("/[entityCode].properties.xml");
		assertEquals("beta",byPattern.getPropertyList("tst","hosts/host").get(1));
		String xml = "<properties><a><b>x</b></a></properties>";
		XMLExternalProperties byStream = new XMLExternalProperties(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		// When the properties come from a stream, the first argument does not pick the file.
		assertEquals("x",byStream.get("any","a/b"));
		assertEquals("x",byStream.get("any","a/b","def"));
	}
}
