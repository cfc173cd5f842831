/*
 * Holds SQL query text grouped by entity, as a Map from entity name to an inner Map from query id
 * to query string. The data comes from XML shaped as <queries><entity name><query
 * id>text</query></entity></queries>, which is parsed with SAX, and toXML writes it back in the
 * same shape. The constructors call loadFromXML, whose inner handler builds the nested maps as the
 * parser streams elements, and store the result in _map. Every Map method delegates to _map and
 * throws IllegalStateException while _map is null, which is the state left after a constructor
 * gets null input.
 */
package com.solmevo.r01f.sql.objects;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xmlbuilder.XMLNode;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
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
 * Raw-typed Map: get returns an inner Map of query id to query string, not a query string.
 */
public class R01FQueryMap implements Map {
	// this class instance is a Map of all queries defined in a XML
	// the structure of this map is:
	// 		<key,value> ==> <entityName, Map<keyQuery,strQuery>>
	
	/*************************************************************************************************/
	/* ATTRIBUTES
	/*************************************************************************************************/
	private Map _map;   // <entityName,<keyQuery,strQuery>>
	
	
	/*************************************************************************************************/
	/* CONSTRUCTOR
	/*************************************************************************************************/
	/**
	 * Constructor vacio
	 */
	public R01FQueryMap() {
		// Starts empty, so the Map methods work at once and toXML returns only the root queries
		// element.
		_map = new HashMap();
	}
	
	/**
	 * Constructor desde XML
	 * @param is InputStream que contiene el XML con las estructuras <entityName,<queryId,query>>
	 */
	public R01FQueryMap(InputStream is) {
		// A null stream leaves _map null, so every Map method throws IllegalStateException, while
		// toString and toXML still return an empty queries element.
		if (is == null) return;
		try {
			_map = this.loadFromXML(is);
			
		} catch(SAXException saxEx) {
			_map = null;
			// loadFromXML also wraps parser configuration and IO errors as SAXException, so every
			// load failure reaches the caller as IllegalArgumentException.
			throw new IllegalArgumentException(saxEx.getMessage());
		}
	}
	
	/**
	 * Constructor desde XML
	 * @param inXMLStr La cadena con estructuras <entityName,<queryId,query>>
	 */
	public R01FQueryMap(String inXMLStr) {
		if (inXMLStr == null) return;
		try {
			// The string's bytes go through the same stream parse as the other constructor.
			_map = this.loadFromXML(new ByteArrayInputStream(inXMLStr.getBytes()));
			
		} catch(SAXException saxEx) {
			_map = null;
			throw new IllegalArgumentException(saxEx.getMessage());
		}
	}

	/**
	 * Devuelve un String con el objeto en formato XML
	 * @return La cadena con estructuras <key,object>
	 */
	public String toString() {
		return this.toXML();
	}
	
	/**
	 * Devuelve un String con el objeto en formato XML
	 * @return La cadena con estructuras <key,object>
	 */
	public String toXML() {
		XMLNode mapNode = new XMLNode("queries");
		XMLNode currNode = null;
		
		// An uninitialized instance serializes as an empty root instead of throwing, unlike the
		// Map methods.
		if (_map == null) return mapNode.toString();
		
		for (Iterator it = _map.entrySet().iterator();it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Same form loadFromXML reads: <entity name='..'><query id='..'><![CDATA[sql]]></query></entity>
			currNode = new XMLNode("entity");
			// The casts here and below throw ClassCastException if put stored a non-String key or
			// a value that is not a Map.
			currNode.addAttribute("name",(String)entry.getKey());
			for (Iterator qit = ((Map)entry.getValue()).entrySet().iterator();qit.hasNext();) {
				Map.Entry query = (Map.Entry) qit.next();
				XMLNode queryNode = new XMLNode("query",(String)query.getValue(),true);
				queryNode.addAttribute("id",(String)query.getKey());
				currNode.addSubNode(queryNode);
			}
			mapNode.addSubNode(currNode);
		}
		
		return mapNode.toString();
	}

	/**
     * Carga los queries desde un XML
     * @param is InputStream
     * @return Mapa <entityName,<queryId,query>>
     */
	public Map loadFromXML (InputStream is) throws SAXException {
		
		try {
			// 1. - Crear la factoria de parsers
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// No se resuelven entidades externas
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// setFeature can throw SAXNotRecognizedException or SAXNotSupportedException; both are
			// SAXExceptions and reach the caller unwrapped.
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// 2. - Crear un parser de la factoria
			SAXParser  saxParser = factory.newSAXParser();
			// 3. - Crear un callback para usar el parser
			XMLMapLoader loader = new XMLMapLoader();
			// 4. - Asignamos el manejador al parser
			saxParser.parse(is, loader);
			// entityMap is only created when a queries element starts, so a document without one
			// returns null.
			return loader.entityMap;
		} catch (ParserConfigurationException pcEx) {
			// Wrapped so that callers only handle SAXException.
			throw new SAXException("Error en la configuración del parser: " + pcEx.getMessage());
		} catch (IOException ioEx) {
			throw new SAXException("Error de IO " + ioEx.getMessage());
		}
	}
	
	/**
	 * State machine driven by the SAX callbacks: a non-null _currNodeEntityName means the parser
	 * is inside an entity, and a non-null _currNodeQueryName means it is inside a query.
	 */
	private class XMLMapLoader extends DefaultHandler {
		public Map entityMap;
		public Map queryMap;
		
