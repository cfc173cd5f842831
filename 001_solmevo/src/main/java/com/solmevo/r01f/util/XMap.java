/*
 * Keeps a map that can be written out as XML and rebuilt from XML, handing every Map call to an
 * inner HashMap. The stream and string constructors pass their input to loadFromXML, which runs a
 * SAX parse with the inner XMLMapLoader handler. That handler turns each element directly under a
 * "map" element into an entry, with the element name as key and its collected text as value. toXML
 * goes the other way, building a "Map" node with one child per entry. A null stream or string
 * leaves the inner map null, so Map methods then throw IllegalStateException while toXML yields an
 * empty "Map" node.
 */
package com.solmevo.r01f.util;

import com.solmevo.r01f.xmlbuilder.XMLNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Implementación de un Mapa que es posible salvar a XML y cargar desde
 * un fichero XML
 */
public class XMap 
  implements Map {
/////////////////////////////////////////////////////////////////////////////////////////
//	ATTRIBUTES
////////////////////////////////////////////////////////////////////////////////////////				
	private transient Map _map;
/////////////////////////////////////////////////////////////////////////////////////////
//	CONSTRUCTOR
////////////////////////////////////////////////////////////////////////////////////////				
	public XMap() {
		_map = new HashMap();
	}
	/**
	 * Mapa vacío con el tamaño inicial indicado (lo utiliza XOM para las colecciones XMLMap)
	 */
	public XMap(int size) {
		// Only presizes the inner HashMap; the map starts empty either way.
		_map = new HashMap(size);
	}
	public XMap(InputStream is) {
		// Returning here leaves _map null, which every Map method below rejects with
		// IllegalStateException.
		if (is==null) return;
		try {
			_map = loadFromXML(is);
		} catch (SAXException saxEx) { 
			_map = null;
			// Parse failures reach the caller as IllegalArgumentException, so callers need not
			// catch the checked SAXException.
			throw new IllegalArgumentException(saxEx.getMessage()); 
		}
	}
	public XMap(String inXMLStr) {
		if (inXMLStr==null) return;
		try {
			// getBytes() encodes with the platform default charset, so the parser reads whatever
			// bytes that charset yields for non-ASCII text.
			_map = loadFromXML(new ByteArrayInputStream(inXMLStr.getBytes()));
		} catch (SAXException saxEx) { 
			_map = null;
			throw new IllegalArgumentException(saxEx.getMessage()); 			
		}		
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	XML METHODS
////////////////////////////////////////////////////////////////////////////////////////			
	public String toString() {
		return toXML();
	}
	public String toXML() {
		XMLNode mapNode = new XMLNode("Map");
		if (_map==null) return mapNode.toString();
		Iterator it = _map.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry me = (Map.Entry)it.next();
	        // Keys and values are cast to String, so any other type in the map makes toXML throw
	        // ClassCastException; each key becomes an element name, which the loader later reads
	        // back as the key.
	        XMLNode currNode = new XMLNode((String)me.getKey(),(String)me.getValue());
	        mapNode.addSubNode(currNode);	    
	    }
	    return mapNode.toString(); 
	}
	public Map loadFromXML(InputStream is) 
	throws SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// No se resuelven entidades ni DTDs externos
			factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			// This is a parser-specific feature name; a parser that does not recognise it throws a
			// SAXException subclass, which leaves this method unchanged.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
			SAXParser saxParser = factory.newSAXParser();
			XMLMapLoader loader = new XMLMapLoader();
			saxParser.parse(is,loader);
			
			// The handler's map is returned directly and becomes this object's backing map.
			return loader.loadedMap;
		} catch (ParserConfigurationException pcEx) {
			throw new SAXException("Error en la configuración del parser: " + pcEx.getMessage());
		} catch (IOException ioEx) {
			throw new SAXException("Error de IO " + ioEx.getMessage());
		}
	}
	private class XMLMapLoader
	extends DefaultHandler {
	/////////////////////////////////////////////////////////////////////////////////////////
	//	ATTRIBUTES
	////////////////////////////////////////////////////////////////////////////////////////				
		public transient Map loadedMap;
		/**
		 * Matched case-insensitively, so the "Map" root written by toXML is accepted when reading
		 * back.
		 */
		private static final String MAP_TAG_NAME = "map";
		private transient String _currNodeName = null;
		private transient String _currNodeValue = null;
		/**
		 * Depth below the map element: 1 while inside an entry, and reaching 2 means an entry has
		 * a child element.
		 */
		private transient int _level = 0;
		
	/////////////////////////////////////////////////////////////////////////////////////////
	//	METHODS
	////////////////////////////////////////////////////////////////////////////////////////	
	    public void startDocument () {}
		public void startElement (String namespaceURI, String lName, String qName, Attributes attrs) 
		throws SAXException {
			_currNodeName = lName;
			// A factory that is not namespace-aware, as here, can report an empty local name, so
			// the qualified name is used instead.
			if ("".equals(_currNodeName)) _currNodeName = qName;
			
			if (_currNodeName.equalsIgnoreCase(MAP_TAG_NAME)) {
				_currNodeName = null;
				// The map is created on the map element itself, not at startDocument.
				loadedMap = new HashMap();
				return;
			}
			_level++;
			// For example, <Map><a><b/></a></Map>: a raises the level to 1, b raises it to 2, and
			// the parse stops with this exception.
			if (_level==2) throw new SAXException("El documento XML no tiene el formato adecuado para importar un Mapa");	
		}
		/**
		 * SAX may deliver one text run in several calls, so the pieces are appended rather than
		 * replaced.
		 */
		public void characters(char buf[], int offset, int len) {
			if (_currNodeValue==null) {
				_currNodeValue=new String(buf, offset, len);
			}
			else {
				_currNodeValue+=new String(buf, offset, len);
			}
		}
		public void endElement (String namespaceURI, String sName, String qName) {
			if (_currNodeName!=null) {
				// An empty element such as <a/> is stored with value "" rather than null.
				if (_currNodeValue==null) _currNodeValue = "";
				loadedMap.put(_currNodeName,_currNodeValue);
				_level--;
				// Clearing the name and value makes the closing map tag, and any tag without a
				// pending entry, add nothing.
				_currNodeName = null;
				_currNodeValue = null;
			}
		}
	    public void endDocument () {}

	}
