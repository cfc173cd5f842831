// Stands in for an EJB container (not available): remote and local homes over a bean class, in this JVM.
package ejbcontainer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.ObjectNotFoundException;

/**
 * Homes (EJB 2) de una clase bean, para enlazarlos en el árbol JNDI de {@link ContainerContextFactory}:
 * <ul>
 * <li>create...(args): una instancia nueva del bean (constructor sin argumentos) sobre la que se llama a su
 * ejbCreate...(args) si lo tiene; lo que devuelva es la clave primaria. Devuelve el objeto EJB (el tipo de
 * retorno del create, un EJBObject o EJBLocalObject) que lleva los métodos del bean.</li>
 * <li>findByPrimaryKey(pk): el objeto EJB creado con esa clave (ObjectNotFoundException si no hay).</li>
 * </ul>
 * Los métodos del objeto EJB se llaman en el bean por nombre y tipos de parámetros. Las excepciones del bean
 * que no son RuntimeException (de aplicación) llegan tal cual; las RuntimeException (de sistema) llegan como
 * las envuelve un contenedor: RemoteException (con la excepción como causa) en el interfaz remoto,
 * EJBException en el local. getHandle da un Handle serializable que vuelve al mismo objeto EJB.
 */
public class EJBHomes {
	private static final Map<Long,EJBObject> _REMOTE_OBJECTS = new ConcurrentHashMap<>();	// objetos EJB remotos por id de su handle
	private static final AtomicLong _NEXT_ID = new AtomicLong();

	public static EJBHome remoteHome(final Class<? extends EJBHome> homeInterface,final Class<?> beanClass) {
		return (EJBHome)_home(homeInterface,beanClass,true);
	}
	public static EJBLocalHome localHome(final Class<? extends EJBLocalHome> homeInterface,final Class<?> beanClass) {
		return (EJBLocalHome)_home(homeInterface,beanClass,false);
	}

	private static Object _home(final Class<?> homeInterface,final Class<?> beanClass,final boolean remote) {
		final Map<Object,Object> byPrimaryKey = new ConcurrentHashMap<>();
		return Proxy.newProxyInstance(homeInterface.getClassLoader(),new Class[] {homeInterface},(proxy,method,args) -> {
			String name = method.getName();
			if (name.startsWith("create")) {
				Object bean = beanClass.getConstructor().newInstance();
				Method ejbCreate = _method(beanClass,"ejbC" + name.substring(1),method.getParameterTypes());
				Object primaryKey = ejbCreate != null ? _call(bean,ejbCreate,args,remote) : null;
				Object ejbObject = _ejbObject(method.getReturnType(),bean,remote);
				if (primaryKey != null) byPrimaryKey.put(primaryKey,ejbObject);
				return ejbObject;
			}
			if (name.equals("findByPrimaryKey")) {
				Object ejbObject = byPrimaryKey.get(args[0]);
				if (ejbObject == null) throw new ObjectNotFoundException(String.valueOf(args[0]));
				return ejbObject;
			}
			return _objectMethod(proxy,method,args,homeInterface);
		});
	}
	private static Object _ejbObject(final Class<?> componentInterface,final Object bean,final boolean remote) {
		final long id = _NEXT_ID.incrementAndGet();
		Object ejbObject = Proxy.newProxyInstance(componentInterface.getClassLoader(),new Class[] {componentInterface},(proxy,method,args) -> {
			if (remote && method.getName().equals("getHandle") && method.getParameterCount() == 0) return new ObjectHandle(id);
			Method beanMethod = method.getDeclaringClass() != Object.class ? _method(bean.getClass(),method.getName(),method.getParameterTypes()) : null;
			if (beanMethod == null) return _objectMethod(proxy,method,args,componentInterface);
			return _call(bean,beanMethod,args,remote);
		});
		if (remote) _REMOTE_OBJECTS.put(id,(EJBObject)ejbObject);
		return ejbObject;
	}
	private static Method _method(final Class<?> type,final String name,final Class<?>[] paramTypes) {
		try {
			return type.getMethod(name,paramTypes);
		} catch (NoSuchMethodException nsmEx) {
			return null;
		}
	}
	private static Object _call(final Object bean,final Method method,final Object[] args,final boolean remote) throws Throwable {
		try {
			return method.invoke(bean,args);
		} catch (InvocationTargetException itEx) {
			Throwable th = itEx.getTargetException();
			if (!(th instanceof RuntimeException)) throw th;
			if (remote) throw new RemoteException("Error en el bean " + bean.getClass().getName() + "." + method.getName(),th);
			throw new EJBException((RuntimeException)th);
		}
	}
	private static Object _objectMethod(final Object proxy,final Method method,final Object[] args,final Class<?> type) {
		switch (method.getName()) {
			case "toString":	return type.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
			case "hashCode":	return System.identityHashCode(proxy);
			case "equals":		return proxy == args[0];
			default:			throw new UnsupportedOperationException(method.toString());
		}
	}

	/**
	 * Handle de un objeto EJB remoto: su id en este contenedor
	 */
	public static class ObjectHandle implements Handle {
		private static final long serialVersionUID = 1L;
		private final long _id;

		ObjectHandle(final long id) {
			_id = id;
		}
		@Override
		public EJBObject getEJBObject() throws RemoteException {
			EJBObject ejbObject = _REMOTE_OBJECTS.get(_id);
			if (ejbObject == null) throw new NoSuchObjectException("No hay objeto EJB con el handle " + _id);
			return ejbObject;
		}
	}
}
