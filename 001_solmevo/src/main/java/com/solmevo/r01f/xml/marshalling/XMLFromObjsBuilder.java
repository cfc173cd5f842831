package com.solmevo.r01f.xml.marshalling;

import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlbuilder.XMLNode;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns objects into XML following an XOMap: the inverse of ObjsFromXMLBuilder, so what it writes
 * that builder reads back. The XML has no declaration.
 */
final class XMLFromObjsBuilder {

	XOMap _map;
	//--------------------------
	//	Constructors
	//--------------------------
	public XMLFromObjsBuilder(final XOMap map) {
		_map = map;
	}
	/**
	 * Convierte un objeto a XML
	 * @param obj el objeto, de una clase definida en el mapeo
	 * @return el xml
	 * @throws XOMarshallerException
	 */
	public String toXML(final Object obj) throws XOMarshallerException {
		if (_map == null) throw new XOMarshallerException("No se ha establecido el documento de mapeo de clases a XML");
		if (obj == null) throw new XOMarshallerException("El objeto a pasar a XML es nulo");
		ClassMap classMap = _getClassMap(obj);
		if (classMap == null) throw new XOMarshallerException("La clase " + obj.getClass().getName() + " NO esta definida en el documento de mapeo. Revisalo!");
		try {
			return _objectNode(classMap._tagName,classMap,obj).toString();
		} catch (ReflectionException refEx) {
			throw new XOMarshallerException("Error de introspeccion: " + refEx.getMessage(),refEx);
		}
	}
	/**
	 * Nodo de un objeto: los miembros fromAttribute son atributos y los fromElement elementos hijos;
	 * un miembro String cuyo tag es el del propio nodo es su texto (ver ClassInstance)
	 */
	private XMLNode _objectNode(final String tag,final ClassMap classMap,final Object obj) throws ReflectionException {
		XMLNode node = new XMLNode(tag);
		if (classMap._xmlAttrMembers != null) {
			for (Iterator it = classMap._xmlAttrMembers.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry me = (Map.Entry)it.next();
				MemberMap member = (MemberMap)me.getValue();
				Object value = member.isTransient ? null : ReflectionUtils.getMemberValue(obj,member.name,classMap.useAccessors);
				if (value != null) node.addAttribute((String)me.getKey(),StringUtils.encodeXMLEntities(_toText(member,value)));
			}
		}
		if (classMap._xmlElemMembers != null) {
			for (Iterator it = classMap._xmlElemMembers.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry me = (Map.Entry)it.next();
				String memberTag = (String)me.getKey();
				MemberMap member = (MemberMap)me.getValue();
				Object value = member.isTransient || memberTag == null ? null : ReflectionUtils.getMemberValue(obj,member.name,classMap.useAccessors);
				if (value == null) continue;
				if (memberTag.equals(tag) && member.dataType == XOMap.XML_STRING) {
					node.setNodeValue(_toElementText(member,value));
				} else {
					node.addSubNode(_memberNode(memberTag,member,value));
				}
			}
		}
		return node;
	}
	/**
	 * Nodo de un miembro: colección (un elemento por item), objeto anidado o texto
	 */
	private XMLNode _memberNode(final String tag,final MemberMap member,final Object value) throws ReflectionException {
		if (!member.isCollection()) {
			ClassMap valueClassMap = member.dataType != XOMap.XML_XOM ? null : member.classMap != null ? member.classMap : _getClassMap(value);
			if (valueClassMap != null) return _objectNode(tag,valueClassMap,value);
			return new XMLNode(tag,_toElementText(member,value),member.isCDATA);
		}
		XMLNode node = new XMLNode(tag);
		if (member.isMap()) {
			// Los textos se indexan por su tag y los objetos por su OID, que se obtiene al leerlos
			for (Iterator it = ((Map)value).entrySet().iterator(); it.hasNext(); ) {
				Map.Entry me = (Map.Entry)it.next();
				if (me.getValue() != null) node.addSubNode(_itemNode(member,me.getValue(),me.getKey().toString()));
			}
		} else {
			String itemTag = member.tagNameOfCollectionElement != null ? member.tagNameOfCollectionElement : "item";
			Object[] items = value.getClass().isArray() ? _toArray(value) : ((Collection)value).toArray();
			for (int i=0; i < items.length; i++) {
				if (items[i] != null) node.addSubNode(_itemNode(member,items[i],itemTag));
			}
		}
		return node;
	}
	/**
	 * Item de una colección: un objeto mapeado va en el tag de su clase; cualquier otro como texto en textTag
	 */
	private XMLNode _itemNode(final MemberMap member,final Object item,final String textTag) throws ReflectionException {
		ClassMap itemClassMap = _getClassMap(item);
		if (itemClassMap != null) return _objectNode(itemClassMap._tagName,itemClassMap,item);
		return new XMLNode(textTag,_toElementText(member,item),member.isCDATA);
	}
	private String _toElementText(final MemberMap member,final Object value) {
		String text = _toText(member,value);
		// El tipo XML se escribe tal cual y el CDATA no se escapa
		if (member.dataType == XOMap.XML_CDATA || member.isCDATA) return text;
		return StringUtils.encodeXMLEntities(text);
	}
	private static String _toText(final MemberMap member,final Object value) {
		if (member.dataType == XOMap.XML_DATE || member.dataType == XOMap.XML_SQLDATE) {
			return DateUtils.getDateFormated((Date)value,MappingReflectionUtils.getDateFormat(member));
		}
		return value.toString();
	}
	private ClassMap _getClassMap(final Object obj) {
		return _map.getClassFromClassName(ReflectionUtils.getClassNameFromCompleteClassName(obj.getClass().getName()));
	}
	private static Object[] _toArray(final Object array) {
		Object[] items = new Object[Array.getLength(array)];
		for (int i=0; i < items.length; i++) items[i] = Array.get(array,i);
		return items;
	}
}
