// Stands in for the r01f framework (not available): the languages the r01mo model uses.
package r01f.locale;

public enum Language {
	SPANISH,
	BASQUE;

	/**
	 * Idioma por defecto
	 */
	public static final Language DEFAULT = SPANISH;
}
