package com.solmevo.r01m.utils.searchengine;

import java.util.Map;

/**
 * Constantes del motor de búsqueda
 */
public abstract class R01MSearchEngineConstants {
	/**
	 * Formato de las fechas de los resultados de búsqueda por idioma
	 */
	public static final Map<String,String> SEARCHRESULT_DATE_FORMATS = Map.of("es","dd/MM/yyyy",
																			  "eu","yyyy/MM/dd");
}
