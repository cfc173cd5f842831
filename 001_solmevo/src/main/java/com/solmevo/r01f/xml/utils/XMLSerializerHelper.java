package com.solmevo.r01f.xml.utils;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * Serializa nodos DOM a texto XML
 */
public final class XMLSerializerHelper {
	/**
	 * Devuelve el XML de un nodo (el propio nodo incluido) precedido de la declaración XML
	 * @param node el nodo
	 * @param encoding la codificación de la declaración XML (UTF-8 si es null)
	 * @return el texto XML
	 * @throws TransformerException si no se puede serializar el nodo
	 */
	public static String getOuterXML(final Node node,final String encoding) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING,encoding != null ? encoding : "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT,"yes");
		StringWriter sw = new StringWriter();
		transformer.transform(new DOMSource(node),new StreamResult(sw));
		return sw.toString();
	}
}
