// Stands in for the JNDI client of an EJB container (not available): one naming tree for the whole JVM.
package ejbcontainer;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * Factoría de contextos JNDI: todos los contextos comparten los objetos enlazados (bind / rebind / unbind) y
 * los buscan por su nombre (lookup), sea cual sea la url del proveedor o el usuario.<br>
 * Es la factoría por defecto (jndi.properties) y deja como delegado de javax.rmi.PortableRemoteObject
 * (propiedad de sistema javax.rmi.CORBA.PortableRemoteObjectClass) a {@link NarrowCastDelegate}, salvo que ya
 * haya otro.
 */
public class ContainerContextFactory implements InitialContextFactory {
	private static final Map<String,Object> _BOUND = new ConcurrentHashMap<>();

	static {
		if (System.getProperty("javax.rmi.CORBA.PortableRemoteObjectClass") == null)
			System.setProperty("javax.rmi.CORBA.PortableRemoteObjectClass",NarrowCastDelegate.class.getName());
	}

	@Override
	public Context getInitialContext(final Hashtable<?,?> environment) {
		final Hashtable<?,?> env = environment != null ? (Hashtable<?,?>)environment.clone() : new Hashtable<>();
		return (Context)Proxy.newProxyInstance(Context.class.getClassLoader(),new Class[] {Context.class},(proxy,method,args) -> {
			String name = args != null && args.length > 0 && args[0] != null ? args[0].toString() : null;
			switch (method.getName()) {
				case "lookup":
					Object bound = _BOUND.get(name);
					if (bound == null) throw new NameNotFoundException(name);
					return bound;
				case "bind":
					if (_BOUND.putIfAbsent(name,args[1]) != null) throw new NameAlreadyBoundException(name);
					return null;
				case "rebind":
					_BOUND.put(name,args[1]);
					return null;
				case "unbind":
					_BOUND.remove(name);
					return null;
				case "getEnvironment":
					return env;
				case "close":
					return null;
				case "toString":
					return "ContainerContext" + env;
				case "hashCode":
					return System.identityHashCode(proxy);
				case "equals":
					return proxy == args[0];
				default:
					throw new OperationNotSupportedException(method.getName());
			}
		});
	}
}
