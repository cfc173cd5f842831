/*
 * Serializes DOM nodes to strings and re-serializes XML text. write delegates to
 * XMLSerializerHelper.getOuterXML and returns an error message in place of XML instead of
 * throwing. getTagFormatedXML parses a string with external entities disabled, serializes the
 * document through write, and cuts off the leading declaration so the result begins at the root
 * tag. isTextNode accepts text and CDATA nodes, and main runs getTagFormatedXML on an in-memory
 * document and logs the result.
 */
package com.solmevo.r01f.xml.utils;

import com.solmevo.r01f.log.R01FLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Herramientas XML: Serializer, parser, ...
 */
public final class XMLUtils {
/**
 * Pasa un docuemento DOM a String.
 * @param doc el documento XML
 * @return el text (String) del documento
 */
public static String write(final Document doc,final String outEncoding) {
	// A null document gives null; otherwise only the document element is serialized, so top-level
	// comments or processing instructions outside it are not written.
	if (doc == null) return null;
	return XMLUtils.write(doc.getDocumentElement(),outEncoding);
}
/**
 * Pasa un docuemento DOM a String.
 * @param n el nodo XML
 * @return el text (String) del documento
 */
public static String write(final Node n,final String outEncoding) {

	if (n == null) return null;

	String out = "";
	
	try {
		// If serialization fails, the caller receives the error message text in place of XML and
		// no exception.
		out = XMLSerializerHelper.getOuterXML(n,outEncoding);
	} catch(TransformerException tEx) {
		out = "Error al pasar el nodo DOM a String XML: " + tEx.toString();
	}
	
	return out;
}
/**
 * Devuelve si el nodo es un nodo de texto
 * @param n
 * @return
 */
public static boolean isTextNode(Node n) {
	if (n == null) return false;
	
	short nodeType = n.getNodeType();
	// TEXT_NODE and CDATA_SECTION_NODE both count as text; any other type, such as an element or a
	// comment, returns false.
	if (nodeType != Node.CDATA_SECTION_NODE && nodeType != Node.TEXT_NODE ) return false;
	return true;
}
/**
 * Parses nonTagFormatedXML, which must not be null, and returns it re-serialized with outEncoding,
 * starting at the root tag; parser setup and parse failures are reported as TransformerException.
 */
public static String getTagFormatedXML(final String nonTagFormatedXML,final String outEncoding) throws TransformerException {
	Document doc = null;
	 //añadido para leer el xml
	 DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
	 // Comments are dropped at parse time, so they do not appear in the output.
	 dfactory.setIgnoringComments(true);
	 String salida2=nonTagFormatedXML;
	 // When this single-quoted ISO-8859-1 declaration occurs, as many characters as it has are
	 // removed from the start, which assumes it opens the string; it is prepended again below, so
	 // input with or without it parses the same way.
	 if (salida2.indexOf("<?xml version='1.0' encoding='ISO-8859-1'?>")>-1)
		 salida2=salida2.substring("<?xml version='1.0' encoding='ISO-8859-1'?>".length());
	
	 dfactory.setNamespaceAware(true);
	 try {
		 // No se resuelven entidades externas
		 dfactory.setFeature("http://xml.org/sax/features/external-general-entities",false);
		 dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
		 dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
		 // Entity references stay as reference nodes and are not replaced by their text.
		 dfactory.setExpandEntityReferences(false);
		 // Se antepone la cabecera XML y se parsea el documento
		 InputSource is = new InputSource(new ByteArrayInputStream(("<?xml version='1.0' encoding='ISO-8859-1'?>"+salida2).getBytes("ISO-8859-1")));
		 doc = dfactory.newDocumentBuilder().parse(is);
	} catch (ParserConfigurationException pcEx) {
		throw new TransformerException("Error en la configuración del parser XML: " + pcEx.toString());
	} catch (SAXException saxEx) {
		throw new TransformerException("Error en el parseo SAX: " + saxEx.toString());
	} catch (IOException ioEx) {
		throw new TransformerException("Error en el parseo SAX: " + ioEx.toString());
	}
	String salida=XMLUtils.write(doc,outEncoding);
	// The first 38 characters, the length of a UTF-8 declaration, are removed; a declaration with
	// double quotes is also 38 characters long, so the cut ends right after its closing ?>.
	salida=salida.substring("<?xml version='1.0' encoding='UTF-8'?>".length());
	// The next step skips to the first remaining '<', which drops a line break after the
	// declaration, or the leftover tail of a longer declaration, so the result starts at the root
	// element.
	salida=salida.substring(salida.indexOf("<"));
	return salida;
}
/**
 * Manual test that reformats a sample request document and logs the result and the elapsed time,
 * printing any exception.
 */
public static void main(String[] args) {
	try {
		long t1 = System.currentTimeMillis();
		
		// Atributos para el test
		int testTimes = 1;
				
		for (int times=0; times < testTimes; times++) {			
			
			// Leer texto en formato normal
			String peticionPagoXML ="<peticionPago><expedienteAsociado></expedienteAsociado><entidadSIPCA></entidadSIPCA><imagenes><imagen id='1'><url><![CDATA[http://www.pagos.example/mipago/images/p72EJGVbilingueSmall.gif]]></url></imagen></imagenes><importe>1.11</importe><gastoGV>false</gastoGV><emisor><codigoPostal>010001</codigoPostal><nombreCastellano>Gobierno Vasco - Juventud y Acción Comunitaria</nombreCastellano><nombreEuskera>Eusko Jaurlaritza - Juventud y Acción Comunitaria</nombreEuskera><calle>Calle</calle><municipio>Municipio</municipio><cif>04833001</cif><territorio>Territorio</territorio><codigo>04833001-501</codigo></emisor><descripcion><castellano>Juventud</castellano><euskera>Juventud</euskera></descripcion><presentacion><instance>1</instance><conformidad>true</conformidad><idioma>ES</idioma><entidadesFinancieras><entidadFinanciera def='false' id='2095'/><entidadFinanciera def='false' id='2101'/><entidadFinanciera def='false' id='2097'/></entidadesFinancieras><mediosPago><medioPago def='false' id='02'/></mediosPago></presentacion><exentoPago>false</exentoPago><conceptosPeticionPago><conceptoPeticionPago><ivaRepercutido>false</ivaRepercutido><castellano>Juventud</castellano><tipoIVA>0.0</tipoIVA><importe>1.11</importe><baseImponible>0.0</baseImponible><numeroLinea>1</numeroLinea><euskera>Juventud</euskera></conceptoPeticionPago></conceptosPeticionPago><identificacion>111111</identificacion><modoPago>0</modoPago><referencia>0000000000047</referencia><informarSIPCA>false</informarSIPCA><mensajes><mensaje><castellano>El pago de esta liquidación se acredita mediante validación mecánica o justificante del ingreso de la Entidad Financiera colaboradora</castellano><euskera>Kitapen honen ordainketa balioztatze mekanikoaren bitartez egiaztatzen da, edota Finantza-erakunde laguntzaileak egindako diru sarreraren ziurtagiriaren bidez</euskera></mensaje></mensajes><aplicacion codigo='p72'><castellano>E_Pasarela de Pagos</castellano><euskera>Pasarela de Pagos</euskera><imagen id='1'><url><![CDATA[http://www.pagos.example/mipago/images/p72EJGVbilingueSmall.gif]]></url></imagen><responsable>Responsable Ejemplo (Organizacion)</responsable></aplicacion><fechaLimitePago>11/11/2011</fechaLimitePago><protocolo><urlVuelta><![CDATA[http://www.pagos.example]]></urlVuelta><urlValidacion><![CDATA[http://www.pagos.example/p72/p72ppaServlet?module=if]]></urlValidacion><pagoID>048330015010000000000047111111111</pagoID><urlResultado><![CDATA[http://www.pagos.example/p72/p72ppaServlet?module=if]]></urlResultado></protocolo></peticionPago>";
			// A null outEncoding is passed straight through write to XMLSerializerHelper, which
			// decides the output encoding.
			R01FLog.to("r01f.test").fine(XMLUtils.getTagFormatedXML(peticionPagoXML,null));
		}
		long t2 = System.currentTimeMillis();
		// The time is reported as whole seconds from integer division and as milliseconds, in the
		// same way as the transformer test.
		R01FLog.to("r01f.test").fine("\r\n\r\nTime Elapsed: "+( (t2-t1)/1000)+"sg - "+(t2-t1)+"msg");		
	} catch(Exception ex) {
		ex.printStackTrace();
	}
}
}