/////////////////////////////////////////////////////////////////////////////////////////
//	MAP METHODS
////////////////////////////////////////////////////////////////////////////////////////				
	public void clear() {
		// Each Map method repeats this guard because _map is null when the object was built from a
		// null stream or string.
		if (_map==null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		_map.clear();
	}
	public boolean containsKey(Object obj) {
		if (_map==null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.containsKey(obj);
	}
	public boolean containsValue(Object obj) {
		if (_map==null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.containsValue(obj);
	}
	public Set entrySet() {
		if (_map==null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.entrySet();
	}
	/**
	 * equals and hashCode also delegate to the inner map, so an XMap equals any map with the same
	 * entries, but both throw if _map is null.
	 */
	public boolean equals(Object obj) {
		if (_map==null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.equals(obj);
	}
	public Object get(Object obj) {
		if (_map==null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.get(obj);
	}
	public int hashCode() {
		if (_map==null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.hashCode();
	}
	public boolean isEmpty() {
		if (_map==null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.isEmpty();
	}
	public Set keySet() {
		if (_map==null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.keySet();
	}
	public Object put(Object key, Object obj) {
		if (_map==null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.put(key,obj);
	}
	public void putAll(Map map) {
		if (_map==null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		_map.putAll(map);
	}
	public Object remove(Object obj) {
		if (_map==null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.remove(obj);
	}
	public int size() {
		if (_map==null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.size();
	}
	public Collection values() {
		if (_map==null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.values();
	}
}