		private final String QUERIES_TAG_NAME = "queries";
		private final String ENTITY_TAG_NAME = "entity";
		private final String QUERY_TAG_NAME = "query";
		
		private String _currNodeName = null;
		private String _currNodeValue = null;
		
		private String _currNodeEntityName = null;
		private String _currNodeQueryName = null;
		
		
		/**
		 * Constructor
		 */
		public XMLMapLoader() {}
		
//		 3.2 - Utilizar los callbacks
		public void startDocument() {}
		public void startElement(String namespaceURI,String lName,String qName,Attributes attrs) {
			_currNodeName = lName;
			// The local name is empty when the parser is not namespace aware, which is the factory
			// default, so the qualified name is used instead.
			if ("".equals (_currNodeName)) _currNodeName = qName;
			
			// Tag names match case-insensitively. Each queries start creates a new entityMap, so a
			// second queries element would drop the entities read before it.
			if (_currNodeName.equalsIgnoreCase(QUERIES_TAG_NAME)) {
				_currNodeName = null;
				entityMap = new HashMap();
				
			} else if (_currNodeName.equalsIgnoreCase(ENTITY_TAG_NAME)) {
				// Without a name attribute this is null, and endElement then does nothing, so the
				// queries of that entity are never stored.
				_currNodeEntityName = attrs.getValue("name");
				queryMap = new HashMap();
				
			} else if (_currNodeName.equalsIgnoreCase(QUERY_TAG_NAME)) {
				_currNodeQueryName = attrs.getValue("id");
				
			}
		}
		/**
		 * SAX may deliver one text node in several calls, so the chunks are concatenated. For
		 * example, "SELECT " and "a" become "SELECT a". Whitespace between tags is also collected
		 * until the reset in endElement.
		 */
		public void characters (char buf [], int offset, int len) {
			if (_currNodeValue == null) 
				_currNodeValue = new String(buf,offset,len);
			else {
				String previousValue = _currNodeValue;
				_currNodeValue = previousValue + new String(buf,offset,len);
			}
		}
		
		/**
		 * The element name is not checked. If a query name is set, a query has closed; otherwise
		 * the entity has closed.
		 */
		public void endElement(String namespaceURI,String sName,String qName) {
			if (_currNodeEntityName != null) {
				if (_currNodeQueryName != null) {
					// An empty element such as <query id="x"/> gets the empty string.
					if (_currNodeValue == null) _currNodeValue = "";
					// trim strips whitespace gathered since the last reset, such as the
					// indentation before the query tag. A duplicate id replaces the earlier query.
					queryMap.put(_currNodeQueryName,_currNodeValue.trim());
					
					_currNodeQueryName = null;
				} else {
					// END ENTITY NODE
					entityMap.put(_currNodeEntityName,queryMap);
					queryMap = null;
					_currNodeEntityName = null;	
				}
				
				
				_currNodeName = null;	
				// Clearing the buffer keeps text from one query out of the next. It only runs
				// inside an entity.
				_currNodeValue = null;
			}
		}
		
		public void endDocument() {}
	}
	

	
	/*************************************************************************************************/
	/* IMPLEMENTACION INTERFAZ Map
	/* 	[ a traves de este objeto se expone el mapa de queries ]
	/*************************************************************************************************/
	public void clear() {
		// Each Map method below repeats this guard before delegating.
		if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		_map.clear();
	}
	public boolean containsKey(Object key) {
		if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.containsKey(key);		
	}
	public boolean containsValue(Object value) {
		if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.containsValue(value);
	}
	public Set    entrySet() { 
		if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.entrySet();		
	}
	/**
	 * Compares the inner map with other, so the result follows _map's equals.
	 */
	public boolean equals(Object other) {
		if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.equals(other);
	}
	public Object get(Object key) {
		if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.get(key);		
	}
	public int hashCode() {
		if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.hashCode();		
	}
	public boolean isEmpty() { 
		if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.isEmpty();		
	}
	public Set    keySet() { 
		if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.keySet();		
	}
	public Object put(Object key,Object value) {
		if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.put(key,value);	
	}
	public void   putAll(Map map) {
		if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		_map.putAll(map);	
	}
	public Object remove(Object key) {
		if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.remove(key);	
	}
	public int    size() {
		if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.size();	
	}
	public Collection values() {
		if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
		return _map.values();	
	}

	
	
	/*********************************************************************************************************
	 * TEST PURPOSES
	 *********************************************************************************************************/
	public static void main(String[] args) {
		try {
			// The file path is read with XMLProperties.get, and the constructor parses it
			// immediately.
			FileInputStream is = new FileInputStream(new File(XMLProperties.get("r01d","mapFiles/queries")));
			R01FQueryMap map = new R01FQueryMap(is);
			
			// Each entry value is an inner Map of query id to query string.
			for (Iterator it = map.entrySet().iterator();it.hasNext();) {
				Map.Entry clave = (Map.Entry) it.next();
				Map mapQuery = (Map) clave.getValue();
				R01FLog.to("r01f.test").fine("Entity:" + clave.getKey());
				for (Iterator it2 = mapQuery.entrySet().iterator();it2.hasNext();) {
					Map.Entry clave2 = (Map.Entry) it2.next();
					String strQuery = (String) clave2.getValue();
					R01FLog.to("r01f.test").fine("\tQuery:" + clave2.getKey() + " - " + strQuery);
				}				
			}
			
		} catch (Exception e) {
			// Any failure, including the IllegalArgumentException from a bad XML file, is printed
			// to standard output.
			e.printStackTrace(System.out);
		}

	}	
}
