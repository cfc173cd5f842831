package com.solmevo.r01f.jvt;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.util.CollectionConverterException;
import com.solmevo.r01f.util.CollectionUtils;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xml.marshalling.ClassMap;
import com.solmevo.r01f.xml.marshalling.MemberMap;
import com.solmevo.r01f.xml.marshalling.XOMap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.lang.builder.EqualsBuilder;

/**
 * Clase utilizada para comparar los datos contenidos en dos objetos (s1 y s2) 
 * El resultado de la comparacion es una tabla de operaciones que habrá que realizar para cambiar los datos en s1 y convertirlos en los de s2
 *
 * Normalmente, s1 es el objeto antes de su edición y s2 el objeto que contiene los datos actualizados.
 * 
 * Para que la utilidad funcione es NECESARIO que los objetos pasados para realizar la comparacion contengan el valor del miembro que indica el OID, es decir,
 * si se cambia la permisologia de un usuario DEBE existir un miembro que contenga el OID del usuario.
 * El miembro que contiene el valor OID queda definido en el documento de mapeo
 * 
 * Si no existe el miembro que contiene el valor OID, lo que se interpreta es que el objeto que contiene a s1 NO cambia, pues no se tienen datos para saber si
 * referencia al mismo objeto que en s2
 * 
 */

public class JVTComparator {

	/////////////////////////////////////////////////////////////////////////////////////////
	//	  PROPIEDADES
	/////////////////////////////////////////////////////////////////////////////////////////
	private static boolean DEBUG = (R01FLog.getLogLevel("r01f.jvt").intValue() != Level.OFF.intValue()) ? true : false;
	
	/**
	 * Inner, non-static class, so instances belong to a JVTComparator. An operation code must be a
	 * valid index into OPERATION_DESCS, or toString() fails.
	 */
	public class PlanTableOperation {
		
		public static final int PARENT_OBJECT	= 0;
		public static final int CHILD_OBJECT		= 1;
				
		/**
		 * These values index OPERATION_DESCS, so the order of that array must follow them.
		 */
		public static final int OPERATION_UPDATE_STATE			      = 0;
		public static final int OPERATION_INSERT_NEW			      = 1;
		public static final int OPERATION_DELETE				      = 2;
		public static final int OPERATION_LINK_AGGREGATION			 	= 3;
		public static final int OPERATION_UNLINK_AGGREGATION		= 4;
		public static final int OPERATION_ADD_COMPOSITION			 	= 5;
		public static final int OPERATION_DELETE_COMPOSITION		= 6;
		
		public int 		operation;				// Operacion a llevar a cabo
		/**
		 * Insert and delete carry { object }; link, unlink, add and delete composition carry {
		 * parent, child }; update carries { parent, object }, with a null parent at top level.
		 */
		public Object[] args;			 			// Argumentos (objetos) que serán pasados al método de ejecución de la operación
		
