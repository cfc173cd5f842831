/*
 * Converts between integer codes for URL reference-configuration types, their textual names and
 * their Spanish and Basque display labels. The TYPE_ codes run from -1 to 8. transformType turns a
 * stored name into a code and falls back to TYPE_EXTERNAL_URL. transformTypeForPortalsMigration
 * does the same for Portales names and throws on an unknown one. isValidType checks a code against
 * the range 0 to 8, and getTypeDescription returns a two-language label map for any code. Every
 * member is static and no call order is required.
 */
package com.solmevo.r01m.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class R01MConstantsUrlReferenceConfig implements Serializable {

    private static final long serialVersionUID = -5749482461303672649L;

    /**
     * Codes 0 through 8 are contiguous, which isValidType relies on; TYPE_UNKNOW sits just below
     * that range, so it gets a description but is never reported as valid.
     */
    public static final int TYPE_UNKNOW = -1;
    public static final int TYPE_EXTERNAL_URL = 0;
    public static final int TYPE_PAGE = 1;
    /**
     * VA_CONTENT doubles as the migration name for content, so changing it also changes which
     * Portales value transformTypeForPortalsMigration maps to TYPE_CONTENT.
     */
    public static final String VA_CONTENT = "content";
    public static final String VA_SEARCH_ENGINE = "searchEngine";
    public static final int TYPE_CONTENT = 2;
    public static final int TYPE_SEARCH = 3;
    public static final int TYPE_SEARCH_CONTENTLIST = 4;
    public static final int TYPE_NEWSLETTER = 5;
    public static final int TYPE_CONTENT_LIST = 6;
    public static final int TYPE_ATTACHED_DATAFILE = 7;
    public static final int TYPE_WITHOUT_URL = 8;

    /**
     * These names are matched only by transformType; none exists for TYPE_ATTACHED_DATAFILE, so
     * transformType can never return code 7.
     */
    private static final String STR_TYPE_EXTERNAL_URL = "url";
    private static final String STR_TYPE_CONTENT = "content";
    private static final String STR_TYPE_CONTENT_LIST = "contentList";
    private static final String STR_TYPE_NEWSLETTER = "newsLetter";
    private static final String STR_TYPE_PAGE = "page";
    private static final String STR_TYPE_SEARCH_CONTENTLIST = "search_contentList";
    private static final String STR_TYPE_SEARCH = "search";
    private static final String STR_TYPE_WITHOUT_URL = "";

    /**
     * Portales names read by transformTypeForPortalsMigration; several map to one code, for
     * example both "content" and "both" yield TYPE_CONTENT.
     */
    private static final String MIGRATIONTYPE_EXTERNAL_URL = "url";
    private static final String MIGRATIONTYPE_SEARCH = "search";
    private static final String MIGRATIONTYPE_WITHOUT_URL = "";
    private static final String MIGRATIONTYPE_PAGE = "page";
    private static final String MIGRATIONTYPE_CONTENT = VA_CONTENT;
    private static final String MIGRATIONTYPE_SLIST = "slist";
    private static final String MIGRATIONTYPE_NEWSLETTER = "newsletter";
    private static final String MIGRATIONTYPE_GAZTEAUKERA = "k21";
    private static final String MIGRATIONTYPE_BOTH = "both";
    private static final String MIGRATIONTYPE_SPG = "spg";

    /**
     * Each description builder creates a new map keyed by language code "es" and "eu", so a caller
     * may modify the returned map without affecting later calls.
     */
    private static final Map getDescription_url() {
        Map descriptionMap = new HashMap();
        descriptionMap.put("es", "Enlace externo");
        descriptionMap.put("eu", "eu-Enlace externo");
        return descriptionMap;
    }

    private static final Map getDescription_page() {
        Map descriptionMap = new HashMap();
        // The Spanish labels use HTML character entities for accented letters, so they display
        // correctly only when written into HTML.
        descriptionMap.put("es", "P&aacute;gina");
        descriptionMap.put("eu", "Orri");
        return descriptionMap;
    }

    private static final Map getDescription_content() {
        Map descriptionMap = new HashMap();
        descriptionMap.put("es", "Contenido");
        descriptionMap.put("eu", "Edukia");
        return descriptionMap;
    }

    private static final Map getDescription_search() {
        Map descriptionMap = new HashMap();
        descriptionMap.put("es", "B&uacute;squeda");
        descriptionMap.put("eu", "Bilaketa");
        return descriptionMap;
    }

    private static final Map getDescription_search_contentList() {
        Map descriptionMap = new HashMap();
        descriptionMap.put("es", "B&uacute;squeda y lista de contenidos");
        descriptionMap.put("eu", "Bilaketa eta eduki zerrenda");
        return descriptionMap;
    }

    private static final Map getDescription_newsletter() {
        Map descriptionMap = new HashMap();
        descriptionMap.put("es", "Bolet&iacute;n");
        descriptionMap.put("eu", "Buletina");
        return descriptionMap;
    }

    private static final Map getDescription_contentList() {
        Map descriptionMap = new HashMap();
        descriptionMap.put("es", "Lista de Contenidos");
        descriptionMap.put("eu", "Eduki Zerrenda");
        return descriptionMap;
    }

    private static final Map getDescription_attachedDataFile() {
        Map descriptionMap = new HashMap();
        descriptionMap.put("es", "Archivos Adjuntos");
        descriptionMap.put("eu", "Erantsitako Artxiboa");
        return descriptionMap;
    }

    private static final Map getDescription_withoutUrl() {
        Map descriptionMap = new HashMap();
        descriptionMap.put("es", "Sin enlace");
        descriptionMap.put("eu", "Sin enlace-eu");
        return descriptionMap;
    }

    /**
     * Obtiene la descripcion en 'es' y 'eu' de un tipo de URLConf
     *
     * @param type el tipo de URLConf
     *
     * @return Map la descripción del tipo de URLConf
     */
    public static Map getTypeDescription(final int type) {
        // Every branch assigns a map, so the method never returns null, even for codes outside
        // every known constant.
        Map description = null;
        if (type == TYPE_EXTERNAL_URL) {
            description = getDescription_url();
        } else if (type == TYPE_CONTENT) {
            description = getDescription_content();
        } else if (type == TYPE_CONTENT_LIST) {
            description = getDescription_contentList();
        } else if (type == TYPE_NEWSLETTER) {
            description = getDescription_newsletter();
        } else if (type == TYPE_PAGE) {
            description = getDescription_page();
        } else if (type == TYPE_SEARCH) {
            description = getDescription_search();
        } else if (type == TYPE_SEARCH_CONTENTLIST) {
            description = getDescription_search_contentList();
        } else if (type == TYPE_ATTACHED_DATAFILE) {
            description = getDescription_attachedDataFile();
        } else if (type == TYPE_UNKNOW) {
            final Map newDescription = new HashMap();
            newDescription.put("es", "Tipo desconocido");
            newDescription.put("eu", "eu_Tipo desconocido");

            description = newDescription;
        } else if (type == TYPE_WITHOUT_URL) {
            description = getDescription_withoutUrl();
        } else {
            final Map newDescription = new HashMap();
            newDescription.put("es", "Introducir su descripcion en R01MConstanstUrlReferenceConfig");
            newDescription.put("eu", "Introducir su descripcion en R01MConstanstUrlReferenceConfig");

            description = newDescription;
        }
        return description;
    }

    /**
     * Determina si un tipo de URLConf es válido o no
     *
     * @param type el tipo de URLConf
     * @return un boolean indicando si el tipo de URLConf es válido o no
     */
    public static boolean isValidType(final int type) {
        // Accepts 0 to 8 inclusive: isValidType(5) is true, while isValidType(9) and
        // isValidType(TYPE_UNKNOW) are false.
        if ((type >= TYPE_EXTERNAL_URL) && (type <= TYPE_WITHOUT_URL)) {
            return true;
        }

        return false;
    }

    /**
     * Transforma el nombre de un tipo de URLConf a su valor numérico
     *
     * @param type el nombre del tipo de URLConf
     * @return int el tipo numérico (TYPE_EXTERNAL_URL si no se reconoce)
     */
    public static int transformType(String type) {
        // Starting at 0, which equals TYPE_EXTERNAL_URL, makes every unmatched name fall back to
        // the external-URL type; transformType("foo") returns 0, the same as transformType("url").
        int newType = 0;
        // Matching is case-insensitive, so "PAGE" and "page" both give TYPE_PAGE (1); a null
        // argument throws NullPointerException from toLowerCase.
        if (type.toLowerCase().equalsIgnoreCase(
                STR_TYPE_EXTERNAL_URL)) {
            newType = TYPE_EXTERNAL_URL;
        } else if (type.toLowerCase().equalsIgnoreCase(STR_TYPE_SEARCH)) {
            newType = TYPE_SEARCH;
        } else if (type.toLowerCase().equalsIgnoreCase(STR_TYPE_WITHOUT_URL)) {
            newType = TYPE_WITHOUT_URL;
        } else if (type.toLowerCase().equalsIgnoreCase(STR_TYPE_PAGE)) {
            newType = TYPE_PAGE;
        } else if (type.toLowerCase().equalsIgnoreCase(STR_TYPE_CONTENT)) {
            newType = TYPE_CONTENT;
        } else if (type.toLowerCase().equalsIgnoreCase(STR_TYPE_CONTENT_LIST)) {
            newType = TYPE_CONTENT_LIST;
        } else if (type.toLowerCase().equalsIgnoreCase(STR_TYPE_NEWSLETTER)) {
            newType = TYPE_NEWSLETTER;
        } else if (type.toLowerCase().equalsIgnoreCase(
                STR_TYPE_SEARCH_CONTENTLIST)) {
            newType = TYPE_SEARCH_CONTENTLIST;
        }
        return newType;
    }

    /**
     * Transforma el tipo de una URLConf de Portales a su tipo numérico
     *
     * @param type el tipo de URLConf en Portales
     * @return int el tipo numérico
     */
    public static int transformTypeForPortalsMigration(final String type) throws Exception {
        // Unlike transformType, an unmatched name never keeps this initial 0; the final else
        // throws instead, so callers must handle the checked Exception.
        int newType = 0;

        if (type.toLowerCase().equalsIgnoreCase(MIGRATIONTYPE_EXTERNAL_URL)) {
            newType = TYPE_EXTERNAL_URL;
        } else if (type.toLowerCase().equalsIgnoreCase(MIGRATIONTYPE_SEARCH)) {
            newType = TYPE_SEARCH;
        } else if (type.toLowerCase().equalsIgnoreCase(MIGRATIONTYPE_WITHOUT_URL)) {
            newType = TYPE_WITHOUT_URL;
        } else if (type.toLowerCase().equalsIgnoreCase(MIGRATIONTYPE_PAGE)) {
            newType = TYPE_PAGE;
        } else if (type.toLowerCase().equalsIgnoreCase(MIGRATIONTYPE_CONTENT)) {
            // The content and "both" branches return the same code, so once the value is converted
            // the distinction between them is lost.
            newType = TYPE_CONTENT;
        } else if (type.toLowerCase().equalsIgnoreCase(MIGRATIONTYPE_BOTH)) {
            newType = TYPE_CONTENT;
        } else if (type.toLowerCase().equalsIgnoreCase(MIGRATIONTYPE_SPG)) {
            newType = TYPE_SEARCH;
        } else if (type.toLowerCase().equalsIgnoreCase(MIGRATIONTYPE_SPG)) {
            newType = TYPE_SEARCH_CONTENTLIST;
        } else if (type.toLowerCase().equalsIgnoreCase(MIGRATIONTYPE_SLIST)) {
            newType = TYPE_SEARCH_CONTENTLIST;
        } else if (type.toLowerCase().equalsIgnoreCase(MIGRATIONTYPE_NEWSLETTER)) {
            newType = TYPE_NEWSLETTER;
        } else if (type.toLowerCase().equalsIgnoreCase(MIGRATIONTYPE_GAZTEAUKERA)) {
            newType = TYPE_WITHOUT_URL;
        } else {
            // The message includes the rejected value, for example "Error transformando el tipo de
            // url: foo", so a failed conversion shows which input caused it.
            throw new Exception("Error transformando el tipo de url: " + type);
        }
        return newType;
    }

    /**
     * The default is held as the text "false" rather than as a boolean, so callers compare or
     * parse it as a string.
     */
    public static String DEFAULT_LINK_NEW_WINDOW = "false";
    /**
     * The following names are plain string constants declared with no surrounding code, and none
     * of them is read by any method of this class.
     */
    public static String NEWSLETTER_PUBLISHYEAR = "newsLetterPublishYear";
    public static String NEWSLETTER_PUBLISHMONTH = "newsLetterPublishMonth";
    public static String NEWSLETTER_NUMBERCODE = "newsLetterNumberCode";
    public static String NEWSLETTER_LANG = "newsLetterLang";
    public static String SEARCH_GUID = "searchGUID";
    public static String QUERY_XML = "queryXml";
}
