// Stands in for the r01f framework (not available): typed object identifiers.
package r01f.guids;

import java.io.Serializable;
import java.util.Objects;

/**
 * Identificador tipado: dos oids son iguales si son de la misma clase y tienen el mismo id;
 * toString() devuelve el id tal cual.
 * @param <T> tipo del id (String, Long...)
 */
public abstract class OID<T extends Serializable>
           implements Serializable {

	private static final long serialVersionUID = 1L;

	private final T _id;

	public OID(final T id) {
		_id = id;
	}
	@Override
	public String toString() {
		return String.valueOf(_id);
	}
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) return true;
		if (obj == null || obj.getClass() != this.getClass()) return false;
		return Objects.equals(_id,((OID<?>)obj)._id);
	}
	@Override
	public int hashCode() {
		return Objects.hashCode(_id);
	}
}
