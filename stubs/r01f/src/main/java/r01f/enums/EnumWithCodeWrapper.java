// Stands in for the r01f framework (not available): the shared logic behind EnumWithCode.
package r01f.enums;

public class EnumWithCodeWrapper<C,E extends Enum<E> & EnumWithCode<C,E>>
     extends EnumExtendedWrapper<E> {

	public EnumWithCodeWrapper(final E[] values) {
		super(values);
	}
}
