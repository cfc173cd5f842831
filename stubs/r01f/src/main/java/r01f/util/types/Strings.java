// Stands in for the r01f framework (not available): string building and customizing.
package r01f.util.types;

/**
 * Utilidades de cadenas:
 * <pre>
 * 		Strings.of("{} resultados en {} paginas").customizeWith(45,5).asString()	// 45 resultados en 5 paginas
 * </pre>
 */
public class Strings {

	public static boolean isNullOrEmpty(final String str) {
		return str == null || str.isEmpty();
	}
	public static StringExtended of(final String str) {
		return new StringExtended(str);
	}
	public static StringExtended create() {
		return new StringExtended("");
	}

	/**
	 * Cadena que se va componiendo encadenando llamadas
	 */
	public static class StringExtended {
		private final StringBuilder _sb;

		StringExtended(final String str) {
			_sb = new StringBuilder(str != null ? str : "");
		}
		public StringExtended add(final String str) {
			_sb.append(str);
			return this;
		}
		/**
		 * Añade el texto seguido de un salto de linea (\r\n)
		 */
		public StringExtended addLine(final String str) {
			_sb.append(str).append("\r\n");
			return this;
		}
		/**
		 * Sustituye en orden cada {} del texto por el siguiente valor (String.valueOf);
		 * los {} que sobran se quedan tal cual
		 */
		public StringExtended customizeWith(final Object... vars) {
			if (vars == null || vars.length == 0) return this;
			StringBuilder out = new StringBuilder(_sb.length());
			int from = 0;
			int varIdx = 0;
			int pos;
			while (varIdx < vars.length && (pos = _sb.indexOf("{}",from)) >= 0) {
				out.append(_sb,from,pos).append(String.valueOf(vars[varIdx++]));
				from = pos + 2;
			}
			out.append(_sb,from,_sb.length());
			_sb.setLength(0);
			_sb.append(out);
			return this;
		}
		/**
		 * Como {@link String#replaceAll(String, String)}
		 */
		public StringExtended replaceAll(final String regex,final String replacement) {
			String replaced = _sb.toString().replaceAll(regex,replacement);
			_sb.setLength(0);
			_sb.append(replaced);
			return this;
		}
		public String asString() {
			return _sb.toString();
		}
		public StringBuffer asStringBuffer() {
			return new StringBuffer(_sb);
		}
		@Override
		public String toString() {
			return this.asString();
		}
	}
}
