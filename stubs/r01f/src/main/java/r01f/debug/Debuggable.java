// Stands in for the r01f framework (not available): objects that describe themselves for debugging.
package r01f.debug;

/**
 * Objetos que devuelven informacion de depuracion
 */
public interface Debuggable {
	public StringBuffer debugInfo();
}
