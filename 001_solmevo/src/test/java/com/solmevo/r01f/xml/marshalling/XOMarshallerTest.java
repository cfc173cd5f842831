/*
 * Exercises object-to-XML mapping driven by the classpath mapping /xom/pedidoMapping.xml. A Pedido
 * with scalars, a date, a nested Cliente bean, lists, an array, maps and raw XML text is written
 * to XML, read back and written again. The XML is checked for how each member is rendered and for
 * a stable round trip. The marshaller is also built from the mapping given as text, as a file and
 * as a stream. Finally, the failures that must surface as XOMarshallerException are checked.
 */
package com.solmevo.r01f.xml.marshalling;

import static org.junit.jupiter.api.Assertions.*;

import com.solmevo.r01f.util.XMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;

class XOMarshallerTest {

	/**
	 * This mapping resource path is passed to XOManager as is, and resolved with getResource for
	 * the File and stream variants.
	 */
	private static final String MAP = "/xom/pedidoMapping.xml";

	private static Pedido _pedido() throws Exception {
		Pedido p = new Pedido();
		p.oid = "p1";
		p.unidades = 3;
		p.importe = 12.5;
		p.urgente = true;
		// This text holds characters that XML must escape, so its expected output is a CDATA
		// section.
		p.nota = "a < b & c";
		// The date is midnight on 15 March 2024 in the default time zone. The mapping writes it as
		// 15/03/24, and reading it back must give the same instant.
		p.fecha = new SimpleDateFormat("dd/MM/yyyy").parse("15/03/2024");
		p.cliente = new Cliente();
		p.cliente.setNif("X1");
		p.cliente.setNombre("Peña & Co");
		p.lineas = new ArrayList(Arrays.asList(new Linea("l1",3),new Linea("l2",7)));
		p.etiquetas = new ArrayList(Arrays.asList("rojo","verde"));
		p.codigos = new String[] {"c1","c2"};
		p.lineasPorOid = new LinkedHashMap();
		p.lineasPorOid.put("l1",p.lineas.get(0));
		p.lineasPorOid.put("l2",p.lineas.get(1));
		p.extras = new XMap();
		p.extras.put("a","1");
		p.extras.put("b","2");
		// This markup is expected to be embedded verbatim as the content of config, not escaped.
		p.config = "<opciones><opcion id='1'>si</opcion></opciones>";
		// cache is not in the mapping, so it must not be written and it reads back as null.
		p.cache = "no se serializa";
		return p;
	}

	@Test
	void roundTripThroughXOManager() throws Exception {
		Pedido p = _pedido();
		String xml = XOManager.getXML(MAP,p);
		assertTrue(xml.startsWith("<pedido "),xml);
		assertTrue(xml.contains("unidades='3'"),xml);
		assertTrue(xml.contains("<nota><![CDATA[a < b & c]]></nota>"),xml);
		assertTrue(xml.contains("<fecha>15/03/24</fecha>"),xml);
		assertTrue(xml.contains("<cliente nif='X1'>Peña &amp; Co</cliente>"),xml);
		assertTrue(xml.contains("<lineas><linea oid='l1'><cantidad>3</cantidad></linea><linea oid='l2'>"),xml);
		assertTrue(xml.contains("<etiquetas><etiqueta>rojo</etiqueta><etiqueta>verde</etiqueta></etiquetas>"),xml);
		assertTrue(xml.contains("<config>" + p.config + "</config>"),xml);
		assertFalse(xml.contains("cache"),xml);

		Pedido back = (Pedido)XOManager.getObject(MAP,xml);
		// everything written is read back: writing the read object gives the same XML
		assertEquals(xml,XOManager.getXML(MAP,back));
		assertEquals(3,back.unidades);
		assertEquals(12.5,back.importe);
		assertTrue(back.urgente);
		assertEquals(p.nota,back.nota);
		assertEquals(p.fecha,back.fecha);
		assertEquals("Peña & Co",back.cliente.getNombre());
		assertEquals(Arrays.asList("rojo","verde"),back.etiquetas);
		assertArrayEquals(p.codigos,back.codigos);
		// lineasPorOid is rebuilt keyed by OID, so a lookup by key still reaches the right Linea.
		assertEquals(7,((Linea)back.lineasPorOid.get("l2")).cantidad);
		// The map comes back as an XMap, not just any Map implementation.
		assertTrue(back.extras instanceof XMap);
		assertEquals("2",back.extras.get("b"));
		assertEquals(p.config,back.config);
		assertNull(back.cache);
	}

	@Test
	void marshallerFromMappingStringFileAndStream() throws Exception {
		File mapFile = new File(getClass().getResource(MAP).toURI());
		String xml = XOManager.getXML(MAP,_pedido());
		// The stream is closed by try-with-resources, after the constructor inside the block has
		// consumed it.
		try (InputStream mapIs = new FileInputStream(mapFile)) {
			XOMarshaller[] marshallers = {new XOMarshaller(Files.readString(mapFile.toPath())),
										  new XOMarshaller(mapFile),
										  new XOMarshaller(mapIs)};
			for (XOMarshaller m : marshallers) {
				// Each marshaller must reproduce XOManager's output for the same mapping, through
				// both the string entry points and the stream entry points.
				assertEquals(xml,m.marshall(m.unmarshall(xml)));
				assertEquals(xml,m.getXML(m.getObject(new java.io.ByteArrayInputStream(xml.getBytes()))));
			}
		}
	}

	@Test
	void errorsAreXOMarshallerExceptions() {
		// class not in the mapping, mapping file not found, date type without format
		assertThrows(XOMarshallerException.class,() -> XOManager.getXML(MAP,"texto"));
		assertThrows(XOMarshallerException.class,() -> XOManager.getXML("/xom/noExiste.xml",new Pedido()));
		// This inline mapping has a Date member without a format, so building the marshaller fails
		// before any data is read.
		assertThrows(XOMarshallerException.class,() -> new XOMarshaller("<classes><class name='A' package='p' fromElement='a'><member name='f' dataType='Date' fromElement='f'/></class></classes>"));
		// A root element that matches no class in the mapping also fails.
		assertThrows(XOMarshallerException.class,() -> XOManager.getObject(MAP,"<desconocido/>"));
	}
}
