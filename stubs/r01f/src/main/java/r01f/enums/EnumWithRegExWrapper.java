// Stands in for the r01f framework (not available): the shared logic behind EnumWithRegEx.
package r01f.enums;

import java.util.regex.Pattern;

public class EnumWithRegExWrapper<E extends Enum<E> & EnumWithRegEx<E>>
     extends EnumExtendedWrapper<E> {

	public EnumWithRegExWrapper(final E[] values) {
		super(values);
	}
	/**
	 * @return true si algun patron de alguna constante casa con el texto entero
	 */
	public boolean canBeFrom(final String label) {
		return this.fromLabel(label) != null;
	}
	/**
	 * Las constantes genericas (las que lo casan todo) se declaran primero, por eso gana la
	 * ultima constante declarada cuyo patron case: la mas concreta.
	 * @return la constante o null si ninguna casa
	 */
	public E fromLabel(final String label) {
		if (label == null) return null;
		for (int i = _values.length - 1; i >= 0; i--) {
			if (_matches(_values[i],label)) return _values[i];
		}
		return null;
	}
	private static boolean _matches(final EnumWithRegEx<?> value,final String label) {
		if (value.getPatterns() == null) return false;
		for (Pattern p : value.getPatterns()) {
			if (p.matcher(label).matches()) return true;
		}
		return false;
	}
}
