/*
 * Shared constants for the xtags tags: string keys namespaced by the package name, numeric tag
 * type codes, validation check names and an HTML escaping table.
 */
package com.solmevo.r01f.taglibs.xtags.objects;

public class XTagConstants {
    public static final String PACKAGE = "com.solmevo.r01f.taglibs.xtags";
    
    /**
     * Pairs with htmlEscapedChars by index, e.g. '>' becomes "&gt;". Keep both arrays the same
     * length and order.
     */
    public static final char[] htmlToEscapeChars = new char[]{'>','<','\"','&'};
    public static final String[] htmlEscapedChars = new String[]{"&gt;","&lt;","&quot;","&amp;"};

    /**
     * Each key is the package name plus a suffix; for example, XTAG_RPCCALL is
     * "com.solmevo.r01f.taglibs.xtags.RPCCALL".
     */
    public static final String XTAG_CURROBJECT = PACKAGE + ".XTAG_CURROBJECT";
    public static final String XTAG_NAME_PATH_SEPARATOR = "_";
    public static final String XTAG_TABS_COLLECTION = PACKAGE + ".XTAG_TABS_COLLECTION";
    public static final String XTAG_RPCCALL = PACKAGE + ".RPCCALL";
    public static final String XTAG_PROTOCOLDATA = PACKAGE + ".RPCCALL_PROTOCOLDATA";
    /**
     * Codes are grouped by tens: object tags in the 10s and input fields in the 20s, then select,
     * RPC form and the check list group. TextTag and TextAreaTag pick 20 and 21.
     */
    public static final int TAG_VIRTUAL = 0;
    public static final int TAG_OBJECT = 10;
    public static final int TAG_OBJECTLIST = 11;
    public static final int TAG_TEXT = 20;
    public static final int TAG_TEXTAREA = 21;
    public static final int TAG_HIDDEN = 22;
    public static final int TAG_PASSWORD = 23;
    public static final int TAG_EDITOR = 24;
    public static final int TAG_DATE = 25;
    public static final int TAG_SELECT = 30;
    public static final int TAG_RPCFORM = 40;
    public static final int TAG_CHECKLIST = 50;
    public static final int TAG_CHECKOPTION = 51;
    public static final String CHECK_NOTNULL = "notNull";
    public static final String CHECK_DATE = "isDate";
    public static final String CHECK_NUMBER = "isNumber";
    public static final String CHECK_JAVASCRIPT = "JavaScript";
    
}
