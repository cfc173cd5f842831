package com.solmevo.r01f.xml.marshalling;

import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.util.DateUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * utilidad para manejar reflection utils
 */
class MappingReflectionUtils {
	/**
	 * Hace la instrospección para crear una instancia de un objeto cuyo nombre se expresa con la información del mapeo
	 * @param newObjClassMap
	 * @return
	 * @throws ReflectionException
	 */
	static Object getObjectInstance(final ClassMap newObjClassMap) throws ReflectionException {
		// Builds the fully qualified class name, e.g. packageName "a.b" and name "C" give "a.b.C".
		return ReflectionUtils.getObjectInstance(newObjClassMap.packageName + "." + newObjClassMap.name);
	} 
	/**
	 * Hace la instrospección para crear una instancia de un array de objetos cuyo nombre se expresa con la información del mapeo
	 * @param arrayObjClassDef definición de clase del array de objetos de tipo []
	 * @param arrayLength indica el tamaño del array
	 * @return un objeto Array
	 * @throws ReflectionException
	 */
	static Object getArrayInstance(final Class arrayObjClassDef,final int arrayLength) throws ReflectionException {
		// A negative length throws NegativeArraySizeException.
		return Array.newInstance(arrayObjClassDef,arrayLength);
	}
	/**
	 * Instancia un objeto List según el tipo de lista definida en el mapeo (List, ArrayList, ..)
	 * @param collectionType el tipo de lista especificada en el mapeo (List, ArrayList, ..)
	 * @param listLength el tamaño de la lista; este parámetro solo es usado para las clases Vector y ArrayList
	 * @return
	 * @throws ReflectionException si hay algún problema para solicitar la instancia
	 */
	static List getListInstance(final int collectionType,final int listLength) throws ReflectionException {
		// Según el tipo, determina la clase de objeto a instanciar
		String collectionObjName = null;
		// ArrayList and List both map to ArrayList. Any other code, including COLLECTION_ARRAY,
		// throws. listLength goes to the one-int constructor as the initial capacity.
		switch (collectionType){
			case XOMap.COLLECTION_ARRAYLIST:
			case XOMap.COLLECTION_LIST:
				collectionObjName = "java.util.ArrayList";
				break;
			case XOMap.COLLECTION_VECTOR:
				collectionObjName = "java.util.Vector";
				break;
			default:
				throw new ReflectionException("Error: El tipo de lista NO está definido");
		}
		// Instancia el List utilizando reflection
		return (List)ReflectionUtils.getObjectInstance(collectionObjName, 
													   new Class[] {int.class}, new Object[] {new Integer(listLength)}, 
													   true);
	}
	/**
	 * Instancia un objeto Map según el tipo de mapa definido en el mapeo (Map, HashMap, ..)
	 * @param collectionType el tipo de mapa especificada en el mapeo (Map, HashMap, ..)
	 * @param mapLength el tamaño inicial del mapa
	 * @return
	 * @throws ReflectionException si hay algún problema para solicitar la instancia
	 */
	static Map getMapInstance(final int collectionType,final int mapLength) throws ReflectionException {
		// Según el tipo, determina la clase de objeto a instanciar
		String collectionObjName = null;
		// Every class named here is built through a constructor taking one int, so any class added
		// must have one. Unknown codes throw.
		switch (collectionType){
			case XOMap.COLLECTION_HASHMAP:
			case XOMap.COLLECTION_MAP:
				collectionObjName = "java.util.HashMap";
				break;
			case XOMap.COLLECTION_HASHTABLE:
				collectionObjName = "java.util.Hashtable";
				break;
			case XOMap.COLLECTION_XMLMAP:
				collectionObjName = "com.solmevo.r01f.util.XMap";
				break;
			case XOMap.COLLECTION_STATEMAP:
				collectionObjName = "com.solmevo.r01f.util.StateMap";
				break;
			case XOMap.COLLECTION_LINKEDHASHMAP:
				collectionObjName = "java.util.LinkedHashMap";
				break;
			default:
				throw new ReflectionException("Error: El tipo de mapa NO está definido");
		}
		// Instancia el Map utilizando reflection
		return (Map)ReflectionUtils.getObjectInstance(collectionObjName, 
													  new Class[] {int.class}, new Object[] {new Integer(mapLength)}, 
													  true);
	}
	
