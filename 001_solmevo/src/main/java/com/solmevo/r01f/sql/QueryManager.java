package com.solmevo.r01f.sql;

import com.solmevo.r01f.exceptions.InitializeException;
import com.solmevo.r01f.file.ResourcesLoader;
import com.solmevo.r01f.log.R01FLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Clase para la carga de los ficheros de definicion de sentencias SQL para las bases de datos
 */
public class QueryManager {
	
	/**
	 * Mapa con las queries
	 * Estructura:
	 * 
	 * Map(entidad)-->Map(queries)
	 */
	private Map _queriesByEntityMap;
	
	/**
	 * Constructor por defecto
	 */
	public QueryManager() {
		// nothing!!!
	}
	/**
	 * Constructor que lee el fichero de definicion
	 * @param queryDefFilePath Ruta al fichero de definicion
	 */
	public QueryManager(final String queryDefFilePath) throws InitializeException {
		this();
		InputStream fis;
		try {
			fis = ResourcesLoader.getResourceFileAsStream(queryDefFilePath);
			init(fis);
		} catch (FileNotFoundException fnfEx) {
			throw new InitializeException("No se encuentra el fichero de mapeo de queries en: " + queryDefFilePath);
		}
	}
	
	/**
	 * Constructor que lee el fichero de definicion
	 * @param queryDefFile Referencia al fichero de definicion
	 */
	public QueryManager(final File queryDefFile) throws InitializeException {
		this();
		FileInputStream fis;
		try {
			fis = new FileInputStream(queryDefFile);
			init(fis);
		} catch (FileNotFoundException fnfEx) {
			throw new InitializeException("No se encuentra el fichero de mapeo de queries en: " + queryDefFile.getAbsolutePath() + File.pathSeparator + queryDefFile.getName());
		}
	}
	
	/**
	 * Constructor que lee el fichero de definicion
	 * @param queryDefInputStream Input stream con la informacion de la definicion de queries 
	 */
	public QueryManager(final InputStream queryDefInputStream) throws InitializeException {
		this();
		init(queryDefInputStream);
	}
	
	/**
	 * Ejecuta la inicializacion de la clase
	 * @param is Input stream de la definicion de queries
	 * @throws InitializeException Si se produce un error durante la inicializacion
	 */
	void init(InputStream is) throws InitializeException {		
		// Replaces the whole mapping. A failed parse throws before the field is assigned, so the
		// previous mapping stays in place.
		_queriesByEntityMap = _loadQueries(is);
	}
	
	
	/**
	 * Devuelve la sentencia SQL de una query de una entidad
	 * @param entity Nombre de la entidad a la que pertenece la query
	 * @param queryId Id de la query que se desea procesar
	 * @return la query SQL de la entidad.id 
	 */
	public String getQuerySQL(final String entity,final String queryId) {
		String querySql = null;
		// The map is null after the default constructor, or when the document has no queries tag.
		// Then every lookup returns null, as it does for an unknown entity or id.
		if (_queriesByEntityMap != null) {
			Map entityQueries = (Map)_queriesByEntityMap.get(entity);  // las queries de la entidad
			if (entityQueries != null)
				querySql = (String)entityQueries.get(queryId);
		}
		return querySql;
	}
	
	/**
	 * Imprime un dump del mapeo cargado
	 * @return El dump del mapeo cargado
	 */
	public String printDebugInfo() {
		String info = "No queries";
		if (_queriesByEntityMap != null) {
			StringBuffer sb = new StringBuffer("");
			Map.Entry eme = null;
			for (Iterator eit = _queriesByEntityMap.entrySet().iterator(); eit.hasNext();) {
				eme = (Map.Entry)eit.next();		// la entidad
				sb.append("Entidad: " + eme.getKey() + "\r\n");
				// Entities with a null key are listed without their queries.
				if (eme.getKey() != null) {
					Map.Entry qme = null;
					for (Iterator qit = ((Map)eme.getValue()).entrySet().iterator(); qit.hasNext();){
						qme = (Map.Entry)qit.next();			// la query
						sb.append("\tQuery: " + qme.getKey() + ": " + qme.getValue() + "\r\n");
					}	
				}				
			}
			info = sb.toString();			
		}
		return info;
	}
	
