// Stands in for the r01f framework (not available): the shared logic behind EnumExtended.
package r01f.enums;

/**
 * Cada enum guarda un wrapper creado con sus values() y le delega los metodos de {@link EnumExtended}
 */
public class EnumExtendedWrapper<E extends Enum<E>> {

	protected final E[] _values;

	public EnumExtendedWrapper(final E[] values) {
		_values = values;
	}
	public boolean isIn(final E self,final E... others) {
		if (others == null) return false;
		for (E other : others) {
			if (other == self) return true;
		}
		return false;
	}
	public boolean is(final E self,final E other) {
		return self == other;
	}
}
