package com.solmevo.r01f.util;

import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Utilidades de conversión y comparación de colecciones
 */
public abstract class CollectionUtils {
	/**
	 * Convierte un array de objetos en un mapa indexado por el miembro oid de cada objeto
	 * @param array el array (puede ser nulo)
	 * @param oidMember el miembro con el oid (si es nulo se indexa por el propio objeto)
	 * @param useAccessors true si el oid se obtiene con su método get
	 */
	public static Map convertArrayIntoMap(final Object array,final String oidMember,final boolean useAccessors) throws CollectionConverterException {
		if (array == null) return null;
		List list = new ArrayList();
		for (int i=0; i<Array.getLength(array); i++) list.add(Array.get(array,i));
		return convertListIntoMap(list,oidMember,useAccessors);
	}
	/**
	 * Convierte una lista de objetos en un mapa indexado por el miembro oid de cada objeto
	 * @param list la lista (puede ser nula)
	 * @param oidMember el miembro con el oid (si es nulo se indexa por el propio objeto)
	 * @param useAccessors true si el oid se obtiene con su método get
	 */
	public static Map convertListIntoMap(final List list,final String oidMember,final boolean useAccessors) throws CollectionConverterException {
		if (list == null) return null;
		Map outMap = new LinkedHashMap(list.size());
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			Object obj = it.next();
			try {
				outMap.put(oidMember != null && obj != null ? ReflectionUtils.getMemberValue(obj,oidMember,useAccessors) : obj,obj);
			} catch (ReflectionException refEx) {
				throw new CollectionConverterException("No se puede obtener el oid " + oidMember + " del objeto " + obj + ": " + refEx.getMessage(),refEx);
			}
		}
		return outMap;
	}
	/**
	 * Obtiene los cambios entre dos estados de un mapa (un mapa nulo cuenta como vacío)
	 * @param returnKeys true si se devuelven las claves; false si se devuelven los valores
	 * @param before el mapa en su estado inicial
	 * @param after el mapa en su estado final
	 * @return [0] los añadidos, [1] los eliminados, [2] los que están en los dos
	 */
	public static Collection[] obtainChangesInMap(final boolean returnKeys,final Map before,final Map after) {
		Map mapBefore = before != null ? before : Collections.EMPTY_MAP;
		Map mapAfter = after != null ? after : Collections.EMPTY_MAP;
		Collection[] outChanges = new Collection[] {new ArrayList(),new ArrayList(),new ArrayList()};
		for (Iterator it = mapAfter.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry me = (Map.Entry)it.next();
			outChanges[mapBefore.containsKey(me.getKey()) ? 2 : 0].add(returnKeys ? me.getKey() : me.getValue());
		}
		for (Iterator it = mapBefore.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry me = (Map.Entry)it.next();
			if (!mapAfter.containsKey(me.getKey())) outChanges[1].add(returnKeys ? me.getKey() : me.getValue());
		}
		return outChanges;
	}
}
