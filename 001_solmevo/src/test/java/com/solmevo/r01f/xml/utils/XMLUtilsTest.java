/*
 * Checks XML helpers: re-serialising XML text, writing a DOM node as a document with an encoding
 * declaration, running an XSLT with parameters, and the text output of the XMLNode builder. The
 * expectations show the quoting each one produces: XMLUtils writes double quotes, while XMLNode
 * writes single quotes.
 */
package com.solmevo.r01f.xml.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.solmevo.r01f.xmlbuilder.XMLNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerException;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class XMLUtilsTest {

	@Test
	void tagFormatedXMLReparsesAndDropsTheDeclaration() throws Exception {
		// The input uses single quotes and has a declaration. The output is expected with double
		// quotes and no declaration, and with the CDATA section kept rather than escaped to
		// a&amp;b.
		String out = XMLUtils.getTagFormatedXML("<?xml version='1.0' encoding='ISO-8859-1'?><pago id='1'><importe>1.11</importe><url><![CDATA[a&b]]></url></pago>",null);
		assertTrue(out.startsWith("<pago id=\"1\">"),out);
		assertTrue(out.contains("<importe>1.11</importe>"),out);
		assertTrue(out.contains("<![CDATA[a&b]]>"),out);
		// An unclosed element makes this call fail with a TransformerException rather than a
		// parser exception.
		assertThrows(TransformerException.class,() -> XMLUtils.getTagFormatedXML("<pago>",null));
	}

	@Test
	void writeSerializesANodeWithTheDeclaration() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
											 .parse(new ByteArrayInputStream("<a><b x='1'>t</b></a>".getBytes()));
		// The first child of <a> is <b> because the input has no whitespace text nodes, so only
		// that subtree is written.
		String out = XMLUtils.write(doc.getDocumentElement().getFirstChild(),"ISO-8859-1");
		assertTrue(out.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\""),out);
		assertTrue(out.contains("<b x=\"1\">t</b>"),out);
		assertFalse(out.contains("<a>"),out);
	}

	@Test
	void applyXSLtoXMLPassesTheParameters() throws Exception {
		// The stylesheet prints the lang parameter, a colon and the number of hit elements, so two
		// hits with lang=es give es:2.
		String xsl = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				   + "<xsl:output method='text'/><xsl:param name='lang'/>"
				   + "<xsl:template match='/'><xsl:value-of select='$lang'/>:<xsl:value-of select='count(//hit)'/></xsl:template>"
				   + "</xsl:stylesheet>";
		Properties params = new Properties();
		params.setProperty("lang","es");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLTransformerHelper.applyXSLtoXML(new ByteArrayInputStream("<r><hit/><hit/></r>".getBytes()),
										   new ByteArrayInputStream(xsl.getBytes()),params,out);
		assertEquals("es:2",out.toString());
	}

	@Test
	void xmlNodeBuildsXMLText() {
		XMLNode node = new XMLNode("a");
		node.addAttribute("id","1");
		// The third argument set to true makes the text a CDATA section; c has no content and
		// prints self-closed.
		node.addSubNode(new XMLNode("b","x<y",true));
		node.addSubNode(new XMLNode("c"));
		assertEquals("<a id='1'><b><![CDATA[x<y]]></b><c/></a>",node.toString());
	}
}