	/**
	 * Añade un valor a un Array mediante la información del wrapper de mapeo
	 * @param targetObj el objeto que contiene el Array
	 * @param member el miembro a fijar
	 * @param value el valor
	 * @param index el indice del array
	 * @throws ReflectionException si hay algún problema al añadir el objeto
	 */
	static void setValueIntoArray(final Object targetObj,final MemberMap member,final Object value,final int index) throws ReflectionException {
		// [1]: Comprobar los argumentos
		if (targetObj == null) throw new ReflectionException("El objeto que contiene la lista es nulo!!!");
		if (member == null) throw new ReflectionException("No se ha pasado el miembro tipo list: Null");

		// [2]: Obtiene el array
		Object array = ReflectionUtils.getMemberValue(targetObj, member.name, member.declaringClassMap.useAccessors);
		// The array is never created here; the member must already hold one long enough. Array.set
		// then throws for an index outside it or a value it cannot store, and unboxes values for
		// primitive arrays.
		if(array == null) throw new ReflectionException("El array es nulo!!");
		
		// [3]: Fijar el objeto <value> en la posición <index>
		Array.set(array, index, value);
	}
	/**
	 * Añade un valor a una lista mediante la información del wrapper de mapeo
	 * @param targetObj el objeto que contiene la lista
	 * @param member el miembro a fijar
	 * @param value el valor
	 * @return true si se ha podido añadir el valor; false en caso contrario
	 */
	static boolean addValueToList(final Object targetObj,final MemberMap member,final Object value) throws ReflectionException {
		// [1]: Comprobar los argumentos
		if (targetObj == null) throw new ReflectionException("El objeto que contiene la lista es nulo!!!");
		if (member == null) throw new ReflectionException("No se ha pasado el miembro tipo list: Null");
		
		// [2]: Obtiene la lista
		List lista = (List)ReflectionUtils.getMemberValue(targetObj,member.name,member.declaringClassMap.useAccessors);
		// The list must already exist on the target; it is never created here. The result is
		// List.add's, which is true for ArrayList and Vector.
		if(lista == null) throw new ReflectionException("La lista es nula!!");

		// [3]: Añadir el objeto <value> al final
		return lista.add(value);
	}

