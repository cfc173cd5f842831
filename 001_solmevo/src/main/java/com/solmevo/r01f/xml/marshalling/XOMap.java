/*
 * Holds an XML-to-object mapping definition: a set of ClassMap entries indexed twice, by class
 * name and by the XML tag that represents the class, plus the document encoding. A mapping
 * document is parsed with SAX through the inner XOMapLoader handler. The handler builds ClassMap
 * and MemberMap objects as elements open, registers each class when its element closes, and links
 * object-typed members to their ClassMap once the whole document has been read. loadFromXML then
 * copies the handler's results into this object, and setClassMap can add entries one at a time;
 * the lookups return null until one of these paths has filled the indexes. The int constants name
 * data types, collection kinds and relations, and the *_DESCS arrays hold their names at the same
 * indexes, which the loader relies on when it turns attribute text into codes.
 */
package com.solmevo.r01f.xml.marshalling;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Objeto encapsulador del fichero de mapeo xml <--> objs
 */
public class XOMap
	     implements Serializable {
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //   PROPIEDADES
    ///////////////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 417007530672726223L;
	// El encoding del XML
    private String _encoding;
    // Las clases cargadas indexadas por su nombre
    private Map _objClasses;
    // Las clases cargadas indexadas por su tag en xml
    private Map _xmlClasses;

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //   TIPOS ESPECIALES
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int 		DATATYPE_null 		   = 0;
    /**
     * Each DATATYPE_ code equals the index of its name in DATATYPES_DESCS, so the loader stores
     * the loop index as the code; for example the text "Long" is found at index 4 and becomes
     * DATATYPE_Long.
     */
    public static final int 		DATATYPE_String 	   = 1;
    public static final int 		DATATYPE_Integer 	   = 2;
    public static final int 		DATATYPE_int 		   = 3;
    public static final int 		DATATYPE_Long 		   = 4;
    public static final int 		DATATYPE_long 		   = 5;
    public static final int 		DATATYPE_Double 	   = 6;
    public static final int 		DATATYPE_double		   = 7;
    public static final int 		DATATYPE_Float 		   = 8;
    public static final int 		DATATYPE_float 		   = 9;
    public static final int 		DATATYPE_Boolean 	   = 10;
    public static final int 		DATATYPE_boolean 	   = 11;
    public static final int 		DATATYPE_Date 		   = 12;
    public static final int 		DATATYPE_SQLDate 	   = 13;
    public static final int 		DATATYPE_Object 	   = 14;
    public static final int 		DATATYPE_Collection	   = 15;
    public static final int 		DATATYPE_XML 		   = 16;
    /**
     * Names are compared exactly and case-sensitively against the dataType attribute; "Date" and
     * "SQLDate" are only accepted with a format suffix, as in Date(dd/MM/yyyy).
     */
    public static final String[] 	DATATYPES_DESCS =  {"null",
    													"String",
    													"Integer",
    													"int",
    													"Long",
    													"long",
    													"Double",
    													"double",
    													"Float",
    													"float",
    													"Boolean",
    													"boolean",
    													"Date",
    													"SQLDate",
    													"Object",
    													"Collection",
    													"XML"};
    /**
     * Nombres XML_ de los tipos DATATYPE_ utilizados por el marshaller (la misma numeración)
     */
    public static final int			XML_STRING 			   = DATATYPE_String;
    public static final int			XML_INTEGER 		   = DATATYPE_Integer;
    public static final int			XML_INT 			   = DATATYPE_int;
    public static final int			XML_LONG 			   = DATATYPE_Long;
    public static final int			XML_LONG_ 			   = DATATYPE_long;
    public static final int			XML_DOUBLE 			   = DATATYPE_Double;
    public static final int			XML_DOUBLE_ 		   = DATATYPE_double;
    public static final int			XML_FLOAT 			   = DATATYPE_Float;
    public static final int			XML_FLOAT_ 			   = DATATYPE_float;
    public static final int			XML_BOOLEAN 		   = DATATYPE_Boolean;
    public static final int			XML_BOOLEAN_ 		   = DATATYPE_boolean;
    public static final int			XML_DATE 			   = DATATYPE_Date;
    public static final int			XML_SQLDATE 		   = DATATYPE_SQLDate;
    public static final int			XML_XOM 			   = DATATYPE_Object;
    public static final int			XML_XOM_LIST 		   = DATATYPE_Collection;
    public static final int			XML_CDATA 			   = DATATYPE_XML;

    /**
     * COLLECTION_NO_COLLECTION (-1) lies outside COLLECTION_DESCS, so it marks a member that is
     * not a collection; the other codes are indexes into that array, e.g. "Vector" at index 6 is
     * COLLECTION_VECTOR.
     */
    public static final int 		COLLECTION_NO_COLLECTION = -1;
    public static final int 		COLLECTION_ARRAY  		 = 0;
    public static final int 		COLLECTION_HASHTABLE 	 = 1;
    public static final int 		COLLECTION_HASHMAP 	 	 = 2;
    public static final int 		COLLECTION_XMLMAP 	 	 = 3;
    public static final int 		COLLECTION_STATEMAP 	 = 4;
    public static final int 		COLLECTION_MAP 		 	 = 5;
    public static final int 		COLLECTION_VECTOR 		 = 6;
    public static final int 		COLLECTION_ARRAYLIST 	 = 7;
    public static final int 		COLLECTION_LIST 		 = 8;
    public static final int 		COLLECTION_LINKEDHASHMAP = 9;
    public static final String[] 	COLLECTION_DESCS 		 = { "Array",
    															 "Hashtable",
    															 "HashMap",
    															 "XMLMap",
    															 "StateMap",
    															 "Map",
    															 "Vector",
    															 "ArrayList",
    															 "List",
    															 "LinkedHashMap"};

    /**
     * Relation codes index RELATION_DESCS; RELATION_NO_RELATION (-1) has no name and is the value
     * the loader tests to reject an unknown relation text.
     */
    public static final int			RELATION_COMPOSITION 	 = 0;
    public static final int			RELATION_AGGREGATION 	 = 1;
    public static final int			RELATION_NO_RELATION 	 = -1;
    public static final String[] 	RELATION_DESCS 		     = { "composition",
    															 "aggregation"};


    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //   CONSTRUCTOR
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    public XOMap() { /* default contructor */ }
    /**
     * Parses the mapping at once, so a constructed instance is already filled or the constructor
     * has thrown.
     */
    public XOMap(final InputStream is) throws SAXException { 
    	this();
    	loadFromXML(is); 
    }
    /**
     * getBytes() uses the platform default charset, and the parser then decodes those bytes
     * according to the document's own declaration.
     */
    public XOMap(final String inXMLStr) throws SAXException { 
    	this();
    	loadFromXML(new ByteArrayInputStream(inXMLStr.getBytes())); 
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //   HELPERS
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    public String getEncoding() { return _encoding; }
    /**
     * Overrides the value read from the classes element; XOMarshaller.getObject uses it to choose
     * the byte encoding of string input.
     */
    public void setEncoding(final String theEncoding) { _encoding = theEncoding; }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //   CARGA DE LA DEFINICION DE MAPEO DESDE XML
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    public void loadFromXML(final InputStream is) throws SAXException {
        // Parses with a fresh XOMapLoader and only afterwards replaces the encoding and both
        // indexes, so if parsing throws, the previously held map stays as it was; a successful
        // load replaces any classes added earlier with setClassMap.
        try {
	        // Create a parser factory to exchange for a parser
	        SAXParserFactory factory = SAXParserFactory.newInstance();
	        // No resolver entidades externas
	        factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
	        // External general and parameter entities are switched off so the parser does not pull
	        // outside content into the mapping; setFeature can itself throw a SAXException
	        // subclass when a parser does not recognize the feature.
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
	        // Create the parser object
	        SAXParser saxParser = factory.newSAXParser();
	        // Create the handler to get notified of parser events
	        XOMapLoader loader = new XOMapLoader();
	        // Parse the mapping document
	        saxParser.parse(is,loader);
	        // Recuperar la información
	        _encoding = loader.encoding;
	        _objClasses = loader.loadedObjClasses;
	        _xmlClasses = loader.loadedXMLClasses;
        } catch (ParserConfigurationException pcEx) {
        	// Configuration and IO failures are rethrown as SAXException carrying the cause, so
        	// callers handle a single exception type.
        	throw new SAXException("Error en la configuraci\u00f3n del parser: " + pcEx.toString(),pcEx);
        } catch (IOException ioEx) {
        	throw new SAXException("Error de IO " +  ioEx.toString(),ioEx);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //   GETTERS
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    public Collection getClasses() {
        // Null when nothing has been loaded or set; otherwise the values view of the name index,
        // in HashMap order.
        if (_objClasses == null)
        	return null;
        return _objClasses.values();
    }
    public ClassMap getClassFromXMLTag(final String tagName) {
        // Looks up by the exact tag text from the class's fromElement attribute; null when the
        // index is absent or the tag is unknown.
        if (_xmlClasses == null) 
        	return null;
        return (ClassMap)_xmlClasses.get(tagName);
    }
    public ClassMap getClassFromClassName(final String className) {
        // Keyed by the class's name attribute as written, which the loader stores apart from the
        // package attribute.
        if (_objClasses == null)
        	return null;
        return (ClassMap)_objClasses.get(className);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    //  SETTERS
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    public void setClassMap(final ClassMap newClassMap) {
        // A ClassMap lacking a name or a tag is ignored without error, since it could not be
        // placed in both indexes.
        if (newClassMap == null) return;
        if (newClassMap.name == null) return;
        if (newClassMap._tagName == null) return;
        if (_objClasses == null)
        	_objClasses = new HashMap();
        if (_xmlClasses == null)
        	_xmlClasses = new HashMap();
        // put replaces any earlier entry with the same name or the same tag, without the duplicate
        // checks the loader applies.
        _objClasses.put(newClassMap.name,newClassMap);
        _xmlClasses.put(newClassMap._tagName,newClassMap);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // CLASE QUE CARGA EL DOCUMENTO XO MAP A PARTIR DE UN XML
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    class XOMapLoader 
    	  extends DefaultHandler {
        ////////////////////////////////////////////////////////////////////////////////////////////////////
        //   TAGS DEL XML
        ////////////////////////////////////////////////////////////////////////////////////////////////////
        private static final String CLASSES 			  = "classes";
        private static final String ENCODING 			  = "encoding";
        private static final String CLASS 				  = "class";
        private static final String PACKAGE 			  = "package";
        private static final String USEACCESSORS 		  = "useAccessors";
        private static final String OIDACCESSORMETHOD     = "oidAccessorMethod";
        private static final String LOADER 				  = "customMarshaller";
        private static final String NAME 				  = "name";
        private static final String MEMBER 				  = "member";
        private static final String DATATYPE 			  = "dataType";
        private static final String COLLECTION 			  = "collection";
        private static final String RELATION 			  = "relation";
        private static final String CREATEMETHOD 		  = "createMethod";
        private static final String ISOID 				  = "isOID";
        private static final String FROMATTRIBUTE 		  = "fromAttribute";
        private static final String FROMELEMENT 		  = "fromElement";
        private static final String OFELEMENTS 			  = "ofElements";
        private static final String ISCDATA 			  = "isCDATA";
        private static final String ISTRANSIENT           = "isTransient";

        // El encoding del XML
        public String encoding;
        // Las clases cargadas indexadas por su nombre
        public Map loadedObjClasses;
        // Las clases cargadas indexadas por su tag en xml
        public Map loadedXMLClasses;

        // Pila de tags
        private Stack _tagStack = null;
        // Pila de objetos
        private Stack _objsStack = null;

        ////////////////////////////////////////////////////////////////////////////////////////////////////
        // START DOCUMENT
        ////////////////////////////////////////////////////////////////////////////////////////////////////
        public void startDocument() {
            // Fresh stacks for every parse; _objsStack holds the ClassMap whose class element is
            // open, and member elements attach to its top.
            _tagStack = new Stack();
            _objsStack = new Stack();
        }
        ////////////////////////////////////////////////////////////////////////////////////////////////////
        // START ELEMENT
        ////////////////////////////////////////////////////////////////////////////////////////////////////
        @SuppressWarnings("unchecked")

		public void startElement(final String namespaceURI,
                                 final String lName,
                                 final String qName,
                                 final Attributes attrs)
        								  throws SAXException {
            // Obtener el nombre del elemento
            String eName = lName;
            // The local name is empty when the parser is not namespace-aware, as with default
            // factory settings, so the qualified name is used instead.
            if ("".equals(eName)) eName = qName;
            // Apilar el tag
            _tagStack.push(eName);
            // Cada una de las clases
            if (eName.equalsIgnoreCase(CLASSES)) {
                // The classes element creates the result maps that endElement fills, so class
                // elements have to sit inside it.
                loadedObjClasses = new HashMap();
                loadedXMLClasses = new HashMap();
                if (attrs != null) {
                    if (attrs.getValue(ENCODING) != null)
                        encoding = attrs.getValue(ENCODING);
                }
            } else if (eName.equalsIgnoreCase(CLASS)) {
                // Only name, package, fromElement, useAccessors and oidAccessorMethod are read;
                // absent attributes leave the ClassMap defaults.
                ClassMap newClass = new ClassMap();
                String _collection = null;
                if (attrs != null) {
                    if (attrs.getValue(NAME) != null)
                        newClass.name = attrs.getValue(NAME);
                    if (attrs.getValue(PACKAGE) != null)
                        newClass.packageName = attrs.getValue(PACKAGE);
                    if (attrs.getValue(FROMELEMENT) != null)
                        newClass._tagName = attrs.getValue(FROMELEMENT);
                    // useAccessors is true for any casing of "true", e.g. "TRUE", and false for
                    // any other text.
                    if (attrs.getValue(USEACCESSORS) != null)
                        newClass.useAccessors = attrs.getValue(USEACCESSORS).equalsIgnoreCase("true")== true;
                    if (attrs.getValue(OIDACCESSORMETHOD) != null)
                        newClass.oidAccessorMethod = attrs.getValue(OIDACCESSORMETHOD);
                }
                // Apilar la nueva clase en la pila de objetos
                _objsStack.push(newClass);
            } else if (eName.equalsIgnoreCase(MEMBER)) {
                String _name = null;
                String _dataType = null;
                String _collection = null;
                String _relation = null;
                String _association = null;
                String _getMethod = null;
                String _setMethod = null;
                String _createMethod = null;
                String _isOID = null;
                String _isTransient = null;
                String _compare = null;

                boolean _isXMLAttribute = false;
                String _isCDATA = null;
                String _xmlSourceTag = null;
                // A member element maps one field of the class on top of _objsStack; its
                // attributes are turned into codes below, and then it is filed under that class by
                // name and by XML source tag.
                MemberMap newMember = new MemberMap();
                if (attrs != null) {
                    if ((_name = attrs.getValue(NAME)) != null)
                        newMember.name = _name;
                    // The dataType text is resolved in this order: an exact basic name, a
                    // Date(...) or SQLDate(...) form, a collection name, and otherwise the name of
                    // a mapped class; e.g. "ArrayList" gives DATATYPE_Collection with collection
                    // 7, and "Person" gives DATATYPE_Object with dataTypeName "Person".
                    if ((_dataType = attrs.getValue(DATATYPE)) != null) {
                        _dataType = _dataType.trim();
                        boolean dataTypeFound = false;
                        // The loop index doubles as the DATATYPE_ code because DATATYPES_DESCS is
                        // ordered by code.
                        for (int i=0;i<DATATYPES_DESCS.length;i++) {
                            if (DATATYPES_DESCS[i].equals(_dataType)) {
                                newMember.dataType = i;
                                newMember.dataTypeName = DATATYPES_DESCS[i];
                                dataTypeFound = true;
                                break;
                            }
                            // Los tipos fecha han de llevar el formato: Date(format) o SQLDate(format)
                            if (!dataTypeFound) {
                                // This prefix test runs on the first pass, after only "null" has
                                // been compared, so any text starting with "Date" or "SQLDate" is
                                // handled here and must be a full Date(format); "Date(ddMMyy)"
                                // passes, while plain "Date" fails _checkDateFormat and throws.
                                if (_dataType.startsWith(DATATYPES_DESCS[DATATYPE_Date])) {
                                    newMember.dataType = DATATYPE_Date;
                                	if (!_checkDateFormat(_dataType))
                                		throw new SAXException("Los tipos Date se definen como Date(format), donde format es el formato de la fecha, por ejemplo: dd/MM/yyyy [HH:mm:ss:SSS] o ddMMyy");                            	
                                	// The whole text, format included, is kept as dataTypeName.
                                	newMember.dataTypeName = _dataType;
                                    dataTypeFound = true;
                                    break;
                                } else if (_dataType.startsWith(DATATYPES_DESCS[DATATYPE_SQLDate])) {
                                    newMember.dataType = DATATYPE_SQLDate;
                                	if (!_checkDateFormat(_dataType))
                                		throw new SAXException("Los tipos SQLDate se definen como SQLDate(format), donde format es el formato de la fecha, por ejemplo: dd/MM/yyyy [HH:mm:ss:SSS] o ddMMyy");
                                	newMember.dataTypeName = _dataType;
                                    dataTypeFound = true;
                                    break;
                                }
                            }
                        }
                        // A collection name given as dataType also sets the collection code, so a
                        // separate collection attribute is not needed for it.
                        if (!dataTypeFound) {
                            for (int i=0;i<COLLECTION_DESCS.length;i++) {
                                if (COLLECTION_DESCS[i].equals(_dataType)) {
                                    newMember.dataType = DATATYPE_Collection;
                                    newMember.collection = i;
                                    newMember.collectionName = COLLECTION_DESCS[i];
                                    _dataType = DATATYPES_DESCS[DATATYPE_Collection];
                                    dataTypeFound = true;
                                    break;
                                }
                            }
                        }
                        // Any unmatched text is taken as a mapped class name; endDocument later
                        // checks that such a class exists.
                        if (!dataTypeFound) {
                            newMember.dataType = DATATYPE_Object;
                            newMember.dataTypeName = _dataType;
                        }
                    }
                    // A matching collection attribute replaces the code implied by dataType; if no
                    // name matches, the code is left as it was, and the member is rejected when
                    // that value is COLLECTION_NO_COLLECTION.
                    if ((_collection = attrs.getValue(COLLECTION)) != null) {
                        for (int i=0;i<COLLECTION_DESCS.length;i++) {
                            if (COLLECTION_DESCS[i].equals(_collection)) {
                                newMember.collection = i;
                                newMember.collectionName = COLLECTION_DESCS[i];
                                break;
                            }
                        }
                        if (newMember.collection == COLLECTION_NO_COLLECTION) 
                            throw new SAXException("Error en el documento de mapeo: El tipo de colecci\u00f3n '" + _collection + "' no esta soportado");
                    }
                    // Same lookup for relation: an unmatched name leaves the code unchanged, and
                    // the parse aborts while it is still RELATION_NO_RELATION.
                    if ((_relation = attrs.getValue(RELATION)) != null) {
                        for (int i=0;i<RELATION_DESCS.length;i++) {
                            if (RELATION_DESCS[i].equals(_relation)) {
                                newMember.relation = i;
                                newMember.relationName = RELATION_DESCS[i];
                                break;
                            }
                        }
                        if (newMember.relation == RELATION_NO_RELATION)
                            throw new  SAXException("Error en el documento de mapeo: El tipo de relacion '" + _relation + "' no esta soportado");
                    }
                    if ((_createMethod = attrs.getValue(CREATEMETHOD)) != null) {
                        newMember.createMethod = _createMethod;
                    }
                    // Only the exact text "true" sets isTransient; any other value, or no
                    // attribute, gives false. The same rule holds for isOID below.
                    if ((_isTransient = attrs.getValue(ISTRANSIENT)) != null) {
                            if (_isTransient.equals("true"))
                                newMember.isTransient = true;
                            else
                                newMember.isTransient = false;
                    } else {
                        newMember.isTransient = false;
                    }
                    if ((_isOID = attrs.getValue(ISOID)) != null) {
                            if (_isOID.equals("true"))
                                newMember.isOID = true;
                            else
                                newMember.isOID = false;
                    } else {
                        newMember.isOID = false;
                    }
                    // fromAttribute takes precedence over fromElement; with neither, _xmlSourceTag
                    // stays null and the member is filed as an element under a null key.
                    if ((_xmlSourceTag = attrs.getValue(FROMATTRIBUTE)) != null) {
                            _isXMLAttribute = true;
                    } else if ((_xmlSourceTag = attrs.getValue(FROMELEMENT)) != null) {
                            _isXMLAttribute = false;
                    }
                    // isCDATA is read only for element-mapped members, and only "true" or "false"
                    // change it; other text leaves the MemberMap default.
                    if (!_isXMLAttribute) {
                        if ((_isCDATA = attrs.getValue(ISCDATA)) != null) {
                            if (_isCDATA.equals("true"))
                                newMember.isCDATA = true;
                            else if (_isCDATA.equals("false"))
                                newMember.isCDATA = false;
                        }
                    }
                    // ofElements names the tag of each item and is read only for the list-like
                    // collections Array, ArrayList, Vector and List.
                    if (newMember.collection == COLLECTION_ARRAY || newMember.collection == COLLECTION_ARRAYLIST || newMember.collection == COLLECTION_VECTOR || newMember.collection == COLLECTION_LIST)
                            newMember.tagNameOfCollectionElement = attrs.getValue(OFELEMENTS);
                    // Checked once the collection code is final, so a collection coming from
                    // either dataType or collection is refused for an attribute-mapped member.
                    if (_isXMLAttribute && newMember.collection != COLLECTION_NO_COLLECTION)
                         throw new SAXException("Si un miembro se mapea como atributo NO puede ser una coleccion");
                }
                // Agregar el miembro a la última clase
                ClassMap currClass = (ClassMap)_objsStack.peek();
                // peek throws EmptyStackException when a member element appears outside any class
                // element.
                newMember.declaringClassMap = currClass;
                // The three member maps are created together on the first member of a class.
                if (currClass.members == null) {
                    currClass.members = new HashMap();
                    currClass._xmlAttrMembers = new HashMap();
                    currClass._xmlElemMembers = new HashMap();
                }
                // Members are keyed by name with a plain put, so a repeated name replaces the
                // earlier entry here, while repeated source tags are refused below.
                currClass.members.put(newMember.name   ,newMember);
                if (_isXMLAttribute) {
                    // put returns the previous entry for that tag, so a non-null result means two
                    // attribute members read the same XML attribute.
                    if (currClass._xmlAttrMembers.put(_xmlSourceTag,newMember) != null)
                         throw new SAXException("El miembro tipo atributo " + _xmlSourceTag + " esta duplicado en la clase " + currClass.name);
                } else {
                    if (currClass._xmlElemMembers.put(_xmlSourceTag,newMember) != null)
                        throw new SAXException("El miembro tipo elemento " + _xmlSourceTag + " esta duplicado en la clase " + currClass.name);
                }
            } else {
                // Any element other than classes, class or member aborts the parse.
                throw new SAXException("Error en la configuracion del documento de mapeo: Hay un elemento que no es 'CLASS' o 'MEMBER'");
            }
        }
        ////////////////////////////////////////////////////////////////////////////////////////////////////
        // CHARACTERS
        ////////////////////////////////////////////////////////////////////////////////////////////////////
        public void characters(final char buf[], int offset, int len) {
        }
        ////////////////////////////////////////////////////////////////////////////////////////////////////
        // END ELEMENT
        ////////////////////////////////////////////////////////////////////////////////////////////////////
        public void endElement(final String namespaceURI,
                               final String sName,
                               final String qName) throws SAXException {
            // Obtener el nombre del elemento
            String eName = sName;
            if ("".equals(eName)) eName = qName;
            // Desapilar el tag
            _tagStack.pop();
            // Cada una de las clases
            if (eName.equalsIgnoreCase(CLASS)) {
                // Classes are registered only when their element closes, after all their members
                // were added; a second class with the same name or the same fromElement tag aborts
                // the parse.
                ClassMap currClass = (ClassMap)_objsStack.pop();
                if (loadedObjClasses.put(currClass.name,currClass) != null)
                                 throw new SAXException("La clase " + currClass.name + " est\u00e1 duplicada en el documento de mapeo, revisalo");
                if (loadedXMLClasses.put(currClass._tagName,currClass) != null)
                                 throw new SAXException("El tag en el cual se define la clase " + currClass.name + "(" + currClass._tagName + "), tambi\u00e9n define otra clase, revisa el documento de mapeo");
            }
        }
        ////////////////////////////////////////////////////////////////////////////////////////////////////
        // END DOCUMENT
        ////////////////////////////////////////////////////////////////////////////////////////////////////
        public void endDocument() throws SAXException {
            // Runs once every class is registered, so a member may refer to a class declared later
            // in the document.
            _tagStack = null;
            // Comprobar si los tipos de los miembros son válidos y
            // rellenar la referencia al ClassMap de los miembros objeto
            for (Iterator cit = this.loadedObjClasses.values().iterator(); cit.hasNext(); ) {
                ClassMap currClass = (ClassMap)cit.next();
                if (currClass.members == null) continue;
                for (Iterator mit = currClass.members.values().iterator(); mit.hasNext(); ) {
                    MemberMap currMember = (MemberMap)mit.next();
                    // Object members are linked to their ClassMap through dataTypeName; the
                    // generic name "Object", in any case, may stay unlinked, but any other unknown
                    // name throws.
                    if (currMember.dataType == DATATYPE_Object) {
                        currMember.classMap = (ClassMap)this.loadedObjClasses.get(currMember.dataTypeName);
                        if (!currMember.dataTypeName.equalsIgnoreCase(DATATYPES_DESCS[DATATYPE_Object]) && currMember.classMap==null)
                            throw new SAXException("No se ha definido la clase " + currMember.dataTypeName + " en el documento de mapeo. El miembro " + currMember.name + " de la clase " + currClass.name + " es de este tipo. Revisa el documento de mapeo");
                    }
                }
            }
        }
        //----------------------------------------------------------------------------------------------------
		private boolean _checkDateFormat(final String dateDef) {
			// Accepts text whose first "(" comes before its first ")" and whose first ")" is the
			// last character; "Date(dd/MM/yyyy)" gives p1=4, p2=15 and length 16, so it passes,
			// while "Date" and "Date(x)y" fail. The format between the parentheses is not checked.
			int p1 = dateDef.indexOf("(");
			int p2 = dateDef.indexOf(")");
			if (p1 < 0 || p2 < 0 || p1 > p2 || p2 != (dateDef.length()-1))
				return false;
			return true;
		}
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    // ToXML
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    public String toString() {
        // Appends each ClassMap's toXML output followed by CRLF, in HashMap iteration order;
        // returns an empty string when no classes are held.
        if (_objClasses != null) {
            StringBuffer sb = new StringBuffer();
            for (Iterator it = _objClasses.values().iterator(); it.hasNext(); ) {
                sb.append(((ClassMap)it.next()).toXML());
                sb.append("\r\n");
            }
            return sb.toString();
        }
        return "";
    }
}