	//------------------------------------------------------------------------------------------------------
	// CARGA DEL XML DE MAPEO DE ENTITIES-QUERIES
	//------------------------------------------------------------------------------------------------------
	/**
	 * Carga el mapeo de las entidades-queries del repository
	 * @param is Input stream con la info del mapeo
	 * @return El mapeo con las entidades-queries del repository
	 * @throws InitializeException Si se produce un error al procesar el XML con el mapeo
	 */
	private Map _loadQueries(InputStream is ) throws InitializeException {
		try {
			// Use the factory to get a JAXP parser.
		    SAXParserFactory factory = SAXParserFactory.newInstance();
		    // no se resuelven entidades externas
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    // The features must be set before the parser is created. A feature the parser does not
		    // recognise throws a SAXException subclass, which is reported as InitializeException.
		    SAXParser saxParser = factory.newSAXParser();
		    XMLMapLoader loader = new XMLMapLoader();		    
		    saxParser.parse(is, loader);	    
		    return loader.getEntitiesMap();
		} catch (ParserConfigurationException pcEx) {
			throw new InitializeException("Error de configuracion del parser XML:" + pcEx.toString(),pcEx);
		} catch (SAXException saxEx) {
			throw new InitializeException("Error durante el parseo de XML: " + saxEx.toString(),saxEx);
		} catch (IOException ioEx) {
			throw new InitializeException("Error al leer el XML de mapeo de queries: " + ioEx.toString(),ioEx);
		}
	}

	
	/**
	 * Handler para el proceso del mapeo de queries
	 */
	private class XMLMapLoader 
	     extends DefaultHandler {
		
		// -- tags
		private final String QUERIES_TAG_NAME = "queries";				// tag de las queries
		
		private final String ENTITY_TAG_NAME = "entity";
		private final String QUERY_TAG_NAME = "query";
		
		private String _currNodeName = null;
		private String _currNodeValue = null;
		
		// Acumula las entidades-<queries>
		private Map _entityMap;
		// Datos de la entidad actual
		private String _currEntityName = null;				// entidad actual
		// informacion de las <query> de la entidad actual
		private Map _currQueryMap;
		private String _currQueryId = null;
			
		public XMLMapLoader() {
			// nothing!								   
		}
		/**
		 * @return Devuelve el mapeo de entidades-queries
		 */
		public Map getEntitiesMap() {
			return _entityMap;
		}
	    	    	 

	    public void startDocument() {
	    	// nothing!
    	}
	  
	    public void startElement(String namespaceURI, String lName, String qName, Attributes attrs) throws SAXException {
	    	
	      _currNodeName = lName;	// element name
	      // When the parser is not namespace aware the local name arrives empty, so the qualified
	      // name is used instead.
	      if ("".equals (_currNodeName)) 	
	    	  _currNodeName = qName;  // namespaceAware = false
	      
	      // Tag names match regardless of case. Each queries tag starts a new map, dropping any
	      // entities read before it.
	      if (_currNodeName.equalsIgnoreCase(QUERIES_TAG_NAME)) {	// inicializar el mapa de Queries por Entidad
	    	  _currNodeName = null;
	    	  _entityMap = new HashMap();
	      } else if (_currNodeName.equalsIgnoreCase(ENTITY_TAG_NAME)) {	// el nombre de la entidad
	    	  // A missing name or id aborts the parse and reaches the caller as
	    	  // InitializeException.
	    	  _currEntityName = attrs.getValue("name");
	    	  if (_currEntityName == null)
	    		  throw new SAXException("Error en la definición del mapeo de queries. Falta el atributo name en el tag entity");
	    	  _currQueryMap = new HashMap();
	      } else if (_currNodeName.equalsIgnoreCase(QUERY_TAG_NAME)) {	// el id de la query
	    	  _currQueryId = attrs.getValue("id");
	    	  if (_currQueryId == null)
	    		  throw new SAXException("Error en la definición del mapeo de queries. Falta el atributo id en el tag query");
	      } 
	    }
	    /**
	     * Trata el contenido del XML
	     */
	    public void characters(char[] buf, int offset, int len) {
	    	// SAX may deliver one text node in several chunks, so they are joined until endElement
	    	// resets the value.
	    	if (_currNodeValue == null) 
	    		_currNodeValue = new String(buf, offset, len);
	    	else
	    		_currNodeValue += new String(buf, offset, len);
	    }
	    /**
	     * Trata el final del elemento XML
	     */
	    public void endElement(String namespaceURI,String sName,String qName) {
	    	
	    	// Only closing tags inside an entity are handled. Any closing tag met while no query
	    	// id is pending counts as the end of the entity, and its query map is stored under the
	    	// entity name, replacing a map stored earlier under the same name.
	    	if (_currEntityName != null) {
				  if (_currQueryId != null) {	// es el fin de una entrada de query
					  // An empty query element is stored as an empty string, not null.
					  if (_currNodeValue == null)
						  _currNodeValue = "";
					  // The text gathered since the last reset also holds the whitespace between
					  // the entity start and its first query, so trim drops it; "\n  SELECT 1 " is
					  // stored as "SELECT 1". A repeated id replaces the earlier query.
					  _currQueryMap.put(_currQueryId,_currNodeValue.trim());
					  _currQueryId = null;
				  } else {	// fin entidad
					  // añado el mapa de queries de la entidad
					  _entityMap.put(_currEntityName,_currQueryMap);
					  _currQueryMap = null;
					  _currEntityName = null;
				  }
				  _currNodeName = null;
				  _currNodeValue = null;
							  
	    	} 	    		    		    	  
	    }
	    
	    public void endDocument() {
	      // nothing!
	    }
	 }

	//------------------------------------------------------------------------------------------------------
	// MAIN PARA PRUEBAS
	//------------------------------------------------------------------------------------------------------
    public static void main(final String[] args) {
    	try {
    		long t1 = System.currentTimeMillis();
    		int testTimes = 1;
    		for (int n=0; n < testTimes; n++) {
    			String queryFile = "d:/eAdmin/aplic/r01d/html/datos/r01dQueryModelMapping.xml";
    			QueryManager mgr = new QueryManager(queryFile);
    			
    			R01FLog.to("r01f.test").fine(mgr.getQuerySQL("cluster","selectall"));
    		}
    		long t2 = System.currentTimeMillis();
    		// Integer division truncates the seconds, so 1500 ms prints as "1sg - 1500msg".
    		R01FLog.to("r01f.test").fine("\r\n\r\nTime Elapsed: " + (t2-t1)/1000 + "sg - " + (t2-t1) + "msg");			
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	
    }
 
}
