package com.solmevo.r01f.xml.marshalling;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Instancia de una clase descrita por un mapeo
 */
public class ClassInstance {
	/**
	 * Tag de XML
	 */
	public String tag;
	
	/**
	 * Descripción de la clase
	 */
	public ClassMap classMap;
	
	/**
	 * Colección de miembros
	 */
	public Map members;
	
	/**
	 * Instancia de la clase
	 */
	public Object instance;
	
	/**
	 * Indica si la instancia está totalmente construida
	 */
	public boolean isBuilt = false;
	
	/**
	 * Constructor
	 */
	public ClassInstance() {
	}
	/**
	 * Constructor
	 * @param newTag tag XML
	 * @param newMap descriptor de mapeo
	 * @throws SAXException 
	 */
	public ClassInstance(String newTag, ClassMap newMap) throws SAXException {
		this.tag = newTag;
		this.classMap = newMap;
		// members must exist before addMember below stores the self member in it.
		this.members = new HashMap();
		try {
			// With no class map the element is plain text, so the instance becomes an empty
			// StringBuffer that collects it.
			if (this.classMap != null){
				// Crea la instancia
		      	this.instance = MappingReflectionUtils.getObjectInstance(this.classMap);
				// Si el tag de la propia clase está mapeado a un miembro String, lo añade
		      	MemberMap selfMember = this.classMap.getMemberFromXMLElement(newTag);
		      	// Only a String-typed member mapped to the class's own tag is registered. It goes
		      	// under that same tag, so getMember(newTag) finds it later.
		      	if (selfMember!=null){
					if (selfMember.dataType == XOMap.XML_STRING) {
							ClassInstance.this.addMember(newTag, selfMember);
					}
		      	}
		
			}else{
				// Es un String
				this.instance = new StringBuffer("");
			}
		} catch(ReflectionException refEx) {
			// Reflection errors are rethrown as SAXException, keeping the original as the cause.
			throw new SAXException("Error de introspeccion: " + refEx.getMessage(), refEx);
		}
	}
	/**
	 * @return MemberClassMap
	 */
	public MemberInstance addMember(String theTag, MemberMap theMap) throws SAXException {
		MemberInstance memberInstance = new MemberInstance(theTag, theMap);
		// A repeated tag replaces the earlier MemberInstance.
		this.members.put(theTag, memberInstance);
		return memberInstance;
	}
	/**
	 * @param theTag
	 * @return MemberClassMap
	 */
	public MemberInstance getMember(String theTag) {
		// Returns null when no member was added under this tag.
		return (MemberInstance) this.members.get(theTag);
	}
	
	
	/**
	 * Inner, non-static class: each member is bound to the ClassInstance that created it, and that
	 * instance is recorded in parentClass.
	 */
	public class MemberInstance {
		/**
		 * Referencia a la clase
		 */
		public ClassInstance parentClass;
		
		/**
		 * Tag de XML
		 */
		public String tag;
		
		/**
		 * Descripción de mapeo del miembro
		 */
		public MemberMap memberMap;
		
		/**
		 * Instancia del miembro
		 */
		public Object  instance;
		
		/**
		 * Constructor
		 * @param newTag
		 * @param newMap
		 * @throws SAXException 
		 */
		public MemberInstance(String newTag, MemberMap newMap) throws SAXException {
			super();
			this.parentClass = ClassInstance.this;
			this.tag = newTag;
			this.memberMap = newMap;
			if (this.memberMap!=null){
				// Every list kind starts as an ArrayList here, including vector and array. Maps
				// keep insertion order only for COLLECTION_LINKEDHASHMAP.
				if(this.memberMap.isList()) {
					this.instance = new ArrayList();
				} else if(this.memberMap.isMap()) {
					if (this.memberMap.collection==XOMap.COLLECTION_LINKEDHASHMAP){
						this.instance = new LinkedHashMap();
					}else{
						this.instance = new HashMap();
					}
				} else if (this.memberMap.dataType != XOMap.XML_XOM) {
					// Any non-XOM scalar collects its text in a StringBuffer.
					this.instance = new StringBuffer();
				} else {
					// Nested object: recurses with the member's class map. A null map yields a
					// text instance, and a SAXException from it propagates.
					this.instance = new ClassInstance(newTag, this.memberMap.classMap);
				}
			}else{
				// Unmapped tag: a fallback member is made with the tag's name, String type and no
				// OID.
				R01FLog.to("r01f.xoMap").warning("El tag '" + newTag + "' NO se ha especificado en el fichero de mapeo. Se intentara buscar un miembro en la clase con el mismo nombre");
				this.memberMap = new MemberMap(this.tag, XOMap.XML_STRING, false);
				this.instance = new StringBuffer(256);
			}
		}
	}
}
