// Stands in for the r01f framework (not available): enums whose constants carry a code.
package r01f.enums;

public interface EnumWithCode<C,E extends Enum<E>>
	     extends EnumExtended<E> {
	public C getCode();
}
