package com.solmevo.r01f.xml.marshalling;

import com.solmevo.r01f.xmlbuilder.XMLNode;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * Compone la clase que representa el mapeo de una clase del XML
 * <class name="literal" package="literal" fromElement="tag" useAccessors="true | false" oidAccessorMethod="metodo">
 * 		<member .../>
 * </class>
 * Los mapas de miembros los crea y rellena {@link XOMap} al cargar el documento de mapeo
 */
public class ClassMap implements Serializable {

	private static final long serialVersionUID = -2486032117734519021L;

	/**
	 * Nombre de la clase (sin el paquete)
	 */
	public String name;
	/**
	 * Paquete de la clase
	 */
	public String packageName;
	/**
	 * Tag del XML en el que se mapea la clase
	 */
	String _tagName;
	/**
	 * Si es true se accede a los miembros mediante sus métodos get/set; si es false directamente a los campos
	 */
	public boolean useAccessors = false;
	/**
	 * Nombre del método que devuelve el OID del objeto (opcional)
	 */
	public String oidAccessorMethod;
	/**
	 * Miembros de la clase indexados por su nombre (MemberMap)
	 */
	public Map members;
	/**
	 * Miembros que se mapean en atributos indexados por el nombre del atributo
	 */
	Map _xmlAttrMembers;
	/**
	 * Miembros que se mapean en elementos indexados por el tag del elemento
	 */
	Map _xmlElemMembers;

	/**
	 * Constructor
	 */
	public ClassMap() {
		super();
	}
	/**
	 * @param tag tag de un elemento hijo del de la clase
	 * @return el miembro que se mapea en el elemento o null si no hay ninguno
	 */
	public MemberMap getMemberFromXMLElement(final String tag) {
		return _xmlElemMembers != null ? (MemberMap)_xmlElemMembers.get(tag) : null;
	}
	/**
	 * @param attr nombre de un atributo del elemento de la clase
	 * @return el miembro que se mapea en el atributo o null si no hay ninguno
	 */
	public MemberMap getMemberFromXMLAttribute(final String attr) {
		return _xmlAttrMembers != null ? (MemberMap)_xmlAttrMembers.get(attr) : null;
	}
	/**
	 * @param memberName nombre del miembro en la clase
	 * @return el miembro o null si no está mapeado
	 */
	public MemberMap getMember(final String memberName) {
		return members != null ? (MemberMap)members.get(memberName) : null;
	}
	/**
	 * @return el primer miembro marcado como OID o null si no hay ninguno
	 */
	public MemberMap getOIDMember() {
		if (members == null) return null;
		for (Iterator it = members.values().iterator(); it.hasNext(); ) {
			MemberMap currMember = (MemberMap)it.next();
			if (currMember.isOID) return currMember;
		}
		return null;
	}
	/**
	 * @return el nombre del método que devuelve el OID del objeto o null si no se ha definido
	 */
	public String getOidAccessorMethodName() {
		return oidAccessorMethod;
	}
	/**
	 * @return la definición de la clase tal como se escribe en el documento de mapeo
	 */
	public String toXML() {
		XMLNode classNode = new XMLNode("class");
		classNode.addAttribute("name",name);
		classNode.addAttribute("package",packageName);
		classNode.addAttribute("fromElement",_tagName);
		classNode.addAttribute("useAccessors",Boolean.toString(useAccessors));
		if (oidAccessorMethod != null) classNode.addAttribute("oidAccessorMethod",oidAccessorMethod);
		_addMemberNodes(classNode,_xmlAttrMembers,"fromAttribute");
		_addMemberNodes(classNode,_xmlElemMembers,"fromElement");
		return classNode.toString();
	}
	private static void _addMemberNodes(final XMLNode classNode,final Map xmlMembers,final String sourceAttr) {
		if (xmlMembers == null) return;
		for (Iterator it = xmlMembers.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry me = (Map.Entry)it.next();
			MemberMap member = (MemberMap)me.getValue();
			XMLNode memberNode = new XMLNode("member");
			memberNode.addAttribute("name",member.name);
			memberNode.addAttribute("dataType",member.dataTypeName != null ? member.dataTypeName : member.collectionName);
			if (member.collectionName != null) memberNode.addAttribute("collection",member.collectionName);
			if (member.relationName != null) memberNode.addAttribute("relation",member.relationName);
			if (member.createMethod != null) memberNode.addAttribute("createMethod",member.createMethod);
			if (member.isOID) memberNode.addAttribute("isOID","true");
			if (member.isTransient) memberNode.addAttribute("isTransient","true");
			if (me.getKey() != null) memberNode.addAttribute(sourceAttr,(String)me.getKey());
			if (member.isCDATA) memberNode.addAttribute("isCDATA","true");
			if (member.tagNameOfCollectionElement != null) memberNode.addAttribute("ofElements",member.tagNameOfCollectionElement);
			classNode.addSubNode(memberNode);
		}
	}
}