		public PlanTableOperation() {  }
		public PlanTableOperation(int newOperation, Object[] newArgs) {
			operation 			= newOperation;
			args 	 				= newArgs;
		}
		
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append(StringUtils.lPadWithChar( OPERATION_DESCS[operation] + ">>",' ',20) );
			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					sb.append("[").append(args[i] != null ? args[i].getClass().getName() : "null").append("]");
				}
			}
			return sb.toString();
		}
	}
	/**
	 * The entries are kept in the order of the OPERATION_ codes.
	 */
	public static final String[] OPERATION_DESCS = {
	                                                         "update"                 // OPERATION_UPDATE_STATE
	                                                         ,"insertNew"             // OPERATION_INSERT_NEW
	                                                         ,"delete"                // OPERATION_DELETE
	                                                         ,"linkAggregation"       // OPERATION_LINK_AGGREGATION
	                                                         ,"unlinkAggregation"		// OPERATION_UNLINK_AGGREGATION
	                                                         ,"addComposition"        // OPERATION_ADD_COMPOSITION
	                                                         ,"deleteComposition"};  // OPERATION_DELETE_COMPOSITION
		
	// Propiedades de clase
	private XOMap	_map 				= null;			// Mapa XML con los tags
	/**
	 * Cursor state for nextOperation()/prevOperation(); _theListIndex is the position of the next
	 * element to return.
	 */
	private LinkedList _theList 	= null;		// La tabla con las operaciones
	private int 	_theListIndex 	= 0;			// El indice de operaciones en la lista
	
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	  CONSTRUCTORES
	/////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor por defecto... sin ningun objeto
	 */
	public JVTComparator() { }
	
	/**
	 * Constructor
	 * @param map el mapa con la definición de los tagos de las tablas en que se guardan los objetos
	 * @param a1 el objeto anterior a la edición (estado en la base de datos)
	 * @param a2 el objeto posterior a la edición ('estado en memoria')
	 */
	public JVTComparator(XOMap map, Object a1, Object a2) throws JVTComparatorException {
		this();		// sin nada
		// Comparison errors propagate out of the constructor.
		doComparision(map,a1,a2);		// Hacer la comparación de los objetos		
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	  METODOS PUBLICOS
	/////////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * @return Información en modo debug en forma de String
	 */
	public String composeDebugInfo() {
		StringBuffer  				sb = new StringBuffer("");
		PlanTableOperation op = null;
		try {
			// This walks the plan through the shared cursor, starting wherever it currently
			// stands, and leaves it at the end. Later nextOperation() calls return null until the
			// cursor is moved back.
			for (op=nextOperation(); op != null; op=nextOperation()) {
				sb.append(op.toString());
				
				// Si se dispone del OID, incluirlo en la información de debug
				if (op.args != null) {
					// Top-level updates carry a null parent in args[0], which is printed as "{obj
					// null}". getObjectOid throws for an unmapped class, and that exception ends
					// the loop.
					if (op.args.length == 1) sb.append(" OIDs = " + (op.args[0] != null ? getObjectOid(op.args[0]) : "{obj null}"));
					else if (op.args.length == 2) sb.append(" OIDs = " +  (op.args[0] != null ? getObjectOid(op.args[0]) : "{obj null}") + "," + (op.args[1] != null ? getObjectOid(op.args[1]) : "{obj null}"));
				}				
				sb.append("\r\n");
			}	
		}
		catch (JVTComparatorException jvtEx) { jvtEx.printStackTrace(System.out); sb.append(jvtEx.getMessage()); }
		return sb.toString();
	}
	/**
	 * @return una representación en modo debug de una lista de operaciones
	 */
	public static String composeDebugInfo(final List planList) {
		// Every element is cast to PlanTableOperation; a null list yields "No ops".
		if (planList == null) return "No ops";
		
		StringBuffer  				sb = new StringBuffer("Operations:\r\n");
		PlanTableOperation 	po = null;
		for (Iterator<PlanTableOperation> it=planList.iterator(); it.hasNext();) {
			po = (PlanTableOperation)it.next();
			sb.append("\t");
			sb.append(po.toString());			
			sb.append("\r\n");
		}
				
		return sb.toString();
	}
	
	/**
	 * Borra la tabla generada con las operaciones devueltas como 
	 * resultado de la operación de comparación de objetos Java 
	 */
	public void reset() {
		// Until a new comparison runs, nextOperation() and prevOperation() return null.
		_theList 				= null;
		_theListIndex 	= 0;
	}
	
	/**
	 * Proceso de comparación (diferencia) entre dos objetos a1 y a2 
	 */
	public void doComparision(XOMap map, Object a1, Object a2) throws JVTComparatorException { 
		
		// Validar
		_map = map;
		// _map is replaced before validation, so a failed call still changes the map used by
		// getObjectOid.
		if (_map == null) throw new JVTComparatorException("Error al iniciar la comparacion: El mapa de definicion de clases es nulo!!!");
		if (a1 == null && a2 == null) throw new JVTComparatorException("Los objetos a comparar no pueden ambos ser nulos");
		
		if (DEBUG) R01FLog.to("r01f.jvt").finest("Iniciando la comparacion...");
				
		// El objeto a2 es nulo...
		if (a2 == null) {
			// A missing final state produces a single DELETE of a1, and its members are not
			// walked.
			_theList = new LinkedList();
			// a1 no es nulo: borrar el objeto
			_theList.add(new PlanTableOperation(PlanTableOperation.OPERATION_DELETE,new Object[] { a1 }));
			return;
		}
			
		// Procesar los miembros de cada uno de los objetos pasados
		_theList = _processObjMembers(a1,a2);
		
		// Hay algún motivo para actualizar el estado del objeto?
		if (a1 != null && a2 != null) {
			Class objClassDef = a1.getClass();
			// The top-level class map is looked up from a1's class; _areInSameState throws if it
			// is null.
			ClassMap classMap = _map.getClassFromClassName(ReflectionUtils.getClassNameFromCompleteClassName(objClassDef.getName()));
			
			MemberMap difMember = _areInSameState(a1,a2,classMap);
			if (difMember != null) {
				if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\t ooooooo actualizando el estado del objeto padre (difieren en el miembro " + difMember.name + ")");
				// addFirst puts the parent update ahead of every operation produced by its
				// members.
				_theList.addFirst(new PlanTableOperation(PlanTableOperation.OPERATION_UPDATE_STATE,new Object[] { null, a2 }));
			}
		} else {
			// Si a1 == null y a2 != null: El objeto es nuevo: se debe insertar
			if (a1 == null) _theList.addFirst(new PlanTableOperation(PlanTableOperation.OPERATION_INSERT_NEW,new Object[] { a2 }));
			return;
		}
	}
	/**
	 * Devuelve la siguiente operación en la lista 
	 * @return el siguiente {@link PlanTableOperation} u operación SQL para convertir los objetos en s1 a los datos en s2
	 * null si no hay mas operaciones
	 */
	public PlanTableOperation nextOperation() {
		// next() returns the element at the cursor and then advances it, while prev() steps back
		// first. With three operations, two next() calls return 0 and 1 and leave the cursor at 2;
		// prev() then returns 1 again.
		if (_theList == null || _theListIndex < 0 || _theListIndex >= _theList.size()) return null;
		return (PlanTableOperation)_theList.get(_theListIndex++);
	}
	/**
	 * Devuelve la operación previa de la lista 
	 * @return el anterior {@link PlanTableOperation} u operación SQL para convertir los objetos en s1 a los datos en s2
	 * null si no hay mas operaciones
	 */
	public PlanTableOperation prevOperation() {
		if (_theList == null || _theListIndex <= 0 || _theListIndex > _theList.size()) return null;
		return (PlanTableOperation)_theList.get(--_theListIndex);
	}
	/**
	 * @return la colección de operaciones
	 */
	public Iterator getPlanTableIterator() { 
		// The iterator is independent of the cursor used by nextOperation().
		if (_theList != null) return _theList.iterator();
		else return null;
	}
	/**
	 * Returns the internal list itself, so changes to it affect what nextOperation() returns.
	 */
	public List getPlanTable() { return _theList; }
	/**
	 * Devuelve el valor del miembro definido como OID (si se ha definido)
	 * @param obj el objeto del que se obtiene el OID
	 * @return el valor del OID, o null si la clase no define un miembro OID
	 * @throws JVTComparatorException si el objeto es nulo, su clase no esta en el documento de mapeo o no se puede acceder al miembro
	 */
	public Object getObjectOid(Object obj) throws JVTComparatorException {
		// Throws for a null object or an unmapped class, but returns null with a warning when the
		// class has no OID member.
		if (obj == null) throw new JVTComparatorException("No se puede obtener el valor del miembro oid de un objeto null");
		// (1) Obtener la definición de la clase
		String className = ReflectionUtils.getClassNameFromCompleteClassName(obj.getClass().getName());
		ClassMap objClassMap = _map.getClassFromClassName(className);
		if (objClassMap ==null) throw new JVTComparatorException("No se ha definido la clase " + obj.getClass().getName() + " en el documento de mapeo. Revisalo!");
		// (2) Obtener el miembro que contiene el valor OID
		MemberMap oidMember = objClassMap.getOIDMember();
		if (oidMember == null) { 
			R01FLog.to("r01f.jvt").warning("No se ha definido ningun miembro OID para la clase " + obj.getClass().getName() + " en el documento de mapeo. Revisalo!"); 
			return null;
		}
		// (3) Obtener el valor
		Object objOid = null;
		try { 
			// Read with the accessor flag off.
			objOid = ReflectionUtils.getMemberValue(obj,oidMember.name,false);  
		} 
		catch (ReflectionException refEx) { 
			throw new JVTComparatorException("Error al acceder al miembro " + oidMember.name + " de la clase " + obj.getClass().getName() + " para obtener su valor.",refEx); 
		}
		return objOid;
				
	}
	
		
	/////////////////////////////////////////////////////////////////////////////////////////
	//	  METODOS PRIVADOS
	/////////////////////////////////////////////////////////////////////////////////////////	
	
	/**
	 * Procesa los miembros de una clase, ya sean objetos o colecciones (array, lista o mapa).
	 * Los miembros primitivos, inmutables, estáticos o transient no se comparan.
	 * Los objetos se procesan con _processObject y las colecciones con _processSet 
	 * 
	 * @param a1 objeto a comparar 1
	 * @param a2 objeto a comparar 2
	 * @return la lista de operaciones resultante, o null si ambos objetos son nulos
	 * 
	 * Este método se llama desde doComparision(...) y desde _processObject(...)
	 * 
	 */
	private LinkedList _processObjMembers(Object a1, Object a2) throws JVTComparatorException {
		
		// Si los dos objetos son nulos no hay que hacer nada
		if (a1 == null && a2 == null) return null;
				
		// Obtener la clase del objeto
		Class objClassDef = (a1 != null) ? a1.getClass() : a2.getClass();
		// el tag de la definicion de la clase
		ClassMap	classMap =  _map.getClassFromClassName(ReflectionUtils.getClassNameFromCompleteClassName(objClassDef.getName())); 
		// Obtener los campos (incluyendo privados) de la clase
		Field[] declaredFields = objClassDef.getDeclaredFields();
		
		Field 		 		currField 							= null;
		MemberMap 	currFieldMap 						= null;
		Object			currFieldValue 					= null;
		Class				currFieldValueClassDef	= null;		
		
		try { 
			if (DEBUG) R01FLog.to("r01f.jvt").finest("Procesando los miembros del objeto: " + classMap.name);
			
			LinkedList outPlan = new LinkedList();		// La lista con las operaciones para llegar a actualizar los datos
			
			StringBuffer traza = new StringBuffer(126);	// Para ir escribiendo las trazas de debug
			
			// Recorrer los campos
			int fieldsLength = declaredFields.length;
			// getDeclaredFields returns only the fields of the runtime class, so inherited fields
			// are never compared.
			for (int f=0; f < fieldsLength; f++) {																	
				currField 			 = declaredFields[f];
				currFieldMap 		 = classMap.getMember(currField.getName());
				// Operar
				traza.append("\tmiembro '");
				traza.append(currField);
				traza.append("': ");
				
				// The && binds tighter than ||, so this reads (static and final) or transient.
				// Fields skipped here need no entry in the mapping document.
				if ((currField.getModifiers() & Modifier.FINAL) != 0 && (currField.getModifiers() & Modifier.STATIC) != 0 || 
						(currField.getModifiers() & Modifier.TRANSIENT) != 0) {
					traza.append("[static final] > NO se compara!");
					if (DEBUG) R01FLog.to("r01f.jvt").finest(traza.toString());
				}
									
				else if (currFieldMap == null)
					throw new JVTComparatorException("El miembro " + currField.getName() + " NO se ha definido en la clase " + objClassDef.getName() + ". Revisa el documento de mapeo");
				
				// obtener los miembros que pertenecen unicamente a las clases del modelo de negocio
				// (a las que se refieren como xoMembers, y que contienen todos los que se han definido en el fichero XOMap)				
				else if ((currField.getModifiers() & Modifier.STATIC) != 0  || 
								 (currField.getModifiers() & Modifier.TRANSIENT) != 0 || 
								 (currFieldMap != null && currFieldMap.isTransient)) {
					traza.append("[estático/transient] > NO se compara!");
					if (DEBUG) R01FLog.to("r01f.jvt").finest(traza.toString());					
				}
				else {
					// Si el miembro es una de las clases definidas en el modelo de negocio... expandir el objeto
					currFieldValueClassDef = currField.getType();				
					// Immutable or primitive fields are not expanded here. Their changes are
					// detected by _areInSameState instead.
					if (ReflectionUtils.isFinalInmutable(currFieldValueClassDef)) {
						traza.append("[tipo primitivo o inmutable] > NO hacer nada");
						if (DEBUG) R01FLog.to("r01f.jvt").finest(traza.toString());
					}
					else {					
						// Obtener el valor del miembro de ambos objetos
						Object jvtS1 = (a1 != null) ? ReflectionUtils.getMemberValue(a1, currFieldMap.name, false) : null;
						Object jvtS2 = (a2 != null) ? ReflectionUtils.getMemberValue(a2, currFieldMap.name, false) : null;
						
						boolean isArray = ReflectionUtils.isArray(currFieldValueClassDef);
						boolean isMap		= ReflectionUtils.isMap(currFieldValueClassDef);
						boolean isList  = ReflectionUtils.isList(currFieldValueClassDef);
						if (!isArray && !isMap && !isList) {
							traza.append("[tipo complejo: ]"); traza.append(currFieldValueClassDef.getName());
							if (DEBUG) R01FLog.to("r01f.jvt").finest(traza.toString());
							// Expandir el objeto recursivamente
							LinkedList tempPlan = _processObject(a2,currField, jvtS1,jvtS2);
							if (tempPlan != null) outPlan.addAll(tempPlan);							
						} 
						else {
							traza.append("[tipo complejo: ]");
							traza.append(isArray ? "Array": ""); 
							traza.append(isMap ? "Map": ""); 
							traza.append(isList ? "List": "");
							if (DEBUG) R01FLog.to("r01f.jvt").finest(traza.toString());
							// Expandir la colección recursivamente
							LinkedList tempPlan = _processSet(a2,currField, jvtS1,jvtS2);
							if (tempPlan != null) outPlan.addAll(tempPlan);
						}
					}
				}
			
			} // for //////////////////////////

			
			return outPlan;
		} catch (ReflectionException refEx) { 
			refEx.printStackTrace(System.out);
			// currField names the field being read when the reflection call failed.
			throw new JVTComparatorException("Error al obtener el valor del miembro " + currField.getName() + " de la clase " + objClassDef.getName(),refEx); 
		}
		
	}
	
	/**
	 * Metodo que procesa un conjunto (array, lista o mapa) que se encuentra como miembro de un objeto
	 * da igual si el conjunto es nulo
	 * @param parentObj el objeto al que pertenece el miembro array, mapa o lista que se va a escanear
	 * @param parentField el campo que pertenece al objeto y del cual hay que obtener el valor que se pasa en objSetA1 y objSetA2
	 * @param objSetA1 el array, lista o mapa el objeto parentObj que se recibe en el estado A1 (original), o null
	 * @param objSetA2 el array, lista o mapa el objeto parentObj que se recibe en el estado A2 (final), o null
	 * @return la lista de operaciones para los objetos añadidos, borrados y existentes en el conjunto
	 */
	private LinkedList _processSet(Object parentObj, Field parentField, Object objSetA1, Object objSetA2) throws JVTComparatorException {
		
		Class 		parentObjClassDef = parentObj.getClass();
		ClassMap	parentObjClassMap =  _map.getClassFromClassName(ReflectionUtils.getClassNameFromCompleteClassName(parentObjClassDef.getName()));
		if (parentObjClassMap == null) throw new JVTComparatorException("La clase " + parentObjClassDef.getName() + " NO esta en el documento de mapeo. Revisalo!");

		// El miembro
		MemberMap 	parentMember = (MemberMap)parentObjClassMap.members.get(parentField.getName());
		if (parentMember == null) throw new JVTComparatorException("En la definición de la clase " + parentObjClassDef.getName() + " NO se encuentra un miembro " + parentField.getName() + ". Revisalo!");
		
		// The element class comes from the mapping, not from the runtime objects, so every
		// collection member must declare it.
		if (parentMember.dataTypeName == null) throw new JVTComparatorException("No se ha definido el tipo de datos contenido en la coleccion " + parentField.getName() + " del objeto " + parentObjClassDef.getName() + ". Revisa el documento de mapeo");
		
		ClassMap  childObjClassMap = _map.getClassFromClassName(parentMember.dataTypeName);
		String 		oidMemberName = (childObjClassMap.getOIDMember() != null ? childObjClassMap.getOIDMember().name : null);
		boolean		useAccessors = childObjClassMap.useAccessors;
		
		Map	childrenMapA1 = null;		// Mapa con los objetos contenidos en la colección parentField del objeto parentObj
		Map	childrenMapA2 = null;		// Mapa con los objetos contenidos en la colección parentField del objeto parentObj		
		try {
			// Only the codes 0, 8 and 5 fill the maps. With any other code both maps stay null
			// when they are passed to obtainChangesInMap.
			if (parentMember.collection == 0) {			// array
				if (DEBUG) R01FLog.to("r01f.jvt").fine("\t\tarray de objetos... convertir a un mapa");
				childrenMapA1 = CollectionUtils.convertArrayIntoMap(objSetA1,oidMemberName, useAccessors);
				childrenMapA2 = CollectionUtils.convertArrayIntoMap(objSetA2,oidMemberName, useAccessors);
			} 
			else if (parentMember.collection == 8) {		// lista
				if (DEBUG) R01FLog.to("r01f.jvt").fine("\t\tlista de objetos... convertir a un mapa");
				childrenMapA1 = CollectionUtils.convertListIntoMap((List)objSetA1,oidMemberName, useAccessors);
				childrenMapA2 = CollectionUtils.convertListIntoMap((List)objSetA2,oidMemberName, useAccessors);				
			}
			else if (parentMember.collection == 5) {		// mapa
				if (DEBUG) R01FLog.to("r01f.jvt").fine("\t\tmapa de objetos...");
				// Map members are used as they are, so their own keys identify the children and no
				// OID is read.
				childrenMapA1 = (Map)objSetA1;
				childrenMapA2 = (Map)objSetA2;				
			}
		} catch (CollectionConverterException ccEx) { throw new JVTComparatorException("Error al pasar la coleccion a mapa: " + ccEx.getMessage(),ccEx); } 	
		
		// La lista de operaciones
		LinkedList outPlan = new LinkedList();
				
		// Obtener los cambios (objetos a insertar, borrar, actualizar)
		if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\tobtener los cambios en el mapa: objetos añadidos, eliminados y existentes");
		// The three collections hold the added, removed and existing keys. Processing them in that
		// order fixes the plan order: inserts, then deletes, then existing objects.
		Collection changes[] = CollectionUtils.obtainChangesInMap(true,childrenMapA1,childrenMapA2);
		
		// changes[0]: añadidos, changes[1]: borrados, changes[2]: existentes
		if (changes != null) {
			if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\tprocesando objetos nuevos........" + (changes[0] == null ? 0 : changes[0].size()));
			LinkedList insertOps = _processSubSet(parentObj, parentField,changes[0],childrenMapA1,childrenMapA2);
			if (insertOps != null) outPlan.addAll(insertOps);
			
			if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\tprocesando objetos borrados......" + (changes[1] == null ? 0 : changes[1].size()));
			LinkedList deleteOps = _processSubSet(parentObj, parentField,changes[1],childrenMapA1,childrenMapA2);
			if (deleteOps != null) outPlan.addAll(deleteOps);
			
			if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\tprocesando objetos existentes...." + (changes[2] == null ? 0 : changes[2].size()));
			LinkedList updateOps = _processSubSet(parentObj, parentField, changes[2],childrenMapA1,childrenMapA2);
			if (updateOps != null) outPlan.addAll(updateOps);
		}
		
		
		return outPlan; 
	}
	
	private LinkedList _processSubSet(Object parentObj, Field parentField, Collection keys, 
			                              Map objsMapInS1, Map objsMapInS2) throws JVTComparatorException {
		// An empty or null key set gives null, and callers skip null results.
		if (keys == null || keys.size() == 0) return null;
		
		LinkedList outPlan = new LinkedList();
		
		Object key = null;
		Object objInS1 = null;
		Object objInS2 = null;
		LinkedList currObjOperations = null;
		for (Iterator it=keys.iterator(); it.hasNext();) {
			key = it.next();
			// Map.get returns null for a key missing on one side, which makes _processObject treat
			// the object as added or deleted.
			if (objsMapInS1 != null) objInS1 = objsMapInS1.get(key);
			if (objsMapInS2 != null) objInS2 = objsMapInS2.get(key);
			// Every key goes through _processObject with the collection field as parentField.
			currObjOperations = _processObject(parentObj, parentField,objInS1,objInS2);
			if (currObjOperations != null) outPlan.addAll(currObjOperations);
		}
		return outPlan;
	}
	
	/**
	 * Metodo para "guardar" en la tabla un objeto simple contenido dentro de una colección
	 * @param parentObj el objeto a1 al que pertenece el objeto parentField que se va a insertar
	 * @param parentField el campo del objeto que hay que 'guardar' en la tabla y que se pasa en objS1 y objS2
	 * @param objS1 el objeto a comparar en el estado original (A1!!)
	 * @param objS2 el objeto a comparar en el estado final (S2!!)
	 */
	private LinkedList _processObject(Object parentObj, Field parentField, Object objS1, Object objS2) 
	throws JVTComparatorException {
		// Si el objeto es nulo en ambos lados no hay que hacer nada
		if (objS1 == null && objS2 == null) return null;
		
		// The classes must be identical; a subclass counts as a different class.
		if (objS1 != null && objS2 != null && objS1.getClass() != objS2.getClass()) 
			throw new JVTComparatorException("Los objetos a comparar no son de la misma clase!!!: " + objS1.getClass().getName() + "-" + objS2.getClass().getName());
		// por esto...
		Class objClassDef = (objS1 != null) ? objS1.getClass() : objS2.getClass();		
		ClassMap	classMap =  _map.getClassFromClassName(ReflectionUtils.getClassNameFromCompleteClassName(objClassDef.getName()));
		if (classMap == null) throw new JVTComparatorException("La clase " + objClassDef.getName() + " NO esta en el documento de mapeo. Revisalo!");

		// Ver como se relaciona el objeto con el objeto padre (comportamiento)
		// -1: no definida, 0: composición, 1: agregación
		int 			relationWithParent = -1;		// Por defecto, sin relación definida
		
		LinkedList outPlan = new LinkedList();
		StringBuffer traza = new StringBuffer();
		// 1) Obtener como se "comporta", es decir, la relación con el padre
		if (parentObj != null) {			
			// ahora cojo el padre
			Class 		parentObjClassDef = parentObj.getClass();
			ClassMap	parentObjClassMap = _map.getClassFromClassName(ReflectionUtils.getClassNameFromCompleteClassName(parentObjClassDef.getName()));
			if (parentObjClassMap == null) throw new JVTComparatorException("La clase " + parentObjClassDef.getName() + " NO esta en el documento de mapeo. Revisalo!");
					
			// el miembro padre del hijo
			MemberMap 	parentMember = (MemberMap)parentObjClassMap.members.get(parentField.getName());
			if (parentMember == null) throw new JVTComparatorException("En la definición de la clase " + parentObjClassDef.getName() + " NO se encuentra un miembro " + parentField.getName() + ". Revisalo!");
			
			// The relation is defined on the parent's member, not on the child's class.
			relationWithParent = parentMember.relation;
			
			// 2) ¿Ha cambiado el oid del objeto ?
			if (objS1 != null && objS2 != null) {
																
				// el nombre del miembro oid
				String oidMemberName 			 = classMap.getOIDMember() != null ? classMap.getOIDMember().name : null;
				String oidAccessorMethod = classMap.getOidAccessorMethodName();
				boolean useAccesorsLocal	 = classMap.useAccessors;
				// Without an OID member or accessor, no relation operations are produced; only the
				// state comparison and recursion below still apply.
				if (oidMemberName == null && oidAccessorMethod == null) { 
					traza = new StringBuffer("\t\t\t          >> No se define un miembro OID... pasar...");
				}
				else {
					traza.append("\t\t\tObjeto modificado >> Ver si ha cambiado el oid '"); traza.append(oidMemberName); traza.append("->>>");
					
					Object oidS1 = null;
					Object oidS2 = null;
					try {
						if (oidMemberName != null) {
							oidS1 = ReflectionUtils.getMemberValue(objS1,oidMemberName,useAccesorsLocal); 
							oidS2 = ReflectionUtils.getMemberValue(objS2,oidMemberName,useAccesorsLocal);
						}
						else if (oidAccessorMethod != null) {
							oidS1 = ReflectionUtils.invokeMethod(objS1, oidAccessorMethod, null, null);
							oidS2 = ReflectionUtils.invokeMethod(objS2, oidAccessorMethod, null, null);
						}
					} 
					catch (ReflectionException refEx) { 
						throw new JVTComparatorException("Error al obtener el oid del objeto dependiente " + objClassDef.getName() + ": " + refEx.getMessage(),refEx); 
					}
					catch (Throwable th) { 
						th.printStackTrace(System.out);
						throw new JVTComparatorException("Error al obtener el oid del objeto dependiente " + objClassDef.getName() + ": " + th.getMessage());
					}
										
					// A null OID in s1 always counts as a change, even when s2's OID is also null,
					// so two objects without OID values are replaced rather than kept.
					if (oidS1 == null || !oidS1.equals(oidS2)) {
						traza.append("S1="); traza.append(oidS1); traza.append(" - S2="); traza.append(oidS2);
						traza.append(" >>> el oid ha cambiado... la operacion depende del tipo de relacion");
																		
						// Relation codes are -1 (none), 0 (composition) and 1 (aggregation). Any
						// other value adds no operation here.
						if (relationWithParent == -1) {
							traza.append("\t\t\t\tNo se define relacion padre-hijo: Borrar el objeto antiguo e insertar el nuevo");
							outPlan.addLast(new PlanTableOperation(PlanTableOperation.OPERATION_DELETE,new Object[] { objS1 }));
							outPlan.addLast(new PlanTableOperation(PlanTableOperation.OPERATION_INSERT_NEW,new Object[] { objS2 }));
						}
						else if (relationWithParent == 1) {
							traza.append("\t\t\t\trelacion AGGREGATION: Unlink del objeto antiguo y Link del objeto nuevo");
							outPlan.addLast(new PlanTableOperation(PlanTableOperation.OPERATION_UNLINK_AGGREGATION,new Object[] { parentObj, objS1 }));
							outPlan.addLast(new PlanTableOperation(PlanTableOperation.OPERATION_LINK_AGGREGATION,new Object[] { parentObj, objS2 }));
						}
						else if (relationWithParent == 0) {
							traza.append("\t\t\t\trelacion COMPOSITION: Borrar el objeto antiguo e insertar el nuevo");
							outPlan.addLast(new PlanTableOperation(PlanTableOperation.OPERATION_DELETE_COMPOSITION,new Object[] { parentObj, objS1 }));
							outPlan.addLast(new PlanTableOperation(PlanTableOperation.OPERATION_ADD_COMPOSITION,new Object[] { parentObj, objS2 }));
						}
						
					}
					else {
						traza.append("S1="); traza.append(oidS1); traza.append(" - S2="); traza.append(oidS2);
						traza.append(" >>> el oid NO ha cambiado... NO hay que cambiar relaciones");
						if (DEBUG) R01FLog.to("r01f.jvt").finest(traza.toString());
					}
				}
			} 
			
			// 3) ¿Se ha añadido el objeto?
			else if (objS1 == null && objS2 != null) {
				// Added object: the operation depends only on the relation with the parent.
				traza = new StringBuffer("\t\t\tObjeto NUEVO >>");
				if (relationWithParent == -1) {
					traza.append("No se define relacion padre-hijo: Insertar el nuevo");
					outPlan.addLast(new PlanTableOperation(PlanTableOperation.OPERATION_INSERT_NEW,new Object[] { objS2 }));
				}
				else if (relationWithParent == 1) {
					traza.append("relacion AGGREGATION: Link del objeto nuevo");
					outPlan.addLast(new PlanTableOperation(PlanTableOperation.OPERATION_LINK_AGGREGATION,new Object[] { parentObj, objS2 }));
				}
				else if (relationWithParent == 0) {
					traza.append("relacion COMPOSITION: Insertar el nuevo objeto");
					outPlan.addLast(new PlanTableOperation(PlanTableOperation.OPERATION_ADD_COMPOSITION,new Object[] { parentObj, objS2 }));
				}
			}
			
			// 4) ¿Se ha borrado el objeto?
			else if (objS1 != null && objS2 == null) { 
				// Removed object: no state comparison or recursion follows, because objS2 is null.
				traza = new StringBuffer("\t\t\tObjeto BORRADO >>");
				if (relationWithParent == -1) {
					traza.append("No se define relacion padre-hijo: Borrar el objeto");
					outPlan.addLast(new PlanTableOperation(PlanTableOperation.OPERATION_DELETE,new Object[] { objS1 }));
				}
				else if (relationWithParent == 1) {
					traza.append("relacion AGGREGATION: UnLink del objeto");
					outPlan.addLast(new PlanTableOperation(PlanTableOperation.OPERATION_UNLINK_AGGREGATION,new Object[] { parentObj, objS1 }));
				}
				else if (relationWithParent == 0) {
					traza.append("relacion COMPOSITION: Borrar el objeto");
					outPlan.addLast(new PlanTableOperation(PlanTableOperation.OPERATION_DELETE_COMPOSITION,new Object[] { parentObj, objS1 }));
				}
			}			
		}	// (1) para el padre...
		
		// This logs the trace built in the steps above; it is empty when parentObj is null.
		if (DEBUG) R01FLog.to("r01f.jvt").finest(traza.toString());
		
		// 5) ¿Difieren el los miembros ? > ¿Es necesario guardar el objeto?
		if (objS1 != null && objS2 != null) {
			MemberMap difMember = _areInSameState(objS1,objS2,classMap);
			if (difMember != null) {
				// An update is appended only when the members differ and the last operation does
				// not remove the old object; after an OID change the last operation is an insert,
				// link or add, so the update follows it. For example, with no relation defined, a
				// changed OID and a differing member, this yields DELETE s1, INSERT s2, UPDATE s2.
				if (outPlan != null) {
					if (!outPlan.isEmpty()) {
						PlanTableOperation lastOp = (PlanTableOperation)outPlan.getLast();
						if (lastOp.operation != PlanTableOperation.OPERATION_DELETE && 
								lastOp.operation != PlanTableOperation.OPERATION_DELETE_COMPOSITION &&
								lastOp.operation != PlanTableOperation.OPERATION_UNLINK_AGGREGATION) {
							
							if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\t ooooooo actualizando el estado (difieren en el miembro " + difMember.name + ")");
							outPlan.addLast(new PlanTableOperation(PlanTableOperation.OPERATION_UPDATE_STATE,new Object[] { parentObj, objS2 }));
						}
						else {
							if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\t ...NO se actualiza ya que la ultima operación lanza un borrado");
						}
					}
					else {
						if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\t ooooooo actualizando el estado (difieren en el miembro " + difMember.name + ")");
						outPlan.addLast(new PlanTableOperation(PlanTableOperation.OPERATION_UPDATE_STATE,new Object[] { parentObj, objS2 }));
					}
				}
				else { 
					if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\t ooooooo Ajjjjjjj!"); 
				}
			} 
			else {
				if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\t ooooooo NO ha cambiado el estado del objeto, NO se actualiza!!");
			}
		}
		
		// 6) Si la relación con el padre no es de agregación, procesar recursivamente los miembros del objeto
		if ((relationWithParent != 1) && objS2 != null) {
			if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\t ...procesando recursivamente el objeto " + objS2.getClass().getName());
			LinkedList otherPlan = _processObjMembers(objS1, objS2);
			if (otherPlan != null) outPlan.addAll(otherPlan);
		}
		
		return outPlan;
	}
	
	private MemberMap _areInSameState(Object objS1, Object objS2, ClassMap classMap) throws JVTComparatorException {
		// Both objects are required; callers only pass non-null pairs.
		if (objS1 == null || objS2 == null) throw new JVTComparatorException("AAAAAAAAAAAAAAAAAAAAAAAAAA!!!!");
		if (classMap == null || classMap.members == null)  throw new JVTComparatorException("NO se puede comparar el estado de dos objetos si no se pasa el classMap!!");
		
		MemberMap currMember = null;
		
		Object currMemberObjS1Value = null;
		Object currMemberObjS2Value = null;
		
		// The first differing member in the map's iteration order is the one reported, and
		// comparison stops there.
		for (Iterator it=classMap.members.values().iterator(); it.hasNext();) {
			currMember = (MemberMap)it.next();		// El member actual
			// Si no es un miembro simple -> pasar
			if (currMember.collection == -1 &&
				 (currMember.dataType != 15 && currMember.dataType != 14) && 
				 !currMember.isTransient) {
			
				boolean areEqual = true;
				try {
					// Values are read as the class mapping says (accessors or fields).
					currMemberObjS1Value = ReflectionUtils.getMemberValue(objS1, currMember.name, classMap.useAccessors);
					currMemberObjS2Value = ReflectionUtils.getMemberValue(objS2, currMember.name, classMap.useAccessors);
					
					areEqual =  _areObjectsEqual(currMemberObjS1Value,currMemberObjS2Value);
				} catch (ReflectionException refEx) { throw new JVTComparatorException("Error al comparar el estado de dos objetos (equals): NO se puede acceder al miembro " + currMember.name + ": " + refEx.getMessage(),refEx); }
				
				if (!areEqual) {				
					if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\t\t ...los objetos NO estan en el mismo estado, difieren en el miembro: " + currMember.name + " --> '" + currMemberObjS1Value + "':'" + currMemberObjS2Value + "'");
					// This is logged whatever the DEBUG flag is.
					R01FLog.to("r01f.test").fine("...los valores de " + classMap.name + "." + currMember.name  + " difieren --> '" + currMemberObjS1Value + "':'" + currMemberObjS2Value + "'");					
					return currMember; 
				}				
			} 
		}
		return null;
	}
	/**
	 * Compara dos objetos de forma segura (en caso de que sean nulos trata de no lanzar la NullPointException)
	 * @param obj1 primer objeto
	 * @param obj2 segundo objeto
	 * @return true si los objetos son iguales o si ambos son nulos, false en caso contrario 
	 */
	private boolean _areObjectsEqual(Object obj1, Object obj2) {
		// Two nulls are equal. From here on at least one side is non-null.
		if (obj1 == null && obj2 == null) return true;
		
		// comparación de fechas
		if (obj1 instanceof java.sql.Date) {
			// Dates are compared through their text down to the second, so milliseconds are
			// ignored: 10:00:00.100 and 10:00:00.900 are equal.
			String date1 = DateUtils.getDateFormated((java.sql.Date)obj1,"dd/MM/yyyy HH:mm:ss");
			String date2 = DateUtils.getDateFormated((java.sql.Date)obj2,"dd/MM/yyyy HH:mm:ss");
			
			EqualsBuilder eqBuilder = new EqualsBuilder();
			eqBuilder.append(date1,date2);
			return eqBuilder.isEquals();
		}
		if (obj1 instanceof java.util.Date) {
			String date1 = DateUtils.getDateFormated((java.util.Date)obj1,"dd/MM/yyyy HH:mm:ss");
			String date2 = DateUtils.getDateFormated((java.util.Date)obj2,"dd/MM/yyyy HH:mm:ss");

			EqualsBuilder eqBuilder = new EqualsBuilder();
			eqBuilder.append(date1,date2);
			return eqBuilder.isEquals();
		}
		// handle String ""
		if (obj1 instanceof String && ((String)obj1).length()==0 && obj2 == null) {
			String str1 = (String)obj1;
			String str2 = "";
			
			EqualsBuilder eqBuilder = new EqualsBuilder();
			eqBuilder.append(str1,str2);
			return eqBuilder.isEquals();
		}
		if (obj2 instanceof String && ((String)obj2).length()==0  && obj1 == null) {
			String str1 = "";
			String str2 = (String)obj2;
			
			EqualsBuilder eqBuilder = new EqualsBuilder();
			eqBuilder.append(str1,str2);
			return eqBuilder.isEquals();
		}
		
		
		// EqualsBuilder compares arrays element by element and everything else with equals().
		EqualsBuilder eqBuilder = new EqualsBuilder();
		eqBuilder.append(obj1,obj2);
		return eqBuilder.isEquals();
	}
	private EqualsBuilder _composeEqualsBuilder(Object objS1,Object objS2) {
		EqualsBuilder eqBuilder = new EqualsBuilder();
		return eqBuilder;
	}
}
