package com.solmevo.r01f.rpcdispatcher;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.SAXException;

/**
 * Lee la respuesta &lt;rpcCallResult&gt; del servlet RPC:
 * <pre>
 * 	&lt;rpcCallResult&gt;&lt;dataType code='N'&gt;tipo&lt;/dataType&gt;&lt;returnValue&gt;valor&lt;/returnValue&gt;&lt;/rpcCallResult&gt;
 * </pre>
 */
public class RPCCallResultParser {
	/** Código del tipo del resultado (-1 si no se conoce) */
	public int resultTypeCode = -1;
	/** Tipo (nombre de la clase) del resultado */
	public String resultType;
	/** Contenido de returnValue tal cual (los objetos y los String pueden ser XML) sin los blancos de los extremos; null si no hay */
	public Object resultValue;

	/**
	 * @param is el XML de la respuesta (con la declaración ISO-8859-1 que pone el servlet)
	 * @throws SAXException si no es XML válido
	 */
	public RPCCallResultParser(InputStream is) throws SAXException {
		try {
			byte[] xmlBytes = is.readAllBytes();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			factory.newSAXParser().parse(new ByteArrayInputStream(xmlBytes),new DataTypeLoader());
			// el valor se toma tal cual del texto: puede ser marcado xml (objetos, String con xml)
			String xml = new String(xmlBytes,"ISO-8859-1");
			int start = xml.indexOf("<returnValue>");
			int end = xml.lastIndexOf("</returnValue>");
			if (start >= 0 && end > start) resultValue = xml.substring(start + "<returnValue>".length(),end).trim();
		} catch (ParserConfigurationException pcEx) {
			throw new SAXException("Error en la configuracion del parser: " + pcEx.getMessage());
		} catch (IOException ioEx) {
			throw new SAXException("Error de IO " + ioEx.getMessage());
		}
	}

	public String composeDebugInfo() {
		return "RPCCallResult: code=" + resultTypeCode + " type=" + resultType + " value=" + resultValue;
	}

	private class DataTypeLoader extends DefaultHandler {
		private StringBuffer _text;		// texto del elemento dataType

		public void startElement(String uri,String lName,String qName,Attributes attrs) {
			if (qName.equals("dataType")) {
				String code = attrs.getValue("code");
				if (code != null) resultTypeCode = Integer.parseInt(code.trim());
				_text = new StringBuffer();
			}
		}
		public void characters(char[] buf,int offset,int len) {
			if (_text != null) _text.append(buf,offset,len);
		}
		public void endElement(String uri,String lName,String qName) {
			if (qName.equals("dataType")) {
				resultType = _text.toString().trim();
				_text = null;
			}
		}
	}
}
