package com.solmevo.r01f.xmlproperties;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xml.utils.XMLUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Gestiona el acceso a properties.
 * <br>
 * Es una clase que gestiona todo el acceso a propiedades definidas en un fichero XML.
 * <br>
 * Se caracteriza por guardar las propiedades que <b>NO</b> han de cambiar nunca en un cache interno.<br>
 * Esto quiere decir que si una property deja de tener valor en el fichero de propieades, al acceder a ella se obtiene su posible 
 * anterior valor guardado.
 */
class XMLPropertiesManager {	
/////////////////////////////////////////////////////////////////////////////////////////
//	CONSTANTES
/////////////////////////////////////////////////////////////////////////////////////////		
	/** Nombre de la propiedad del sistema para especificar el procedimiento de obtencion de propiedades */
	static final String PROPSLOADER_SYSPROP_NAME = "EJIE_PROPERTY_LOADER";
	
	/** Literal para el cargador de propiedades en base al CLASSPATH */	
	static final String CLASSPATH_PROPSLOADER = "classPathLoader";

	/** Literal para el cargador de propiedades en base a un fichero "normal" */
	static final String FILE_PROPSLOADER = "fileLoader";
	
	/** Separador de ficheros */
	static final String FILESEP = System.getProperty("file.separator");	
	
	/** Paquete de la clase */
	static final String PACKAGE = "com.solmevo.r01f.xmlproperties";
/////////////////////////////////////////////////////////////////////////////////////////
//	ATRIBUTOS
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Nombre del cargador de propiedades:
	 *		- fileLoader: en base a un fichero de propiedades
	 *		- classPathLoader: en base a un recurso (un properties) dentro del classpath
	 */
	private static String _propsLoader = obtainPropertiesLoader();
	
	/**
	 * Indica si el manager va a cargar un fichero de properties externos o no, es decir, 
	 * si son internos o externos
	 */
	private boolean _isExternalProperties = false;
	
	/** Nombre de la etiqueta que almacena el nodo de las propiedades: el nodo que engloba todas las properties de una aplicacion */
	private String _propsTagName = "properties";
	
	/**
	 * Patron para localizar los ficheros de propieades de las aplicaciones
	 * Ej:
	 * 	- Para un cargador en base a ficheros en disco:
	 * 		D:\depositorios\mdt\componentes\[entityCode]\deploy\[entityCode]-xmlProperties.properties
	 *  - Para un cargador en base al classPath:
	 * 		/[entityCode]-xmlProperties.properties
	 */
	private String _propertiesFilesPathPattern;
	
	/**
	 * Cuando el manager es externo:
	 * 	StreamReader del fichero de propiedades externos 
	 */
	private InputStream _file = null;
	
	/** DOM con todas las propiedades */
	private Document _doc;
		
	/** Nodos de propiedades de las aplicaciones cargadas, indexados por el codigo de la aplicación */
	private Map _loadedApps = new HashMap(10);

