// Stands in for the r01f framework (not available): date helpers.
package r01f.util.types;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Dates {
	/**
	 * Formatea la fecha con un patron de {@link SimpleDateFormat}, ej: yyyy/MM/dd
	 */
	public static String format(final Date date,final String pattern) {
		return date != null ? new SimpleDateFormat(pattern).format(date) : null;
	}
}
