package com.solmevo.r01f.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Utilidades de reflection: instanciación de objetos, invocación de métodos y acceso a miembros
 * (mediante sus accesores get/set o directamente a los campos)
 */
public abstract class ReflectionUtils {

///////////////////////////////////////////////////////////////////////////////////////////
//	DEFINICION DE CLASES E INSTANCIAS
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene la definición de una clase a partir de su nombre completo
	 * @param className nombre completo de la clase (paquete incluido)
	 * @return la definición de la clase
	 * @throws ClassNotFoundException si la clase no existe
	 */
	public static Class getObjectClassDef(final String className) throws ClassNotFoundException {
		return Class.forName(className);
	}
	/**
	 * Crea una instancia de una clase utilizando su constructor sin argumentos
	 * @param className nombre completo de la clase
	 * @return la instancia
	 * @throws ReflectionException si no se puede crear la instancia
	 */
	public static Object getObjectInstance(final String className) throws ReflectionException {
		return getObjectInstance(className,new Class[] {},new Object[] {},false);
	}
	/**
	 * Crea una instancia de una clase utilizando el constructor con los tipos indicados
	 * @param className nombre completo de la clase
	 * @param argsTypes tipos de los argumentos del constructor
	 * @param argsValues valores de los argumentos
	 * @param forceAccess si es true se hace accesible un constructor no público
	 * @return la instancia
	 * @throws ReflectionException si no se puede crear la instancia
	 */
	public static Object getObjectInstance(final String className,
										   final Class[] argsTypes,final Object[] argsValues,
										   final boolean forceAccess) throws ReflectionException {
		try {
			Constructor constructor = getObjectClassDef(className).getDeclaredConstructor(argsTypes);
			if (forceAccess) constructor.setAccessible(true);
			return constructor.newInstance(argsValues);
		} catch (InvocationTargetException itEx) {
			Throwable cause = itEx.getTargetException();
			throw new ReflectionException("Error en el constructor de la clase " + className + ": " + cause,
										  cause instanceof Exception ? (Exception)cause : itEx);
		} catch (Exception ex) {
			throw new ReflectionException("No se puede crear una instancia de la clase " + className + ": " + ex,ex);
		}
	}

///////////////////////////////////////////////////////////////////////////////////////////
//	INVOCACION DE METODOS
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Invoca un método público de un objeto.
	 * La excepción que lance el propio método se relanza tal cual (no se envuelve)
	 * @param obj el objeto
	 * @param methodName nombre del método
	 * @param argsTypes tipos de los argumentos (null si no tiene)
	 * @param argsValues valores de los argumentos (null si no tiene)
	 * @return el valor devuelto por el método
	 * @throws ReflectionException si no se encuentra el método o no se puede invocar
	 * @throws Throwable la excepción lanzada por el método invocado
	 */
	public static Object invokeMethod(final Object obj,final String methodName,
									  final Class[] argsTypes,final Object[] argsValues) throws ReflectionException,Throwable {
		if (obj == null) throw new ReflectionException("No se puede invocar el metodo " + methodName + " sobre un objeto nulo");
		Class[] types = argsTypes != null ? argsTypes : new Class[] {};
		Method method = _findMethod(obj.getClass(),methodName,types);
		if (method == null) throw new ReflectionException("No existe el metodo " + composeMethodSignature(obj.getClass().getName(),methodName,types));
		return invokeMethod(obj,method,argsValues);
	}
	/**
	 * Invoca un método de un objeto.
	 * La excepción que lance el propio método se relanza tal cual (no se envuelve)
	 * @param obj el objeto
	 * @param method el método
	 * @param argsValues valores de los argumentos (null si no tiene)
	 * @return el valor devuelto por el método
	 * @throws ReflectionException si no se puede invocar el método
	 * @throws Throwable la excepción lanzada por el método invocado
	 */
	public static Object invokeMethod(final Object obj,final Method method,final Object[] argsValues) throws ReflectionException,Throwable {
		try {
			if (!method.canAccess(java.lang.reflect.Modifier.isStatic(method.getModifiers()) ? null : obj)) method.setAccessible(true);
			return method.invoke(obj,argsValues != null ? argsValues : new Object[] {});
		} catch (InvocationTargetException itEx) {
			throw itEx.getTargetException();
		} catch (IllegalAccessException | IllegalArgumentException | SecurityException ex) {
			throw new ReflectionException("No se puede invocar el metodo " + method + ": " + ex,ex);
		}
	}

///////////////////////////////////////////////////////////////////////////////////////////
//	MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene el valor de un miembro de un objeto
	 * @param obj el objeto
	 * @param memberName nombre del miembro
	 * @param useAccessors true si se utiliza el método get (o is), false si se accede al campo
	 * @return el valor del miembro
	 * @throws ReflectionException si no se puede obtener el valor
	 */
	public static Object getMemberValue(final Object obj,final String memberName,final boolean useAccessors) throws ReflectionException {
		if (obj == null) throw new ReflectionException("No se puede obtener el miembro " + memberName + " de un objeto nulo");
		try {
			if (useAccessors) {
				String capName = _capitalize(memberName);
				Method getter = _findMethod(obj.getClass(),"get" + capName,new Class[] {});
				if (getter == null) getter = _findMethod(obj.getClass(),"is" + capName,new Class[] {});
				if (getter == null) throw new ReflectionException("No existe el accesor get" + capName + " en la clase " + obj.getClass().getName());
				return invokeMethod(obj,getter,null);
			}
			return _findField(obj.getClass(),memberName).get(obj);
		} catch (ReflectionException refEx) {
			throw refEx;
		} catch (Throwable th) {
			throw new ReflectionException("No se puede obtener el miembro " + memberName + " de la clase " + obj.getClass().getName() + ": " + th,
										  th instanceof Exception ? (Exception)th : null);
		}
	}
	/**
	 * Obtiene el valor de un miembro siguiendo una ruta de miembros separados por puntos (ej: a.b.c)
	 * @param obj el objeto
	 * @param memberPath la ruta al miembro
	 * @param useAccessors true si se utilizan los métodos get
	 * @return el valor del miembro o null si algún miembro intermedio es nulo
	 * @throws ReflectionException si no se puede obtener algún miembro
	 */
	public static Object getMemberValueUsingPath(final Object obj,final String memberPath,final boolean useAccessors) throws ReflectionException {
		Object outValue = obj;
		String[] members = memberPath.split("\\.");
		for (int i=0; i<members.length && outValue != null; i++) {
			outValue = getMemberValue(outValue,members[i],useAccessors);
		}
		return outValue;
	}
	/**
	 * Establece el valor de un miembro de un objeto
	 * @param obj el objeto
	 * @param memberName nombre del miembro
	 * @param memberType tipo del miembro (el del argumento del método set)
	 * @param value el valor
	 * @param useAccessors true si se utiliza el método set, false si se accede al campo
	 * @throws ReflectionException si no se puede establecer el valor
	 */
	public static void setMemberValue(final Object obj,final String memberName,final Class memberType,final Object value,
									  final boolean useAccessors) throws ReflectionException {
		if (obj == null) throw new ReflectionException("No se puede establecer el miembro " + memberName + " de un objeto nulo");
		try {
			if (useAccessors) {
				String setterName = "set" + _capitalize(memberName);
				Method setter = _findMethod(obj.getClass(),setterName,new Class[] {memberType});
				if (setter == null) throw new ReflectionException("No existe el metodo " + composeMethodSignature(obj.getClass().getName(),setterName,new Class[] {memberType}));
				invokeMethod(obj,setter,new Object[] {value});
			} else {
				_findField(obj.getClass(),memberName).set(obj,value);
			}
		} catch (ReflectionException refEx) {
			throw refEx;
		} catch (Throwable th) {
			throw new ReflectionException("No se puede establecer el miembro " + memberName + " de la clase " + obj.getClass().getName() + ": " + th,
										  th instanceof Exception ? (Exception)th : null);
		}
	}

///////////////////////////////////////////////////////////////////////////////////////////
//	TIPOS
///////////////////////////////////////////////////////////////////////////////////////////
	public static boolean isArray(final Class type) {
		return type.isArray();
	}
	public static boolean isMap(final Class type) {
		return Map.class.isAssignableFrom(type);
	}
	public static boolean isList(final Class type) {
		return List.class.isAssignableFrom(type);
	}
	public static boolean isSubClassOf(final Class type,final Class superType) {
		return superType.isAssignableFrom(type);
	}
	/**
	 * Indica si los objetos de una clase son "hojas" que no hay que copiar: los tipos primitivos, String, los wrappers,
	 * Date... y en general los tipos del JDK, cuyos miembros no son accesibles por reflection, salvo las colecciones
	 * (arrays, mapas y listas) y Object
	 * @param type la clase
	 * @return true si los objetos de la clase se tratan como inmutables
	 */
	public static boolean isFinalInmutable(final Class type) {
		if (type.isPrimitive()) return true;
		if (isArray(type) || isMap(type) || isList(type) || type == Object.class) return false;
		return !type.getModule().isOpen(type.getPackageName(),ReflectionUtils.class.getModule());
	}

///////////////////////////////////////////////////////////////////////////////////////////
//	NOMBRES Y FIRMAS
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene el nombre de la clase sin el paquete (ej: a.b.C devuelve C)
	 */
	public static String getClassNameFromCompleteClassName(final String completeClassName) {
		return completeClassName.substring(completeClassName.lastIndexOf('.') + 1);
	}
	/**
	 * Compone la firma de un método (ej: a.b.C.metodo(java.lang.String,int))
	 */
	public static String composeMethodSignature(final String className,final String methodName,final Class[] argsTypes) {
		StringBuilder sb = new StringBuilder(className).append('.').append(methodName).append('(');
		for (int i=0; argsTypes != null && i<argsTypes.length; i++) {
			if (i > 0) sb.append(',');
			sb.append(argsTypes[i] != null ? argsTypes[i].getName() : "null");
		}
		return sb.append(')').toString();
	}
	/**
	 * Compone las firmas de todos los métodos públicos de una clase (una por línea)
	 */
	public static String composeClassMethodsSignatures(final Class type) {
		StringBuilder sb = new StringBuilder("Metodos de la clase ").append(type.getName()).append(":\r\n");
		Method[] methods = type.getMethods();
		for (int i=0; i<methods.length; i++) {
			sb.append('\t').append(composeMethodSignature(type.getName(),methods[i].getName(),methods[i].getParameterTypes())).append("\r\n");
		}
		return sb.toString();
	}

///////////////////////////////////////////////////////////////////////////////////////////
//	METODOS PRIVADOS
///////////////////////////////////////////////////////////////////////////////////////////
	private static String _capitalize(final String name) {
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}
	/**
	 * Busca un método público con el nombre y tipos dados; si no lo encuentra exacto, busca uno
	 * cuyos parámetros admitan los tipos dados (ej: List para ArrayList, int para Integer)
	 */
	private static Method _findMethod(final Class type,final String methodName,final Class[] argsTypes) {
		try {
			return type.getMethod(methodName,argsTypes);
		} catch (NoSuchMethodException nsmEx) {
			Method[] methods = type.getMethods();
			for (int i=0; i<methods.length; i++) {
				if (methods[i].getName().equals(methodName) && _areAssignable(methods[i].getParameterTypes(),argsTypes)) return methods[i];
			}
			return null;
		}
	}
	private static boolean _areAssignable(final Class[] paramTypes,final Class[] argsTypes) {
		if (paramTypes.length != argsTypes.length) return false;
		for (int i=0; i<paramTypes.length; i++) {
			if (argsTypes[i] == null) {
				if (paramTypes[i].isPrimitive()) return false;
			} else if (!_wrap(paramTypes[i]).isAssignableFrom(_wrap(argsTypes[i]))) {
				return false;
			}
		}
		return true;
	}
	private static Class _wrap(final Class type) {
		if (!type.isPrimitive()) return type;
		if (type == int.class) return Integer.class;
		if (type == long.class) return Long.class;
		if (type == double.class) return Double.class;
		if (type == float.class) return Float.class;
		if (type == boolean.class) return Boolean.class;
		if (type == char.class) return Character.class;
		if (type == short.class) return Short.class;
		if (type == byte.class) return Byte.class;
		return Void.class;
	}
	/**
	 * Busca un campo en la clase o en sus superclases y lo hace accesible
	 */
	private static Field _findField(final Class type,final String fieldName) throws NoSuchFieldException {
		for (Class c = type; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException nsfEx) {
				// se busca en la superclase
			}
		}
		throw new NoSuchFieldException(fieldName + " en la clase " + type.getName());
	}
}
