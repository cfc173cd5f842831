package com.solmevo.r01m.objects;

/**
 * Objects able to print their debug information
 */
public interface R01MPrintableInterface {

	/**
	 * Salto de l´nea.
	 */
	public static final String SALTO_LINEA = "\r\n";
	/**
	 * Prefijo tabulador.
	 */
	public static final String TAB_PREFIX = "\t";
	
	/**
	 * Genera un stringbuffer de la informaci´n del objeto. Se utiliza para consulta de errores
	 * @param pPrefix prefijo con el que comenzar la generación de la información
	 * @return
	 */
	public abstract StringBuffer debugInfo(final String pPrefix);
}
