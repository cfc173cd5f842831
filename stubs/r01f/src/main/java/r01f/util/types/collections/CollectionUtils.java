// Stands in for the r01f framework (not available): collection helpers.
package r01f.util.types.collections;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {
	public static boolean isNullOrEmpty(final Collection<?> col) {
		return col == null || col.isEmpty();
	}
	public static boolean isNullOrEmpty(final Map<?,?> map) {
		return map == null || map.isEmpty();
	}
}
