package com.solmevo.r01f.rpcdispatcher;

import com.solmevo.r01f.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Llamada RPC: un módulo y las funciones de su ejecutor a invocar en orden.<br>
 * Su XML (el que se envía en el parámetro xmlRPC) es:
 * <pre>
 * 	&lt;rpcCall module="modulo"&gt;
 * 		&lt;function name="metodo"&gt;
 * 			&lt;param name="param1" dataType="String"&gt;valor&lt;/param&gt;
 * 		&lt;/function&gt;
 * 	&lt;/rpcCall&gt;
 * </pre>
 */
public class RPCCall {
	private String _module;
	private List _functions;	// null mientras no se añade ninguna función (se llama entonces a service())

	public RPCCall() {
		super();
	}
	public RPCCall(String module) {
		_module = module;
	}

	public String getModule() {
		return _module;
	}
	public void setModule(String module) {
		_module = module;
	}
	public void addFunction(RPCFunction function) {
		if (_functions == null) _functions = new ArrayList();
		_functions.add(function);
	}
	/**
	 * @return las funciones (RPCFunction) o null si no hay ninguna
	 */
	public Collection getFunctions() {
		return _functions;
	}
	public RPCFunction getFunction(int index) {
		return (RPCFunction)_functions.get(index);
	}

	/**
	 * @return el XML de la llamada (sin declaración xml)
	 */
	public String toXML() {
		StringBuffer sb = new StringBuffer("<rpcCall module=\"").append(_encode(_module)).append("\">");
		if (_functions != null) {
			for (Iterator it = _functions.iterator(); it.hasNext(); ) {
				RPCFunction function = (RPCFunction)it.next();
				sb.append("<function name=\"").append(_encode(function.getName())).append("\">");
				for (Iterator pit = function.getParameters().values().iterator(); pit.hasNext(); ) {
					RPCParameter param = (RPCParameter)pit.next();
					sb.append("<param name=\"").append(_encode(param.getName()))
					  .append("\" dataType=\"").append(_encode(param.getDataType())).append("\">")
					  .append(_encode((String)param.getValue())).append("</param>");
				}
				sb.append("</function>");
			}
		}
		return sb.append("</rpcCall>").toString();
	}

	/**
	 * Carga la llamada desde su XML (el que compone toXML)
	 * @param is el XML
	 * @throws SAXException si el XML no es valido o un parámetro no se ajusta a su tipo
	 */
	public void loadFromXML(InputStream is) throws SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// No se resuelven entidades externas
			factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			factory.newSAXParser().parse(is,new RPCCallLoader());
		} catch (ParserConfigurationException pcEx) {
			throw new SAXException("RPCCall:loadFromXML(): Error en la configuracion del parser: " + pcEx.getMessage());
		} catch (IOException ioEx) {
			throw new SAXException("RPCCall:loadFromXML(): Error de IO " + ioEx.getMessage());
		}
	}

	/**
	 * @return el javascript que declara la variable rpcCall[Modulo] con el XML de la llamada
	 * 		   (la que se pasa a RPCForm.sendRPCCall)
	 */
	public String getJavaScript() {
		String xml = toXML().replace("\\","\\\\").replace("'","\\'").replace("\r","\\r").replace("\n","\\n").replace("</","<\\/");
		return "\tvar rpcCall" + StringUtils.capitalizeFirstLetter(_module) + " = '" + xml + "';\r\n";
	}

	private static String _encode(String str) {
		return str != null ? StringUtils.encodeXMLEntities(str) : "";
	}

	private class RPCCallLoader extends DefaultHandler {
		private RPCFunction _currFunction;
		private String _paramName;
		private String _paramDataType;
		private StringBuffer _paramValue;

		public void startElement(String uri,String lName,String qName,Attributes attrs) {
			if (qName.equals("rpcCall")) {
				_module = attrs.getValue("module");
			} else if (qName.equals("function")) {
				_currFunction = new RPCFunction(attrs.getValue("name"));
				addFunction(_currFunction);
			} else if (qName.equals("param")) {
				_paramName = attrs.getValue("name");
				_paramDataType = attrs.getValue("dataType");
				_paramValue = new StringBuffer();
			}
		}
		public void characters(char[] buf,int offset,int len) {
			if (_paramValue != null) _paramValue.append(buf,offset,len);
		}
		public void endElement(String uri,String lName,String qName) throws SAXException {
			if (qName.equals("param")) {
				try {
					_currFunction.putParameter(new RPCParameter(_paramName,_paramDataType,_paramValue.toString()));
				} catch (RPCException rpcEx) {
					throw new SAXException(rpcEx.getRawMessage());
				}
				_paramValue = null;
			}
		}
	}
}
