// Stands in for the ORB's javax.rmi.PortableRemoteObject delegate (not available): narrow is a cast.
package ejbcontainer;

import java.rmi.Remote;

import javax.rmi.CORBA.PortableRemoteObjectDelegate;

/**
 * Los homes del contenedor ya implementan su interfaz (están en la misma JVM), así que narrow sólo comprueba
 * el tipo. Lo demás (exportar objetos por IIOP) no lo hace este contenedor.
 */
public class NarrowCastDelegate implements PortableRemoteObjectDelegate {
	@Override
	public Object narrow(final Object narrowFrom,final Class narrowTo) throws ClassCastException {
		return narrowTo.cast(narrowFrom);
	}
	@Override
	public void exportObject(final Remote obj) {
		throw new UnsupportedOperationException("exportObject");
	}
	@Override
	public Remote toStub(final Remote obj) {
		throw new UnsupportedOperationException("toStub");
	}
	@Override
	public void unexportObject(final Remote obj) {
		throw new UnsupportedOperationException("unexportObject");
	}
	@Override
	public void connect(final Remote target,final Remote source) {
		throw new UnsupportedOperationException("connect");
	}
}