	/**
	 * Añade un par key / value según la información del wrapper del mapeo
	 * @param targetObj el objeto que contiene el Map
	 * @param member el miembro a fijar
	 * @param key la clave del valor
	 * @param value el objeto a añadir al Map
	 * @return el valor anterior asociado a la clave
	 * @throws ReflectionException si hay algún problema al añadir el objeto
	 */
	static Object putValueIntoMap(final Object targetObj,final MemberMap member,final Object key,final Object value) throws ReflectionException {
		// [1]: Comprobar los argumentos
		if (targetObj == null) throw new ReflectionException("El objeto que contiene el mapa es nulo!!!");
		if (member == null) throw new ReflectionException("No se ha pasado el miembro tipo mapa: Null");
		
		// [2]: Obtiene el mapa
		Map mapa = (Map)ReflectionUtils.getMemberValue(targetObj,member.name,member.declaringClassMap.useAccessors);
		// The map must already exist too. put replaces the value of a duplicate key and returns
		// the old one, or null when the key was absent.
		if(mapa == null) throw new ReflectionException("El mapa es nulo!!");
		
		// [3]: Añadir el objeto a la table
		return mapa.put(key,value);
	}
	/**
	 * Obtiene el formato de un miembro fecha, definido como Date(format) o SQLDate(format)
	 * @param member el miembro
	 * @return el formato o dd/MM/yyyy si no hay ninguno entre los paréntesis
	 */
	static String getDateFormat(final MemberMap member) {
		// date como : date (dd/mm/yyyy)," "
		int p1 = member.dataTypeName.indexOf("(");
		// The format comes from the parentheses in dataTypeName. With none, or an
		// empty "()", the default stays: for "date()" p1=4 and p2=5, and 5 > 5 fails.
		int p2 = member.dataTypeName.indexOf(")");
		// formato por defecto
		String format = "dd/MM/yyyy";
		if (p2 > p1+1){
			format=member.dataTypeName.substring(p1+1,p2);
		}
		return format;
	}
	/**
	 * Fija el valor de un miembro mediante introspección
	 * @param targetObj el objeto
	 * @param member el miembro cuyo valor se va a fijar
	 * @param value el valor
	 * @throws ReflectionException si hay algún problema al fijar el valor del miembro
	 */
	static void setMemberValue(final Object targetObj,final MemberMap member,final Object value) throws ReflectionException {
		// Según el tipo de datos del miembro, se convierte el valor
		if (member.dataType != XOMap.XML_XOM && 
			member.dataType != XOMap.XML_XOM_LIST &&
			!(value instanceof ArrayList)) {
			// Reached only for non-XOM members with values that are not an ArrayList. The other
			// cases are set unconverted, typed by the value's runtime class.
			if (value instanceof String) {
				// Si el valor es un String, lo convierte
				String valueStr = (String)value;
				Class memberClass = null;
				// A String whose dataType matches none of the branches below is left unset,
				// without error.
				if (member.dataType == XOMap.XML_STRING ||
					member.dataType == XOMap.XML_CDATA) {
					// Fija el valor del miembro si es un String o un XML_CDATA
					ReflectionUtils.setMemberValue(targetObj,member.name,String.class,valueStr,member.declaringClassMap.useAccessors);
				} else if (member.dataType == XOMap.XML_INT || 
						   member.dataType == XOMap.XML_INTEGER) {
					// Fija el valor del miembro si es un <int> o un <Integer>
					memberClass = member.dataType == 2 ? Integer.class : int.class;
					// new Integer parses the text, and bad text throws NumberFormatException
					// rather than ReflectionException. The Long, Double and Float branches below
					// behave the same.
					ReflectionUtils.setMemberValue(targetObj,member.name,memberClass,new Integer(valueStr),member.declaringClassMap.useAccessors);
				} else if (member.dataType == XOMap.XML_LONG || 
						   member.dataType == XOMap.XML_LONG_) {
					// Fija el valor del miembro si es un <long> o un <Long>
					memberClass = member.dataType == 4 ? Long.class : long.class;
					ReflectionUtils.setMemberValue(targetObj,member.name,memberClass,new Long(valueStr),member.declaringClassMap.useAccessors);
				} else if (member.dataType == XOMap.XML_DOUBLE || 
					  member.dataType == XOMap.XML_DOUBLE_) {
					// Fija el valor del miembro si es un <double> o un <Double>
					memberClass = member.dataType == 6 ? Double.class : double.class;
					ReflectionUtils.setMemberValue(targetObj,member.name,memberClass,new Double(valueStr),member.declaringClassMap.useAccessors);
				} else if (member.dataType == XOMap.XML_FLOAT || 
						   member.dataType == XOMap.XML_FLOAT_) {
					// Fija el valor del miembro si es un <float> o un <Float>
					memberClass = member.dataType == 8 ? Float.class : float.class;
					ReflectionUtils.setMemberValue(targetObj,member.name,memberClass,new Float(valueStr),member.declaringClassMap.useAccessors);
				} else if (member.dataType == XOMap.XML_BOOLEAN || 
						   member.dataType == XOMap.XML_BOOLEAN_) {
					// Fija el valor del miembro si es un <boolean> o un <Boolean>
					memberClass = member.dataType == 10 ? Boolean.class : boolean.class;
					// "1"/"true" and "0"/"false", in any case, are normalised. new Boolean yields
					// true only for "true", so any other text becomes false.
					if (valueStr.equalsIgnoreCase("1") || valueStr.equalsIgnoreCase("true")) 
						valueStr = "true";
					else if (valueStr.equalsIgnoreCase("0") ||
							 valueStr.equalsIgnoreCase("false")) 
						valueStr = "false";
					ReflectionUtils.setMemberValue(targetObj,member.name,memberClass,new Boolean(valueStr),member.declaringClassMap.useAccessors);
				} else if (member.dataType == XOMap.XML_DATE){
					// Fija el valor del miembro si es un <Date>
					Date date = DateUtils.getDateFromFormatedString(valueStr,getDateFormat(member));
					ReflectionUtils.setMemberValue(targetObj,member.name,Date.class,date,member.declaringClassMap.useAccessors);
				} else if (member.dataType == XOMap.XML_SQLDATE){
					// Fija el valor del miembro si es un <sql.Date>
					Date date = DateUtils.getDateFromFormatedString(valueStr,getDateFormat(member));
					// The java.sql.Date keeps the parsed instant through getTime().
					ReflectionUtils.setMemberValue(targetObj,member.name,java.sql.Date.class,
												   new java.sql.Date(date.getTime()),member.declaringClassMap.useAccessors);
					
				}
			} else {
				// Reached for non-String values on scalar members, for example an Integer.
				throw new ReflectionException("Tipo de dato desconocido: " + member.dataType + ":" + member.dataTypeName + ">>>" + value.getClass().getName());
			}
		} else {
			// Fija el valor sin convertirlo
			ReflectionUtils.setMemberValue(targetObj,member.name,value.getClass(),value,
										   member.declaringClassMap.useAccessors);
		}
	}
}
