package com.solmevo.r01f.taglibs.xtags;

/**
 * Shared constants for the xtags: request and page attribute keys, HTML escape tables and the
 * numeric tag types.
 */
public class Constants {

	/////////////////////////////////////////////////////////////////////////////
	// - DEFINICIONES GENERALES 
	/////////////////////////////////////////////////////////////////////////////	
	public static final String PACKAGE = "com.solmevo.r01f.taglibs.xtags";
	
	/**
	 * Paired by index with htmlEscapedChars: the char at index i maps to the string at index i, so
	 * '&' maps to "&amp;". Both arrays must keep the same length and order.
	 */
	public static final char[] htmlToEscapeChars = {'>','<','"','&'};
	public static final String[] htmlEscapedChars = {"&gt;","&lt;","&quot;","&amp;"};
	
	/////////////////////////////////////////////////////////////////////////////
	// - CARACTERES ESPECIALES
	/////////////////////////////////////////////////////////////////////////////		
	public static final String XTAG_CURROBJECT = PACKAGE + ".XTAG_CURROBJECT";	// Nombre del XTag actualmente activo: usado para separar los atributos del propio tag de los de sus hijos
	public static final String XTAG_NAME_PATH_SEPARATOR = "_";					// Caracter de separación de los niveles el path del XTag 	
	public static final String XTAG_TABS_COLLECTION = PACKAGE + ".XTAG_TABS_COLLECTION";	// Nombre de la coleccion de Tabs.

	/////////////////////////////////////////////////////////////////////////////
	// - REQUEST SCOPE VARIABLES
	/////////////////////////////////////////////////////////////////////////////	
	public static final String XTAG_RPCCALL = PACKAGE + ".RPCCALL";
	public static final String XTAG_PROTOCOLDATA = PACKAGE + ".RPCCALL_PROTOCOLDATA";
	
	///////////////////////////////////////////////////////////////////////////// 
	/**
	 * Los TIPOS aceptados de XTags. Si se pretende añadir otro tipo, hay que 
	 * darlo de alta aqui y ponerlo justo despues del ultimo elemento de la lista
	 */
	public static final int TAG_VIRTUAL = 0;
	/**
	 * Values are grouped in tens by family: 1x objects and lists, 2x single inputs, 30 select, 40
	 * RPC form, 5x checkbox list and option. Every value must stay distinct.
	 */
	public static final int TAG_OBJECT = 10;
	public static final int TAG_OBJECTLIST = 11;
	public static final int TAG_POLIMORPHICOBJECTLIST = 12;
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
	
}
