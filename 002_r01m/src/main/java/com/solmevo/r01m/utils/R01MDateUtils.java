package com.solmevo.r01m.utils;

import com.solmevo.r01f.log.R01FLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import r01f.util.types.Strings;

/**
 * Static date helpers. Text formats follow the language: "eu" uses yyyy/MM/dd, and any other value
 * uses dd/MM/yyyy.
 */
public abstract class R01MDateUtils {

    public static final String LANGUAGE_CASTELLANO = "es";
    public static final String LANGUAGE_EUSKERA = "eu";

    // Fecha a partir del string en el formato 'yyyy-MM-dd HH:mm:ss.S'
    public static Date parseDate(final String date) {
        return parseDate(date,
                         "yyyy-MM-dd HH:mm:ss.S");
    }

    // Fecha a partir del string en el formato pasado
    public static Date parseDate(final String date,
                                 final String format) {
        // Returns null after logging when the text does not match the format. A new
        // SimpleDateFormat is built per call because instances are not thread-safe.
        Date outDate = null;
        SimpleDateFormat df = new SimpleDateFormat(format);
        try {
            outDate = df.parse(date);
        } catch (ParseException parseEx) {
            R01FLog.to("r01d.gestorcontenidos").severe("Error al transformar la fecha " + date + ": " + parseEx.getMessage());
        }
        return outDate;
    }

    /**
     * Transforma un String-fecha a Date según el lenguaje
     *
     * @param strDate la fecha en texto
     * @param lang el idioma ('es' o 'eu')
     * @return Date
     * @throws IllegalArgumentException Si no se puede transformar
     */
    public static Date str2Date(final String strDate,
                                final String lang) throws IllegalArgumentException {
        boolean bResult = true;
        // Null or blank text gives null, not an exception. A null lang with non-empty text throws
        // NullPointerException.
        if ((strDate == null) || strDate.trim().equals("")) {
            return null;
        }
        Date date = new Date();
        // Rejects a short year by returning null. For "es", "1/2/24" has length 6 and its last "/"
        // at index 3, and 6 - 3 < 4. For "eu", "24/01/02" has its first "/" at index 2, below 4.
        // Text with no "/" always returns null for "eu".
        if ((((strDate.length() - strDate.lastIndexOf("/")) < 4) && lang.equals(LANGUAGE_CASTELLANO)) || ((strDate.indexOf("/") < 4) && lang.equals(LANGUAGE_EUSKERA))) {
            return null;
        }
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        if (lang.equals(LANGUAGE_EUSKERA)) {
            df = new SimpleDateFormat("yyyy/MM/dd");
        }
        // Strict parsing, so an impossible date such as 31/02/2024 throws instead of rolling over
        // into March.
        df.setLenient(false);

        if (_isNotEmpty(strDate)) {
            try {
                date.setTime(df.parse(strDate).getTime());
            } catch (ParseException pcEx) {
                bResult = false;
            }
        } else {
            bResult = false;
        }
        if (!bResult) {
            throw new IllegalArgumentException("Error al transformar la fecha [" + strDate + "] al idioma " + lang);
        }
        return date;
    }

    /**
     * Recibe fecha y la pasa a string
     *
     * @param date la fecha
     * @param lang el idioma ('es' o 'eu')
     * @return String
     */
    public static String dateToStr(final Date date,
                                   final String lang) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        if (lang.equals(LANGUAGE_EUSKERA)) {
            df.applyPattern("yyyy/MM/dd");
        }
        return df.format(date);
    }

    /**
     * Formatea Time sin segundos
     *
     * @param date
     * @return la hora en formato HH:mm
     */
    public static String timeToStr(final Date date) {
        if (date == null) {
            return "";
        }
        final SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(date);
    }

    /**
     * Formatea Time con segundos
     *
     * @param date
     * @return la hora en formato HH:mm:ss
     */
    public static String timeSecondsToStr(final Date date) {
        if (date == null) {
            return "";
        }
        final SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        return df.format(date);
    }

    /**
     * Overwrites the time of the given Date in place and returns that same object. On a bad
     * strHour it returns null and leaves the date unchanged. A null date throws
     * NullPointerException.
     */
    public static Date strTimeToDate(final Date date,
                                     final String strHour) {

        SimpleDateFormat df = null;
        Calendar cal = null;
        final StringBuffer sFecha = new StringBuffer();
        cal = Calendar.getInstance();
        cal.setTime(date);

        // Year padded to 4 digits and month converted from Calendar's zero-based value. Example: 5
        // March 2024 with "09:30" builds "2024/03/05-09:30". Seconds and milliseconds become zero.
        sFecha.append(R01MDateUtils._fillZeroLeft(String.valueOf(cal.get(Calendar.YEAR)),
                                                  4));
        sFecha.append('/');
        sFecha.append(R01MDateUtils._fillZeroLeft(String.valueOf(cal.get(Calendar.MONTH) + 1),
                                                  2));
        sFecha.append('/');
        sFecha.append(R01MDateUtils._fillZeroLeft(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)),
                                                  2));
        sFecha.append('-');

        sFecha.append(strHour); // HH:mm
        df = new SimpleDateFormat("yyyy/MM/dd-HH:mm");
        // Strict, so an hour such as "25:00" is rejected rather than moved to the next day.
        df.setLenient(false);
        try {
            date.setTime(df.parse(sFecha.toString()).getTime());
        } catch (final Exception e) {
            return null;
        }
        return date;
    }

    public static String dateTimeToStr(final Date date,
                                       final String userLanguage) {
        // Example for "es": "05/03/2024 09:30". A null date gives a single space, because both
        // parts are empty.
        return R01MDateUtils.dateToStr(date,
                                       userLanguage) + " " + R01MDateUtils.timeToStr(date);
    }

    public static String dateTimeSecondsToStr(final Date date,
                                              final String userLanguage) {
        return R01MDateUtils.dateToStr(date,
                                       userLanguage) + " " + R01MDateUtils.timeSecondsToStr(date);
    }

    /**
     * Devuelve la fecha actual
     *
     * @return Date fecha actual
     */
    public static Date today() {
        return Calendar.getInstance().getTime();
    }

    /**
     * Devuelve el anyo actual
     *
     * @return String anyo actual
     */
    public static String getTodayYear() {
        // The current year in the JVM default time zone, as text.
        return Calendar.getInstance().get(Calendar.YEAR) + "";
    }

    // % ESTATICOS PRIVADOS

    /**
     * Devuelve true si, y sólo si, la cadena recibida como parámetro no es nula y su longitud es mayor a cero.
     *
     * @param str
     * @return boolean
     */
    private static boolean _isNotEmpty(final String str) {
        boolean isNotEmty = false;
        if ((str != null) && (str.length() > 0)) {
            isNotEmty = true;
        }
        return isNotEmty;
    }

    /**
     * Completa la cadena recibida como parámetro con ceros por la izquierda hasta la longitud indicada como parámetro. Valores posibles de length: 2, 4.
     *
     * @param cadena
     * @param length
     * @return StringBuffer
     */
    private static StringBuffer _fillZeroLeft(final String cadena,
                                              final int length) {
        // Null or empty input is returned unpadded. Longer input is never cut. Example: ("7", 2)
        // gives "07".
        final StringBuffer cadenaChanged = new StringBuffer(cadena);
        if (!Strings.isNullOrEmpty(cadena)) {
            while (cadenaChanged.length() < length) {
                cadenaChanged.insert(0,
                                     '0');
            }
        }
        return cadenaChanged;
    }

}
