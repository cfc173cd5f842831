package com.solmevo.r01f.util;

import com.solmevo.r01f.log.R01FLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Utilidades de formateo y parseo de fechas
 */
public abstract class DateUtils {
	/**
	 * Formatea una fecha con el patrón dado (ej: dd/MM/yyyy)
	 */
	public static String getDateFormated(final Date date,final String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
	/**
	 * Formatea una fecha con el patrón del idioma
	 * @param date la fecha
	 * @param lang el idioma (si es null o no tiene patrón se usa el de "es")
	 * @param formats patrones por idioma (ej: es -> dd/MM/yyyy)
	 */
	public static String getDateLanguageFormated(final Date date,final String lang,final Map formats) {
		String pattern = lang != null ? (String)formats.get(lang) : null;
		return getDateFormated(date,pattern != null ? pattern : (String)formats.get("es"));
	}
	/**
	 * Obtiene una fecha a partir de su texto en el patrón dado
	 * @return la fecha o null si el texto no se ajusta al patrón
	 */
	public static Date getDateFromFormatedString(final String dateStr,final String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(dateStr);
		} catch (ParseException pEx) {
			R01FLog.to("r01f.util").warning("La fecha " + dateStr + " no tiene el formato " + pattern + ": " + pEx);
			return null;
		}
	}
}