	/**
	 * Cache: 
	 * 		Los valores se cargan "bajo demanda"
	 * Indexado por:
	 * 		[appCode].[propertyName]
	 * 
	 * NOTA: en el metodo getPropertyNode() NO se cachea ya que puede cambiar el contenido del nodo devuelto
	 */
	private Map _propsCache = new HashMap(1000);
/////////////////////////////////////////////////////////////////////////////////////////
//	CONSTRUCTORES
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor de la clase
	 * @param newPropsFilesPathPattern El patron que se utilizar para determinar la ruta a los ficheros de propieades
	 * 								   En funcion del loader y del OS tendremos ficheros en disco o en el classPath
	 * @param newPropsTag Nombre de la etiqueta que almacena el nodo de las propiedades: el nodo que engloba todas las properties de una aplicacion
	 */	
	XMLPropertiesManager(final String newPropsFilesPathPattern,final String newPropsTag) {
		super();
		_propertiesFilesPathPattern = newPropsFilesPathPattern;
		_propsTagName = newPropsTag;
		// Pattern mode: each application is read from a path built from the pattern.
		_isExternalProperties = false;
	}
	/**
	 * Constructor de la clase
	 * @param theFile InputStream al fichero de propiedades
	 * @param newPropsTag Nombre de la etiqueta que almacena el nodo de las propiedades: el nodo que engloba todas las properties de una aplicacion
	 */
	XMLPropertiesManager(final InputStream theFile,final String newPropsTag) {
		super();
		_propsTagName = newPropsTag;
		_file = theFile;
		// External mode: no pattern is needed, and every application is parsed from this single
		// stream.
		_isExternalProperties = true;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	Metodos estaticos
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Determina la forma de acceder a los ficheros de propiedades según la propiedad sytem
	 * "EJIE_PROPERTY_LOADER"
	 * has these possible values:
	 *		- 	classPathLoader: search for the app properties file in the classpath folders
	 * 		- 	fileLoader: search directly for the app properties file in the hard disk
	 * @return String - Nombre del cargador de propiedades:
	 *			- fileLoader -> en base a un fichero de propiedades
	 *			- classPathLoader -> en base a un recurso (un properties) dentro del classpath
	 */
	private static final String obtainPropertiesLoader() {
		String warningMsgSep = "*************************************************************************************************";
		String usageMsg = "\r\n\tLos valores validos para el procedimiento de carga de propiedades " +
						  "se pueden especificar de dos formas:" +
						  "\r\n\t\t- System.setProperty(" + PROPSLOADER_SYSPROP_NAME + ",[" + FILE_PROPSLOADER + "|" + CLASSPATH_PROPSLOADER + "])" +
						  "\r\n\t\t- Establecer la propiedad " + PROPSLOADER_SYSPROP_NAME + " en el arranque de la jvm con el parametro: -D" + PROPSLOADER_SYSPROP_NAME +
						  "=[" + FILE_PROPSLOADER + "|" + CLASSPATH_PROPSLOADER + "]";
		// This runs once, during class initialization. The value is compared ignoring case and
		// kept as given.
		String outPropsLoader = System.getProperty(PROPSLOADER_SYSPROP_NAME);
		if (outPropsLoader == null)
			Logger.global.warning("\r\n\r\n" + warningMsgSep 
							   + "\r\nCARGA DE PROPIEDADES / LITERALES: No se ha especificado valor!" + usageMsg
							   + "\r\n\r\n\tIMPORTANTE!!\r\n\t\tSe toma cargador en base a ficheros en Windows y en base al classPath en UNIX\r\n"
							   + warningMsgSep + "\r\n\r\n");
		else if (outPropsLoader.equalsIgnoreCase(CLASSPATH_PROPSLOADER) )
			Logger.global.warning("\r\n\r\n" + warningMsgSep 
							   + "\r\nCARGA DE PROPIEDADES / LITERALES:"
							   + "\r\n\tPropertiesLoader en base a CLASSPATH: " + outPropsLoader
							   + usageMsg + "\r\n" 
							   + warningMsgSep + "\r\n\r\n");
		else if (outPropsLoader.equalsIgnoreCase(FILE_PROPSLOADER))
			Logger.global.warning("\r\n\r\n" + warningMsgSep 
							   + "\r\nCARGA DE PROPIEDADES / LITERALES:"
							   + "\r\n\tPropertiesLoader en base a FICHEROS: " + outPropsLoader
							   + usageMsg + "\r\n"
							   + warningMsgSep + "\r\n\r\n");
		else {
			Logger.global.severe("\r\n\r\n" + warningMsgSep + "\r\nCARGA DE PROPIEDADES / LITERALES:"
							  + "\r\n\tEl valor " + outPropsLoader + " especificado para la propiedad del sistema " + PROPSLOADER_SYSPROP_NAME + " NO es válido."
							  + usageMsg + "\r\n\r\n\tIMPORTANTE!!\r\n\t\tSe toma cargador en base a ficheros en Windows y en base al classPath en UNIX\r\n" 
							  + warningMsgSep + "\r\n\r\n");
			outPropsLoader = null;
		}
		// With no value or an invalid one, Windows gets the file loader and every other OS gets
		// the classpath loader.
		if (outPropsLoader == null)
			outPropsLoader = (System.getProperty("os.name").startsWith("Windows"))
						   ? FILE_PROPSLOADER
						   : CLASSPATH_PROPSLOADER;

		
		return outPropsLoader;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	Getters / Setters
/////////////////////////////////////////////////////////////////////////////////////////
	public static String getPropertiesLoader() {
		return _propsLoader;
	}
	public void setPropertiesLoader(String thePropsLoader) {	
		// The field is static, so this changes the loader for every manager in the JVM.
		_propsLoader = thePropsLoader;		
	}
	public String getPropertiesTagName() {
		return _propsTagName;
	}
	public void setPropertiesTagName(String thePropsTagName) {
		_propsTagName = thePropsTagName;
	}
	public String getPropertiesFilesPathPattern() {
		return _propertiesFilesPathPattern;
	}
	public void setPropertiesFilesPathPattern(String thePropsFilesPathPattern) {
		_propertiesFilesPathPattern = thePropsFilesPathPattern;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	Metodos de interes general
/////////////////////////////////////////////////////////////////////////////////////////		
	/**
	 * Indica si existe una property
	 * @param appCode El codigo de la aplicacion
	 * @param propXPath XPath a la property
	 * @return boolean
	 */	
	boolean existProperty(final String appCode,final String propXPath) {
		// A cached value of any type counts here, whether String, List or Properties.
		Object propValue = this._getPropertyFromCache(appCode,propXPath);
		if (propValue != null) return true;		// la property está en cache

		// No esta en cache... ver si está en el doc
		return (getPropertyNode(appCode,propXPath) != null);
	}	
	/**
	 * Devuelve un nodo property como String
	 * @param appCode El codigo de la aplicacion
	 * @param propXPath XPath a la property
	 * @return String 
	 */
	String getProperty(final String appCode,final String propXPath) {
		if (appCode == null || propXPath == null) throw new IllegalArgumentException("El codigo de aplicacion o el xPath del nodo no son validos");
		
		// The cache is shared with getPropertyList and getProperties under the same appCode.xPath
		// key, so an xPath should be read through only one of these methods. A List or Properties
		// stored under this key makes this cast throw ClassCastException.
		String propValue = (String)_propsCache.get(appCode + "." + propXPath);
		if (propValue != null) return propValue;		// la property está en cache

		// No esta en cache... ver si está en el doc
		Node node = getPropertyNode(appCode,propXPath);
		Node theNode = null;
		if (node != null) {
			// Only the first child is examined, so an element placed before the text yields null.
			// Comments are dropped by the parser and never count as the first child.
			theNode = node.getFirstChild();
			if (theNode == null) {
				Logger.global.info(" [" + propXPath + "] no tiene datos");
				return null;
			} 
			if (!XMLUtils.isTextNode(theNode)) {
				Logger.global.info("El nodo '" + _propsTagName + "[@appCode='" + appCode + "']/" + propXPath + "' NO es un nodo tipo texto");
				return null;
			}
			Logger.global.finest(" [" + propXPath + "] = " + theNode.getNodeValue());
			propValue = theNode.getNodeValue();
			// Cache the property
			_putPropertyInCache(appCode,propXPath,propValue);						
			return propValue;
		} else {
			Logger.global.info(" [" + propXPath + "] no encontrado");			
			return null;
		}
	}
	/**
	 * Devuelve un String personalizado con las variables
	 * <p>Si no hay valor devuelve null
	 * @param appCode El codigo de la aplicacion
	 * @param propXPath XPath de la property que queremos
	 * @param variables Lista de variables dentro del String que se van a sustituir. La posicion en el arrays
	 *  se corresponde con los indices, es decir: strAyudaTitulo=El valor de [?0] es [?1] y el de [?2] es [?3]
	 * @return String
	 */
	String customize (String appCode,String propXPath,String[] variables) {
		// 1.- Cargar el String
		String strProp = getProperty (appCode,propXPath);
		if (strProp == null) return strProp;
		
		// 2.- Sustituir las variables
		int prevPos = 0;
		int pos = -1;		
		String varName = null;
		StringBuffer sb = new StringBuffer();
		// Each placeholder is searched for from just after the previous match, so placeholders
		// must appear in index order. "El valor de [?0] es [?1]" with {"x","5"} gives "El valor de
		// x es 5". With "[?1] y [?0]", only [?0] is replaced, giving "[?1] y x". A missing
		// placeholder is skipped and its value is dropped. variables must not be null.
		for (int i = 0; i<variables.length; i++) {
			varName = "[?" + Integer.toString(i) + "]";
			if ((pos = strProp.indexOf(varName,prevPos)) >=0) {
				sb.append(strProp.substring(prevPos,pos) + variables[i]);				  
				prevPos = pos + varName.length();
			}
		}
		sb.append(strProp.substring(prevPos));
		return sb.toString();
	}
	/**
	 * Devuelve el nodo completo de una entidad
	 * @param appCode El codigo de la aplicacion
	 * @param propXPath XPath al nodo
	 * @return Node
	 */
	Node getPropertyNode(final String appCode,String propXPath) {
		try { 
			// Coge el nodo con todas las propiedades de la aplicación
			_getAppPropertiesNode(appCode);	

			propXPath = propXPath.trim();
			// A leading slash is dropped because it would turn "']/" into "']//", which searches
			// all descendants instead of direct children.
			if (propXPath.startsWith("/")) propXPath = propXPath.substring(1);
			
			Node outNode;
			// If loading failed and _doc is still null, this synchronized throws
			// NullPointerException. The outer catch turns that into a null result.
			synchronized(_doc) {
				Class c;
				// Xalan's XPathAPI is looked up first and the JDK's internal copy second, both by
				// reflection on every call. If neither is on the classpath, the lookup returns
				// null rather than throwing.
				try { 
					c = Class.forName("org.apache.xpath.XPathAPI"); 
				} 
				catch( ClassNotFoundException ex ) { 
					try { 
						c = Class.forName("com.sun.org.apache.xpath.internal.XPathAPI"); 
					} 
					catch( ClassNotFoundException ex1 ) { 
						Logger.global.warning("Error al ejecutar la ruta xPath:" + _propsTagName + "[@appCode='" + appCode + "']/" + propXPath + ": " + ex1.toString());			
						return null;
					} 
				}

				Class[] claseParametros = {Node.class, String.class};

				Method m;
				try { 
					m = c.getDeclaredMethod("selectSingleNode", claseParametros);
				} catch (Exception ex) {
					Logger.global.warning("Error al ejecutar la ruta xPath:" + _propsTagName + "[@appCode='" + appCode + "']/" + propXPath + ": " + ex.toString());			
					return null;
				}

				Object[] parametros = new Object[2] ;
				parametros[0] = _doc.getDocumentElement();
				// Example: tag "properties", appCode "abc" and path "db/user" give
				// "//properties[@appCode='abc']/db/user", evaluated from the synthetic root. The
				// path is therefore always relative to the application node.
				parametros[1] = "//" + _propsTagName + "[@appCode='" + appCode + "']/" + propXPath;

				try { 
					// selectSingleNode is static, hence the null target. It returns the first
					// match in document order, or null.
					outNode = (Node)m.invoke(null,parametros);
				} catch (Exception ex) {
					Logger.global.warning("Error al ejecutar la ruta xPath:" + _propsTagName + "[@appCode='" + appCode + "']/" + propXPath + ": " + ex.toString());			
					return null;
				}

				if (outNode==null) {
					R01FLog.global.warning("NO se ha encontrado el nodo xPath " +  _propsTagName + "[@appCode='" + appCode + "']/" + propXPath + ": Revisa el fichero xmlProperties de la aplicacion " + appCode);
				}
			} // synchronized 
			
			return outNode;
		}
		catch(Exception tEx) {
			Logger.global.warning("Error al ejecutar la ruta xPath:" + _propsTagName + "[@appCode='" + appCode + "']/" + propXPath + ": " + tEx.toString());
			return null;
		}
	}
	/**
	 * Devuelve un iterador a un nodo de una aplicacion determinada
	 * @param appCode El codigo de la aplicacion
	 * @param xPath XPath al nodo
	 * @return NodeIterator
	 */
	NodeIterator getPropertyNodeIterator(final String appCode,String xPath) {
		try {
			// Coge el nodo con todas las propiedades de la aplicación
			_getAppPropertiesNode(appCode);	

			// Unlike getPropertyNode, the path is not trimmed, so surrounding spaces reach the
			// XPath expression.
			if (xPath.startsWith("/")) xPath = xPath.substring(1);
			NodeIterator outNode;
			synchronized(_doc) {
				Class c;
				try { 
					c = Class.forName("org.apache.xpath.XPathAPI"); 
				} 
				catch( ClassNotFoundException ex ) { 
					try { 
						c = Class.forName("com.sun.org.apache.xpath.internal.XPathAPI"); 
					} 
					catch( ClassNotFoundException ex1 ) { 
						Logger.global.warning("Error al ejecutar la ruta xPath:" + _propsTagName + "[@appCode='" + appCode + "']/" + xPath + ": " + ex1.toString());			
						return null;
					} 
				}

				Class[] claseParametros = {Node.class, String.class}; 

				Method m;
				try {
					m = c.getDeclaredMethod("selectNodeIterator",claseParametros);
				} catch (Exception ex) {
					Logger.global.warning("Error al ejecutar la ruta xPath:" + _propsTagName + "[@appCode='" + appCode + "']/" + xPath + ": " + ex.toString());			
					return null;
				}

				Object[] parametros = new Object[2] ;
				parametros[0] = _doc.getDocumentElement();
				parametros[1] = "//" + _propsTagName + "[@appCode='" + appCode + "']/" + xPath;
					
				try {
					outNode = (NodeIterator)m.invoke(null,parametros);
				} catch (Exception ex) {
					Logger.global.warning("Error al ejecutar la ruta xPath:" + _propsTagName + "[@appCode='" + appCode + "']/" + xPath + ": " + ex.toString());			
					return null;
				}

				if (outNode==null) {
					R01FLog.global.warning("NO se ha encontrado el nodo xPath " +  _propsTagName + "[@appCode='" + appCode + "']/" + xPath + ": Revisa el fichero xmlProperties de la aplicacion " + appCode);
				}
			} // synchronized 
			return outNode;
		}
		catch(Exception tEx) { 
			Logger.global.warning("Error al ejecutar la ruta xPath: " + _propsTagName + "[@appCode='" + appCode + "']/" + xPath + ": " + tEx.toString());
			return null;
		}
	}

	/**
	 * Devuelve como objeto List un array de nodos 
	 * @param appCode El codigo de la aplicacion
	 * @param xPath XPath a la property array
	 * @return List
	 */
	List getPropertyList(final String appCode,final String xPath) {
		if (appCode == null || xPath == null) throw new IllegalArgumentException("El codigo de aplicacion o el xPath del nodo no son validos");
		
		List outList = null;		

		// Primero buscar en cache
		outList = (List)_getPropertyFromCache(appCode,xPath);
		if (outList != null) return outList;
		
		// Asegura que el documento este creado antes de sincronizar sobre el
		_getAppPropertiesNode(appCode);
		
		// No esta en cache... ver si está en el doc
		synchronized(_doc) {		
			// The iterator walks the live DOM, so it is both created and drained while holding the
			// document lock.
			NodeIterator nI = getPropertyNodeIterator(appCode,xPath);
			if (nI != null) {
				Node node = null;
				outList = new ArrayList();
				while ((node = nI.nextNode()) != null) {
					node = node.getFirstChild();
					if (node == null) continue;
					if (!XMLUtils.isTextNode(node)) continue;
					outList.add(node.getNodeValue());				
					Logger.global.finest("\t[" + xPath + "] = " + node.getNodeValue());
				}
			} else {
				Logger.global.finest(" [" + xPath + "] no encontrado");
			}
		}
		
		// An empty result is returned as null and not cached, so the next call queries the DOM
		// again.
		if (outList != null && outList.size() == 0) {
			Logger.global.finest("[" + xPath + "] no tiene datos");
			return null;
		}
		
		// Cache the property
		_putPropertyInCache(appCode,xPath,outList);						
		return outList;
	}
	/**
	 * Devuelve un objeto Properties con todas las propiedades de un nodo
	 * @param appCode El codigo de la aplicacion
	 * @param propXPath XPath al nodo
	 * @return Properties
	 */
	synchronized Properties getProperties(final String appCode,final String propXPath) {
		if (appCode == null || propXPath == null) throw new IllegalArgumentException("El codigo de aplicacion o el xPath del nodo no son validos");
		
		Properties outProps = null;
		
		// Primero buscar en cache
		outProps = (Properties)_getPropertyFromCache(appCode,propXPath);
		if (outProps != null) return outProps;
		
		// Asegura que el documento este creado antes de sincronizar sobre el
		_getAppPropertiesNode(appCode);
			
		// No esta en cache... ver si está en el doc
		synchronized(_doc) {
			Node node = getPropertyNode(appCode,propXPath);			
			if (node != null) {
				NodeList nodes = node.getChildNodes();	
				if (nodes!=null) {
					Node theNode = null;
					outProps = new Properties();	
					for (int i=0; i<nodes.getLength(); i++) {
						theNode = nodes.item(i);
						if (XMLUtils.isTextNode(theNode)) continue;
						// Only children with exactly one child node, usually a single text node,
						// become entries, keyed by element name. Whitespace text between elements
						// is skipped.
						if (theNode.getChildNodes() == null || theNode.getChildNodes().getLength() !=1) continue;			
						Logger.global.finest("\t(" + theNode.getNodeName() + ")" + theNode.getFirstChild().getNodeValue());
						outProps.setProperty(theNode.getNodeName(),theNode.getFirstChild().getNodeValue());
					}
				}					
			} else {
				Logger.global.finest("Nodo properties '" + propXPath + "' no encontrado");
			} 
			
			// When the first pass yields nothing from an existing node, the children are walked
			// again through sibling links. This pass takes the first child value of every non-text
			// child.
			if ((outProps == null || outProps.size() == 0) && node != null) {
				R01FLog.to("r01f.test").fine("\r\n\r\n\r\nBUG de API XML: la llamada a getChildNodes() ha devuelto null!!!\r\n\r\n\r\n\n");
				outProps = new Properties();					
				for (Node currNode = node.getFirstChild(); currNode != null; currNode = currNode.getNextSibling()) {
					if (XMLUtils.isTextNode(currNode)) continue;
					outProps.setProperty(currNode.getNodeName(),currNode.getFirstChild().getNodeValue());
				}
			}
		}		

		if (outProps != null && outProps.size() == 0) {
			Logger.global.warning("Nodo properties '" + propXPath + "' NO contiene propiedades!");
		}
		
		// Put the property in the cache
		_putPropertyInCache(appCode,propXPath,outProps);						
		return outProps;
	}
	/**
	 * Fuerza la recarga de las propieades
	 */
	void reload() {
		Logger.global.warning("Forzando recarga de XMLProperties");
		// Clearing _doc makes the next access rebuild the root and re-read each application's file
		// on demand. Objects already handed out from the old cache are not affected.
		_loadedApps = new Hashtable(10);
		_propsCache = new HashMap(1000);
		_doc = null;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	CACHE DE LAS PROPIEDADES
//	Las propiedades se cachean al realizar accesos a properties específicas
/////////////////////////////////////////////////////////////////////////////////////////		
	/**
	 * Obtiene la property del cache
	 * @param appCode
	 * @param propXPath
	 * @return Object
	 */
	private Object _getPropertyFromCache(final String appCode,final String propXPath) {
		String propKey = appCode + "." + propXPath;
		Object propValue = _propsCache.get(propKey);
		return propValue;
	}
	/**
	 * Añade la property al cache
	 * @param appCode
	 * @param propXPath
	 * @param propValue
	 */
	private void _putPropertyInCache(final String appCode,final String propXPath,final Object propValue) {
		String propKey = appCode + "." + propXPath;
		if (propValue != null) _propsCache.put(propKey,propValue);
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	Métodos internos privados
/////////////////////////////////////////////////////////////////////////////////////////		
	/**
	 * Obtiene el nodo de una aplicación
	 * @param appCode Nombre de la aplicación
	 * @return Node
	 */
	private Node _getAppPropertiesNode(final String appCode) {
		try {		
			// A failed load is logged and gives null. Most callers call this only to make sure
			// _doc exists.
			Node node = (Node)_loadedApps.get(appCode);
			if (node == null) {
				Logger.global.info("No se habia cargado la aplicacion " + appCode);
				node = _loadProperties(appCode);	// Carga el nodo
			}			
			Logger.global.finest("Recuperando nodo de la aplicacion " + appCode);
			return node;
		}
		catch (XMLPropertiesException xpEx) {
			Logger.global.warning("Error al cargar los properties de la aplicacion '" + appCode + "': " + xpEx.toString());
			return null;
		}
	}
	/**
	 * Carga el nodo raiz con las propieades de la aplicación
	 * @param appCode
	 * @return Element
	 */
	private synchronized Node _loadProperties(final String appCode) throws XMLPropertiesException {
		Element root = null;
		// The synthetic root is created only once, and every loaded application is appended under
		// it.
		if (_doc == null) {			
			Logger.global.finest("Creando el nodo raiz de la estructura <com.solmevo.r01f.xmlproperties.Properties>");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();
				_doc = builder.newDocument();
				root = _doc.createElement("com.solmevo.r01f.xmlproperties.Properties");
				_doc.appendChild(root);
			} catch (ParserConfigurationException pcEx) {
				throw new XMLPropertiesException("Error en la configuración del parser XML: " + pcEx.toString());
			}			
		} else {
			root = _doc.getDocumentElement();
		}
		
		if (root == null) {
			Logger.global.warning("Error al obtener el nodo raiz <com.solmevo.r01f.xmlproperties.Properties>");
			throw new XMLPropertiesException("Error irrecuperable al obtener el nodo raiz <com.solmevo.r01f.xmlproperties.Properties>");
		}
		Logger.global.finest("Añadiendo el nodo <" + _propsTagName + " appCode='" + appCode + "'> con las propiedades de la aplicacion");
		
		Document newPropertiesDoc = _loadAndParseXMLFile(appCode);
		Element element = newPropertiesDoc.getDocumentElement();
		// The appCode attribute is set before the deep copy so that the node imported into _doc
		// carries it. Every XPath query picks an application by "[@appCode='...']" on that copy.
		// The query also requires the file's root element to have the name held in _propsTagName.
		element.setAttribute("appCode",appCode);		
		if (element != null) {
			XMLUtils.write(element,null);			
			root.appendChild(_doc.importNode(element,true));			
			// The map keeps the parsed element, not the copy imported into _doc, so the node kept
			// here is not the one the XPath queries search.
			_loadedApps.put(appCode,element);
		} else {
			Logger.global.warning("Error al cargar las propiedades de la aplicacion " + appCode 
							    + " no se pudo obtener el nodo raiz <" + _propsTagName + ">. Revisa el fichero de propieades de la aplicacion " + appCode);
			throw new XMLPropertiesException("Error al cargar las propiedades de la aplicacion " + appCode 
							     + " no se pudo obtener el nodo raiz <" + _propsTagName + ">. Revisa el fichero de propiedades de la aplicacion " + appCode);
		}
		return element;	
	}
	/**
	 * Carga y parsea el fichero de propiedades de una aplicación
	 * @param appCode
	 * @return Document
	 * @throws XMLPropertiesException si hay algun error al intentar obtener un DomDocument a partir del fichero de propiedades  
	 */
	private Document _loadAndParseXMLFile(final String appCode) throws XMLPropertiesException {
		
		String filePath = "";
		// [1]-Path to the app
		if (_propertiesFilesPathPattern == null 
		 && !_isExternalProperties) 
			throw new XMLPropertiesException("No se ha establecido el patrón para encontrar los ficheros de propiedades. Revisa la documentación de la clase XMLPropertiesManager.java!");
					
		if (_propertiesFilesPathPattern != null) {
			// Example: pattern "/[entityCode]-xmlProperties.properties" with appCode "abc" gives
			// "/abc-xmlProperties.properties". In external mode the pattern may be null, and
			// filePath then stays "".
			filePath = StringUtils.replaceString(_propertiesFilesPathPattern,"[entityCode]",appCode);		
			Logger.global.finest("Cargando los datos del nodo de la aplicacion " + appCode + " desde el fichero " + filePath);
		}
		
		// [2]-Get the propsIS
		InputStream propsIS = null;
		try {
			if (_isExternalProperties) propsIS = _file;
			else 
				if (_propsLoader.equalsIgnoreCase(CLASSPATH_PROPSLOADER)) propsIS = this.getClass().getResourceAsStream(filePath);
				else propsIS = new FileInputStream(filePath);
		}
		catch (FileNotFoundException fnfEx) {
			Logger.global.warning("Error al obtener el nodo raiz <com.solmevo.r01f.xmlproperties.Properties>");
			throw new XMLPropertiesException("No se encuentra el fichero XML de propiedades: " + filePath + ": " + fnfEx.toString());			
		} 
		if (propsIS == null)
			throw new XMLPropertiesException("No se ha podido obtener un inputStream al fichero de propiedades " + filePath 
						  				   + " utilizando el propertiesLoader: " + _propsLoader + " y el patron de propieades " + _propertiesFilesPathPattern);			
		
		// [3]-Get the DomDocument from the InputStream
		DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
		dfactory.setIgnoringComments(true);
		dfactory.setNamespaceAware(true);
		try {
			// No se resuelven entidades externas
			dfactory.setFeature("http://xml.org/sax/features/external-general-entities",false);
			dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
		}
		catch(ParserConfigurationException featEx) {
			// el parser no soporta estas caracteristicas: se continua con su configuracion por defecto
		}
		try {
			return dfactory.newDocumentBuilder().parse(new InputSource(propsIS)); 
		}
     	catch(ParserConfigurationException pcEx) {
			throw new XMLPropertiesException("Error en la configuración del parser XML: " + pcEx.toString());
		}
     	catch(SAXException saxEx) {
			throw new XMLPropertiesException("Error en el parseo SAX: " + saxEx.toString());
		}
     	catch(IOException ioEx) {
			throw new XMLPropertiesException("Error en el flujo de entrada al parser: " + ioEx.toString());
		}		
     	finally {
     		try {
     			// The stream is closed in external mode as well, so the _file given to the
     			// constructor is consumed by the first load.
     			propsIS.close();
     		}
     		catch(Exception ex) {/* nothing */}
     	}
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	Debug stuff
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Devuelve todas las properties cargadas.
	 * @return String
	 */
	public String printDebugInfo() {
		return toString();
	}
	/**
	 * Devuelve el String que se debe pintar por pantalla con todas las properties.
	 * @return String
	 */
	public String getDebugInfo() {
		return toString();
	}
	/**
	 * Devuelve el String que se debe pintar por pantalla con todas las properties.
	 * @return String
	 */
	@Override
	public String toString() {
		// An empty string means no application has been loaded yet.
		if (_doc == null) return "";
		return XMLUtils.write(_doc,null);
	}	
	/**
	 * Devuelve toda la información del objeto de una aplicación
	 * @param appCode
	 * @return String
	 */	
	public String appConfigToString(String appCode) {
		if (appCode == null) return "";
		// Loads the application if needed. The node printed is the parsed element, not its copy in
		// _doc.
		Node appNode = _getAppPropertiesNode(appCode);
		return (appNode == null) ? "Error"
								 : XMLUtils.write(appNode,null);
		
	}
}
