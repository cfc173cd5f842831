/*
 * Checks the message format of the framework's exceptions, their XML and HTML renderings, and the
 * DebugUtils contract checks. A message is "#number#: ", then the class and method where the
 * exception was built, then the text; an exception created without a number shows -1.
 */
package com.solmevo.r01f.exceptions;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import com.solmevo.r01f.debug.CheckException;
import com.solmevo.r01f.debug.DebugUtils;
import com.solmevo.r01f.debug.PreconditionException;

class ExceptionsTest {

	@Test
	void messagesCarryTheErrorNumberAndOrigin() {
		InitializeException ex = new InitializeException(12,"no se inicializa");
		// The origin part names this test class and method, which is where the exception was
		// constructed.
		assertTrue(ex.getMessage().startsWith("#12#: " + ExceptionsTest.class.getName() + ".messagesCarryTheErrorNumberAndOrigin("),ex.getMessage());
		assertTrue(ex.getMessage().endsWith("): no se inicializa"));
		assertTrue(ex.getDetailedMessage().contains("ERROR    : #12#: no se inicializa"));
		assertTrue(new IllegalClassException("sin numero").getMessage().startsWith("#-1#: "));
		assertTrue(ExceptionUtils.serializeExceptionStackTrace(ex).contains("messagesCarryTheErrorNumberAndOrigin"));
	}

	@Test
	void ejieExceptionKeepsItsNumber() {
		// EjieException is instantiated through an empty anonymous subclass; the serialVersionUID
		// only keeps that serializable subclass from getting the compiler warning.
		EjieException ex = new EjieException(33,"fallo",new IllegalStateException("causa")) {
			private static final long serialVersionUID = 1L;
		};
		assertEquals(33,ex.getErrorNumber());
		assertTrue(ex.getMessage().startsWith("#33#: "));
	}

	@Test
	void xmlAndHtmlFormatsAreWellFormed() throws Exception {
		InitializeException ex = new InitializeException(5,"exterior",new IllegalArgumentException("interior"));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
											 .parse(new ByteArrayInputStream(ex.toXML().getBytes(StandardCharsets.UTF_8)));
		// The outer exception and its cause each give one exception element, and the error element
		// carries the number as its code attribute.
		assertEquals(2,doc.getElementsByTagName("exception").getLength());
		assertEquals("5",((org.w3c.dom.Element)doc.getElementsByTagName("error").item(0)).getAttribute("code"));
		assertEquals("ExceptionsTest.java",doc.getElementsByTagName("file").item(0).getTextContent());
		String html = ex.toHtml();
		assertTrue(html.contains("<h4>interior</h4>"));
		// The HTML closes each cell before its row, never the reverse.
		assertFalse(html.contains("</tr></td>"));
	}

	@Test
	void contractChecksThrow() {
		assertThrows(CheckException.class,() -> DebugUtils.check(false,"no"));
		assertThrows(CheckException.class,() -> DebugUtils.check(""));
		assertThrows(PreconditionException.class,() -> DebugUtils.prec((Object)null));
		DebugUtils.check(true,"si");
		DebugUtils.prec("texto");
	}
}
