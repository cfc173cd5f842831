// Stands in for the r01f framework (not available): reflection helpers.
package r01f.reflection;

public class ReflectionUtils {
	/**
	 * @return true si el objeto es exactamente de la clase indicada (no de una subclase); false si es null
	 */
	public static boolean isSameClassAs(final Object obj,final Class<?> theClass) {
		return obj != null && obj.getClass() == theClass;
	}
}
