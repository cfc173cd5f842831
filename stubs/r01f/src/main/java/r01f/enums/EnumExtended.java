// Stands in for the r01f framework (not available): enums with membership helpers.
package r01f.enums;

public interface EnumExtended<E extends Enum<E>> {
	/**
	 * @return true si la constante es alguna de las dadas
	 */
	public boolean isIn(E... others);
	public boolean is(E other);
}
