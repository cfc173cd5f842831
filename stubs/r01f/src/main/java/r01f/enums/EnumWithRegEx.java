// Stands in for the r01f framework (not available): enums whose constants are recognized by regular expressions.
package r01f.enums;

import java.util.regex.Pattern;

public interface EnumWithRegEx<E extends Enum<E>>
	     extends EnumExtended<E> {
	/**
	 * @return los patrones que reconocen la constante
	 */
	public Pattern[] getPatterns();
}
