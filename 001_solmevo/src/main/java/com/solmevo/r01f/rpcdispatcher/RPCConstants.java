package com.solmevo.r01f.rpcdispatcher;

/**
 * Constantes del dispatcher RPC
 */
public final class RPCConstants {
	/**
	 * Activa las trazas de las llamadas RPC (servlet y cliente)
	 */
	public static final boolean DEBUG = false;

	/**
	 * Tipos de datos de los parámetros de las llamadas, indexados por el mismo código que el tipo
	 * del resultado que devuelve el servlet (0 void, 1 null, 2 objeto como XML, 3 String, 4 int,
	 * 6 long, 8 double, 10 float, 12 Boolean, 14 Date); los impares son la otra forma
	 * (primitiva o wrapper) del tipo anterior.
	 * Las fechas viajan como texto dd/MM/yyyy-HH:mm:ss:SSS y los objetos XML como texto.
	 */
	public static final String[] DATATYPES = new String[] {
		"void","null","XML","String",
		"int","Integer","long","Long","double","Double","float","Float",
		"Boolean","boolean","Date" };

	/**
	 * Formato de las fechas de los parámetros y de los resultados
	 */
	public static final String DATE_FORMAT = "dd/MM/yyyy-HH:mm:ss:SSS";

	private RPCConstants() {
		// constantes
	}
}
