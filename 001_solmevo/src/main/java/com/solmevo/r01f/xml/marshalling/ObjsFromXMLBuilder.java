package com.solmevo.r01f.xml.marshalling;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.logging.Level;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

 /**
  * Turns XML into objects following an XOMap. A SAX pass first builds a tree of ClassInstance
  * placeholders, and _buildObject then copies that tree into the real objects. A new
  * ObjsFromXMLLoader is created for every parse, so one builder can run several parses one after
  * another.
  */
 final class ObjsFromXMLBuilder {
	
	
	XOMap _map;
	//--------------------------
	//	Constructors
	//--------------------------
	public ObjsFromXMLBuilder() {

	}
	public ObjsFromXMLBuilder(final XOMap map) {
		this();
		_map = map ;
	}
	public ObjsFromXMLBuilder(final InputStream mapIS) throws SAXException {
		this();
		if( mapIS != null ) {
			XOMap newMap = new XOMap();
			newMap.loadFromXML(mapIS);
			_map = newMap;
		}
	}
	public final void setORMap(final XOMap map) {
		_map = map;
	}
	public final XOMap getORMap() {
		return this._map;
	}
	
	/**
	 * Convierte un xml string a objeto
	 * @param xmlStr
	 * @throws XOMarshallerException
	 */
	public final Object getObject(final String xmlStr) throws XOMarshallerException {
		if( xmlStr == null ) throw new XOMarshallerException("xmlStr null");
		// getBytes() uses the platform default charset. If the map declares an encoding, parseXML
		// decodes these bytes with that encoding, so the two should agree for non-ASCII text.
		return parseXML(new ByteArrayInputStream(xmlStr.getBytes())) ;
	}
	/**
	 * Convierte un stream con xml a objeto
	 * @param is
	 * @throws XOMarshallerException
	 */
	public final Object getObject(final InputStream is) throws XOMarshallerException {
		// Wrappers reject null with an exception, while parseXML itself returns null for a null
		// stream.
		if( is == null ) throw new XOMarshallerException("InputStream null");
		return parseXML(is) ;
	}
	/**
	 * Convierte un XML via stream contenido en un fichero
	 * @param file
	 * @throws XOMarshallerException
	 */
	public final Object getObject(final File file) throws XOMarshallerException {
		if( file == null ) throw new XOMarshallerException("File null");
		try {
			FileInputStream fis = new FileInputStream(file);
			return parseXML(fis) ;
		} catch (FileNotFoundException fnfEx) {
			throw new XOMarshallerException(fnfEx.toString());
		}
	}
	public final Object parseXML(final InputStream xmlIS) throws XOMarshallerException {
		// The map is required because every element is resolved through it, starting with the root
		// tag.
		if(_map == null) throw new XOMarshallerException("No se ha establecido el documento de mapeo de clases a XML: Llamar a setORMap, o establecerlo en el constructor");
		if(xmlIS == null) return null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// No se resuelven entidades ni DTDs externos
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser saxParser = factory.newSAXParser();
			
			// A loader can serve only one document: endDocument nulls its stacks, and
			// startDocument refuses a loader whose stacks are gone.
			ObjsFromXMLBuilder.ObjsFromXMLLoader loader = new ObjsFromXMLLoader();

			//establecemos el lexical handler para recibir los eventos CDATA
			saxParser.setProperty("http://xml.org/sax/properties/lexical-handler", loader);

			// With a Reader the parser receives characters already decoded with the map's
			// encoding. Any encoding in the XML declaration is then ignored.
			if (_map.getEncoding() != null) {
				InputStreamReader isr = new InputStreamReader(xmlIS,_map.getEncoding());
				InputSource is = new InputSource(isr);
				saxParser.parse(is, loader);
			} else {
				saxParser.parse(xmlIS, loader);
			}
			ClassInstance instance = loader.mainInstance;
			Object outObj = _buildObject(instance);
			xmlIS.close();
			return outObj;
		} catch(ParserConfigurationException pcEx){
			throw new XOMarshallerException("Error en la configuración del parser:\r\n" + pcEx.getMessage());
		} catch (SAXException saxEx) {
			throw new XOMarshallerException("Error SAX:\r\n" + saxEx.getMessage(),saxEx);
		} catch (IOException ioEx) {
			throw new XOMarshallerException("Error de IO:\r\n" + ioEx.getMessage(),ioEx);
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
			throw new XOMarshallerException("Error desconocido en el proceso de marshalling:\r\n" + ex.getMessage(),ex);
		}
	}
	/**
	 * Construye un objeto que será visible en el padre
	 * @param clsInstance
	 * @throws XOMarshallerException
	 */
	@SuppressWarnings("unchecked")
	final Object _buildObject(final ClassInstance clsInstance) throws XOMarshallerException {
		Object outObj = null;
		
		// Instances already built are returned as they are. This matters when _getOID built one
		// early to obtain a map key, so the same object is not filled twice.
		if(clsInstance != null && clsInstance.isBuilt==true && clsInstance.instance != null) {
			return clsInstance.instance;
		}
		if( clsInstance != null ) {
			try {
				outObj = clsInstance.instance;
				if(clsInstance.members != null) {
					
					ClassInstance.MemberInstance currMember = null;
					
					//--- Recorremos la instancia de miembros para establecer sus valores
					//---	NOTA: la instancia de miembro puede ser uno de estos casos:
					//			1.- String
					//			2.- StringBuffer: texto del tag
					//			3.- ArrayList
					//			4.- ClassInstance: instancia de una clase con definicion de mapeo
					//			5.- HashMap / LinkedHashMap

					Iterator it = clsInstance.members.values().iterator();
					while(it.hasNext()){
						currMember = (ClassInstance.MemberInstance)it.next();
						// A member without a value is skipped, and the field keeps whatever the
						// object already held.
						if( currMember.instance == null ) continue;
						if( currMember.instance instanceof String ) {
							String value = (String)currMember.instance;
							MappingReflectionUtils.setMemberValue(outObj,
																  currMember.memberMap,
																  value);
							
						}  
						else if (currMember.instance instanceof StringBuffer)  {
							String value = ((StringBuffer)currMember.instance).toString();
							MappingReflectionUtils.setMemberValue(outObj,
																  currMember.memberMap,
																  value);
							
						}			
						else if( currMember.instance instanceof ClassInstance ) {
							Object obj = _buildObject((ClassInstance)currMember.instance);
							MappingReflectionUtils.setMemberValue(outObj,
																  currMember.memberMap,
																  obj);
						}   
						else if( currMember.instance instanceof ArrayList ) {
							List value = (List)currMember.instance;
							
							// An empty list leaves the member untouched; no empty array or
							// collection is set.
							if( !value.isEmpty() ) {
								//--- recorremos y vemos el tipo de los objetos que hay en la lista
								Object obj = null;
								// collection 0 means the member is an array. The array is created
								// with the list size first and then filled by index. Any other
								// value creates a List of that kind, and items are appended to it.
								if(currMember.memberMap.collection == 0 ) {
									//--- Obtenemos la definición de la clase			
									//			Esto implica que el array debe poder ser anyadido a la clase del
									//			objeto a mapear para poder ser accedido por reflection, pues si no permanecerá aislado
									Class classDef = null;
									
									if( _map.getClassFromClassName(currMember.memberMap.dataTypeName) == null ) {
										// No se ha definido la clase
										if(currMember.memberMap.dataTypeName.equals("String")) {
											classDef = String.class;
											String[] valueArray = new String[value.size()];
											ReflectionUtils.setMemberValue(outObj, 
																		   currMember.memberMap.name,
																		   String[].class,
																		   valueArray,
																	       false);
											
														
										}
									} else {
										ClassMap classMap = _map.getClassFromClassName(currMember.memberMap.dataTypeName);
										String fullClassName = classMap.packageName + "." + currMember.memberMap.dataTypeName;
										classDef = ReflectionUtils.getObjectClassDef(fullClassName);
										MappingReflectionUtils.setMemberValue(outObj,
																			  currMember.memberMap,
																			  MappingReflectionUtils.getArrayInstance(classDef,value.size()));
										
									}
								} else {
									/* establecemos la lista en el miembro */
									MappingReflectionUtils.setMemberValue(outObj,
																		  currMember.memberMap,
																		  MappingReflectionUtils.getListInstance(currMember.memberMap.collection, value.size()) );	
									
								}
								
								//--- recorremos y establecemos los componentes de la lista
								int i = 0;
								java.util.Iterator lit = value.iterator();
								while(lit.hasNext()){
									obj = lit.next();
									// List items arrive either as ClassInstance, which is built
									// recursively, or as StringBuffer text, which becomes a
									// String.
									if(obj instanceof ClassInstance) {
										obj = _buildObject((ClassInstance)obj);
									} else if(obj instanceof StringBuffer) {
										obj = ((StringBuffer)obj).toString();
									}
									if(currMember.memberMap.collection == 0) {
										MappingReflectionUtils.setValueIntoArray(outObj,
																				 currMember.memberMap,
																				 obj, i);
									} else {
										MappingReflectionUtils.addValueToList(outObj,
																			  currMember.memberMap,
																			  obj );
										
									}
									i++;
								}
							}
						}			
						else if( (currMember.instance instanceof java.util.HashMap) || (currMember.instance instanceof java.util.LinkedHashMap) )  {
						    Map value = (Map)currMember.instance;
						    if( value.size() > 0 && !value.isEmpty() ) {
							    Object obj = null;
							    
							    /* establecemos el map en el miembro */
							    MappingReflectionUtils.setMemberValue(outObj,
																	  currMember.memberMap,
																	  MappingReflectionUtils.getMapInstance(currMember.memberMap.collection,value.size()) );	
							    
							    //--- recorremos las entradas y establecemos los componentes del map
							    Iterator it2 = value.entrySet().iterator();
							    while( it2.hasNext() ) {
								    Map.Entry me = (Map.Entry)it2.next();
								    if( me.getValue() instanceof ClassInstance ) {
									    obj = _buildObject((ClassInstance)me.getValue());
									} else if(me.getValue() instanceof StringBuffer) {
									    obj = ((StringBuffer)me.getValue()).toString();
									}
									// StringBuffer keys are turned into String, because
									// StringBuffer compares by identity and two equal keys would
									// otherwise stay distinct.
									if(me.getKey() instanceof StringBuffer) {
									    MappingReflectionUtils.putValueIntoMap(outObj,
																			   currMember.memberMap,
																			   ((StringBuffer)me.getKey()).toString(),
																			   obj);
									} else {
									    MappingReflectionUtils.putValueIntoMap(outObj,
																			   currMember.memberMap,
																			   me.getKey(),
																			   obj);
									}
								}
						    }
						}  
					}
				}
			} catch (ReflectionException refEx) {
				throw new XOMarshallerException("Error de introspeccion: " + refEx.getMessage(), refEx);			
			} catch (ClassNotFoundException cnfEx) {
				throw new XOMarshallerException("NO se encuentra la clase " + cnfEx.getMessage(), cnfEx);			
			}
		}
		// Marking the instance as built makes later calls return the same object instead of
		// building it again.
		if( clsInstance != null ) clsInstance.isBuilt = true;
		return outObj;
	}
	//---------------------------------------------------------------------------------------------------------------------------------------
	//	CLASES AUXILIARES
	//---------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Clase que contiene los handlers sax que crean la árbol de objetos instancia
	 */
	private class ObjsFromXMLLoader extends DefaultHandler implements LexicalHandler {
		public ObjsFromXMLLoader() {
			
		}
		/**
		 * _tagStack holds element names. _objStack holds ClassInstance, MemberInstance,
		 * StringBuffer and collection holders. A member element pushes its MemberInstance and then
		 * its value, so endElement may have to pop twice.
		 */
		Stack _tagStack = new Stack();
		Stack _objStack = new Stack();		
		ClassInstance mainInstance = null;
		
		/**
		 * RAWXML state. The counter counts open elements that share the start tag's name, so a
		 * nested tag with that name does not end the block early. Example: <d><d/></d> moves the
		 * count 1, 2, 1, 0.
		 */
		String _rawXMLStartTagName = null;
		int _rawXMLStartTagCount = 0;
		private int _tabs = 0;
		
		//---------------------------------------------------------------------------------------------------------------------------------------
		//	LEXICAL HANDLER
		//---------------------------------------------------------------------------------------------------------------------------------------
		public void comment(char[] ch, int start, int length)throws SAXException {
		}
		public void endDTD() throws SAXException {
			
		}
		public void endEntity(String name) throws SAXException {
			
		}
		public void startDTD(String name, String publicId, String systemId)	throws SAXException {
			
		}
		public void startEntity(String name) throws SAXException {
			
		}
		//---------------------------------------------------------------------------------------------------------------------------------------
		//	SAX EVENTS
		//---------------------------------------------------------------------------------------------------------------------------------------
		public void startDocument() throws SAXException {
			

			if (_tagStack == null){
				 throw new SAXException("ATENCION!!! Esta clase no puede ser compartida ya que NO ES THREAD SAFE, crea una nueva instancia cada vez que quieras convertir a objetos. \r\nNOTA:El objeto de mapeo SI PUEDE SER COMPARTIDO");
			}

		}
		public void startElement(String namespaceURI,String lName, String qName, Attributes attrs) throws SAXException {

			String eName = lName; // element name
			// The factory is not namespace aware by default, so lName is empty and the qualified
			// name is used instead.
			if ("".equals(eName)) eName = qName; // namespaceAware = false
			
			// Inside a RAWXML block, tags are written into the member's buffer as text. They are
			// never pushed on _tagStack, and attributes are written with single quotes.
			if(_rawXMLStartTagCount > 0) {
				if(eName.equals(_rawXMLStartTagName)) {
					_rawXMLStartTagCount++;
				}
				
				//--- Dentro de un miembro RAWXML: el xml interno se copia tal cual como texto
				StringBuffer _rawXML = (StringBuffer)_objStack.peek();
				
				_rawXML.append("<");
				_rawXML.append(eName);
				
				for(int i = 0; i < attrs.getLength(); i++) {
					_rawXML.append(" ");
					_rawXML.append(attrs.getQName(i));
					_rawXML.append("='");
					_rawXML.append(attrs.getValue(i));
					_rawXML.append("'");
				}
				_rawXML.append(">");
				
				return;
			} 
			
			
			//--- poner el tag actual en la pila
			_tagStack.push(eName);
	
			//--- Si no hay objeto main creamos la clase
			if( mainInstance == null ) {
				// Obtenemos la clase definida en el map
				ClassMap newObjClassMap = _map.getClassFromXMLTag(eName);
				if(newObjClassMap==null) throw new SAXException("No se encuentra la definicion de la clase raiz que corresponde con el tag '" + eName + "' revisa el documento de mapeo");
				// instanciamos el objeto real
				mainInstance = new ClassInstance(eName,newObjClassMap);

				//--- establecemos los atributos
				_setAttributes(mainInstance, attrs);
				
				_objStack.push(mainInstance);
								
				_printDebugInfo(eName,mainInstance,true);
				return;
			}
							
			//--- Obtenemos el obj padre de la pila
			Object parentObj = _objStack.peek();
			
			//--- Las instancias de clases anidadas se crean en StartElement
			//    y los datos numéricos y en texto lo hacen en caracters():
			//      1.- Estamos dentro de una clase: Añadimos el miembro 	 
			if(parentObj instanceof ClassInstance) {
				ClassInstance parentInstance = (ClassInstance)parentObj;
				ClassInstance.MemberInstance parentMember = parentInstance.addMember(eName,
																					 parentInstance.classMap.getMemberFromXMLElement(eName));
				//- lo ponemos en la pila
				_objStack.push(parentMember);
				
				// actualizamos el parentobj
				parentObj = parentMember;
			}
			//--- Si ya existe miembro ponemos su valor en la pila para que en caracters lo pille
			if(parentObj instanceof ClassInstance.MemberInstance) {
				
				ClassInstance.MemberInstance parentMember = (ClassInstance.MemberInstance)parentObj;

				// Text members push their buffer so that characters() appends straight into it.
				if(parentMember.instance instanceof StringBuffer) {
					//--- Los caracteres se mapean en el StringBuffer
					_objStack.push(parentMember.instance);
					
					//--- Si es un tipo de datos RAWXML seteamos las propiedades
					//	 para que los tags internos se copien como texto
					if(parentMember.memberMap.dataType == 16) {
						_rawXMLStartTagCount = 1;
						_rawXMLStartTagName = eName;
					}
				} else if(parentMember.instance instanceof ClassInstance) {
					//--- si el miembro es una instancia de clase, creamos el nuevo objeto y seteamos sus atributos
					//	  se mapean en el objeto anidado
					ClassInstance parentClass = (ClassInstance)parentMember.instance;
					
					//--- establecemos los atributos
					_setAttributes(parentClass, attrs);

					//- lo ponemos en la pila
					_objStack.push(parentMember.instance);
					
				} else if(parentMember.memberMap.isCollection()) {					
					// poner la instancia de la coleccion (ArrayList, etc) en la pila
					_objStack.push(parentMember.instance);
				}
				
			} else if((parentObj instanceof HashMap) || (parentObj instanceof ArrayList) || (parentObj instanceof LinkedHashMap)) {								
				// Obtenemos la clase definida en el map
				ClassMap newObjClassMap = _map.getClassFromXMLTag(eName);
				ClassInstance newInstance = null;
				if(newObjClassMap == null) {
					newInstance = new ClassInstance(eName,null);
					
					// poner en la pila: la clase y el objeto						
					_objStack.push(newInstance);
					_objStack.push(newInstance.instance);
					
				} else {
					
					newInstance = new ClassInstance(eName,newObjClassMap);
					
					//--- establecemos los atributos
					_setAttributes(newInstance, attrs);
					
					//- lo ponemos en la pila
					_objStack.push(newInstance);
				}
			}

			_printDebugInfo(eName, _objStack.peek(), true);
		}
		public void characters(final char[] buf,final int offset,final int len) {
			// Text that arrives while a MemberInstance or a collection is on top is dropped, such
			// as whitespace between list items.
			Object currObj = _objStack.peek();
			String tag = (String)_tagStack.peek();
			
			//--- Lo normal es que esté un StringBuffer en el stack
			//    y que se le añadan los caracteres
			if(currObj instanceof StringBuffer) {
				((StringBuffer)currObj).append(buf,offset,len);
				
			} else if(currObj instanceof ClassInstance) {
				//--- Se trata de un miembro normal
				
				ClassInstance instance = (ClassInstance)currObj;
				MemberMap memberMap = instance.classMap.getMemberFromXMLElement(tag);
				if( memberMap != null ) {
					// Members are keyed by tag name, so a repeated tag in the same class resolves
					// to the single entry addMember returned for that name.
					ClassInstance.MemberInstance member = (ClassInstance.MemberInstance)instance.members.get(tag);
					if(member == null) {
						R01FLog.to("r01f.xoMap").warning("No se ha definido el miembro en el que se mapean los caracteres del tag '" + tag + "' en la clase '" + instance.classMap.name + "'");
					} else if (member.instance instanceof StringBuffer) {
						//--- El StringBuffer se establecerá como miembro en endElement
						((StringBuffer)member.instance).append(buf,offset,len);
					} else {
						R01FLog.to("r01f.xoMap").warning("Los datos del texto del tag '" + tag + "' no se pueden mapear directamente a un miembro de la clase '" + instance.classMap.name + "' que no sea de un tipo basico: (String, Date, Integer, etc)!!.\r\nRevisa el documento de mapeo");
					}
				}
			}
		}
		/**
		 * CDATA markers are written again only inside RAWXML. Elsewhere the CDATA content reaches
		 * characters() as plain text.
		 */
		public void startCDATA() throws SAXException {
			if(_rawXMLStartTagCount > 0) {
				StringBuffer _rawXML = (StringBuffer)_objStack.peek();
				_rawXML.append("<![CDATA[");
			}
		}
		public void endCDATA() throws SAXException {
			if(_rawXMLStartTagCount > 0) {
				StringBuffer _rawXML = (StringBuffer)_objStack.peek();
				_rawXML.append("]]>");
			}			
		}
		public void endElement(String namespaceURI, String sName, String qName) throws SAXException {
			// Posibilita el uso de esta clase con namespaces
			String eName = sName; // element name
			if ("".equals(eName)) eName = qName; // namespaceAware = false

			//--- Si estamos importando un xml como un CDATA mas
			if(_rawXMLStartTagCount > 0) {
				// Only closing tags with the start tag's name change the count. The block ends
				// when the count reaches zero, and that closing tag then goes through normal
				// handling.
				if(_rawXMLStartTagName.equals(eName)) {
					_rawXMLStartTagCount--;
				}
				if(_rawXMLStartTagCount > 0) {
					//--- Aún se trata de una etiqueta interna a la original
					// nos la tenemos que tragar como si fuese texto
					StringBuffer _rawXML = (StringBuffer)_objStack.peek();
					_rawXML.append("</");
					_rawXML.append(eName);
					_rawXML.append(">");				
					return;					
				} else {
					//--- Se trta de la etiqueta que inició el bloque: 
					//	  no hacemos nada, se procesa normalmente
					_rawXMLStartTagCount = 0;
					_rawXMLStartTagName = null;
				}
			}			
			
			_tagStack.pop();
			
			Object currObj = _objStack.pop();
			
			// Buffers and collections sit above their holder (MemberInstance or ClassInstance), so
			// the holder is popped as well.
			if(currObj instanceof StringBuffer || currObj instanceof HashMap || currObj instanceof LinkedHashMap || currObj instanceof ArrayList ) {
				currObj = _objStack.pop();
				_printDebugInfo(eName, currObj,false);
			}
			
			//--- Sacar el elemento de la pila	y agregarlo a la clase		
			//---	La clase será una instancia anidada en el objeto
			// OJO!!!! parent es también currObj
			Object parent = null;
			// An empty stack means the root has just closed. parent is then currObj, and none of
			// the branches below attach it anywhere.
			if( _objStack.isEmpty() ) {
				parent = currObj;
			} else {
				parent = _objStack.peek();
			}
			
			if(parent instanceof ArrayList) {
				//--- Poner el objeto actual en la lista
				List theList = (List)parent;
				
				//--- El currObj será ClassInstance Siempre
				ClassInstance instance = (ClassInstance)currObj;
				if(instance.instance instanceof StringBuffer) {
					theList.add(instance.instance);					
				} else {
					theList.add(currObj);					
				}
				
			} else if( (parent instanceof HashMap) || (parent instanceof LinkedHashMap) ) {
				//--- Poner el objeto actual en el map
				Map theMap = (Map)parent;
				
				//--- El currObj será ClassInstance Siempre
				ClassInstance instance = (ClassInstance)currObj;

				// Text entries are keyed by element name, and object entries by _getOID. A
				// repeated name or OID overwrites the earlier entry, and if no OID is found the
				// key is null.
				if(instance.instance instanceof StringBuffer) {
					theMap.put(eName,instance.instance);					
				} else {
					//una key por defecto							 
					theMap.put(_getOID(instance),currObj);
					
				}
			} else if(currObj instanceof ClassInstance && parent != currObj){
				// en parent estará el MemberInstance si no está vacío
				ClassInstance.MemberInstance member = (ClassInstance.MemberInstance)parent;
				// The finished nested instance is stored in its member, and the MemberInstance
				// under it is popped.
				member.instance = currObj;
				
				// Quitamos el elemento que ya estaba en la pila
				Object discartedObj = _objStack.pop();
				discartedObj=null;
			}
			
			_printDebugInfo(eName, currObj,false);
			currObj = null;
		}
		public void endDocument() {
			/**
			 * Al finalizar el parseo se liberan las pilas: la instancia no puede reutilizarse
			 */
			_tagStack = null;
			_objStack = null;
		}
		//----------------------------------------------------------------------------------------------------------------------
		//	METHODS
		//----------------------------------------------------------------------------------------------------------------------
		/**
		 * Establece los atributos de clsInst con los atributos en el map 
		 * @param clsInst
		 * @param attrs
		 */
		private final void _setAttributes(ClassInstance clsInst,Attributes attrs) throws SAXException {
			// Every attribute is stored as a member named by its qualified name, with its raw
			// String value.
			for(int i = 0; i < attrs.getLength(); i++) {
				// Establecemos los atributos al miembro
				ClassInstance.MemberInstance attrMemberInstance = clsInst.addMember(attrs.getQName(i),
																				    clsInst.classMap.getMemberFromXMLAttribute(attrs.getQName(i)));
				attrMemberInstance.instance = attrs.getValue(i);
			}
		} 
		/**
		 * Intenta encontrar el key en el objeto o en un miembro a través de reflection
		 * @param clsInst
		 * @throws SAXException
		 */
		private final Object _getOID(ClassInstance clsInst) throws SAXException {
			//--- 1.- Si hay metodo accesor del OID, se invoca por reflection sobre el objeto construido
			if( (clsInst != null && clsInst.classMap.getOidAccessorMethodName() != null) ) {
				try {
					if( clsInst.isBuilt != true ) {
						clsInst.instance = _buildObject(clsInst);
					}
					return ReflectionUtils.invokeMethod(clsInst.instance, clsInst.classMap.getOidAccessorMethodName(), new Class[]{}, new Object[]{});
				} catch (ReflectionException ex) {
					throw new SAXException(ex);
				} catch (Throwable ex) {
					ex.printStackTrace(System.out);
				}
			} 
			//--- 2.- Hacer un key desde el miembro marcado como OID
			if( (clsInst != null && clsInst.members != null) ) {
				Iterator it = clsInst.members.values().iterator();
				
				ClassInstance.MemberInstance currMember = null;
				while( it.hasNext() ) {
					currMember = (ClassInstance.MemberInstance)it.next();
					// The first member marked as OID gives the key. Its value is returned
					// unconverted, which may be a String or a StringBuffer.
					if(currMember.memberMap.isOID) return currMember.instance;
				}
			} 
			//--- No se ha podido obtener el key
			return null;
		}
		/**
		 * Debug
		 * @param tagName
		 * @param theObj
		 * @param open
		 */
		private final void _printDebugInfo(String  tagName,final Object theObj,final boolean open) {

			// Debug output is produced only when the logger's own level is FINEST or finer. A null
			// level, meaning an inherited one, switches it off. _tabs changes only while output is
			// on.
			if( R01FLog.to("r01f.xoMap").getLevel()==null ||  R01FLog.to("r01f.xoMap").getLevel().intValue() > Level.FINEST.intValue() ) return;
			if(open == false) {
				_tabs--;
			}

			StringBuffer sb = new StringBuffer(200);
			for(int i = 0; i < _tabs;i++) {
				sb.append("\t");
			}
			sb.append("<");
			if(open == false) {
				sb.append("/");
			}
			sb.append(tagName);
			sb.append("> ");
			if(open == true) {
				sb.append(" ");
			}
			sb.append(theObj.getClass().getName());
			sb.append("\r\n");
			
			
			if(open == true) {
				_tabs++;
			}
			
			R01FLog.to("r01f.xoMap").fine(sb.toString());
		}
	}

}
