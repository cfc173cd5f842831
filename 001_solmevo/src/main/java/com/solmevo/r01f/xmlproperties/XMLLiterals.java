package com.solmevo.r01f.xmlproperties;

import com.solmevo.r01f.log.R01FLog;

import java.util.List;

/**
 * Proporciona acceso ágil a las literales localizadas.<br>
 * La ubicación de los ficheros de literales se toma de la propiedad de sistema EJIE_LITS_PATTERN o, en su defecto,
 * del directorio de literales configurado (por defecto "/html/datos/").
 */
public final class XMLLiterals {

// Constantes
	private static       String _defaultXMLLiteralsDirectory;
	
	private static final String _LITERALS_PATTERN_SYSPROP_NAME = "EJIE_LITS_PATTERN";
	
	/**
	 * Runs once on class load and sets _xManager. _xManager is declared later without an
	 * initializer, so this assignment survives. Adding an initializer there would overwrite it,
	 * because static initializers run in textual order.
	 */
	static
	{
		// An EJIE_LITS_PATTERN system property takes precedence. A default pattern is built only
		// when it is absent.
		String litsPathPattern = System.getProperty(_LITERALS_PATTERN_SYSPROP_NAME);
		// Always true here, because the field has no initializer and this block runs only once.
		if (_defaultXMLLiteralsDirectory == null) {
			String litDirectory = null;
			// The directory is concatenated directly into the pattern, so it needs leading and
			// trailing slashes. The default gives "/html/datos/[entityCode].text.xml".
			if ( (litDirectory = XMLProperties.get("r01f","defaultXMLLiteralsDirectory/path")) == null) {
				_defaultXMLLiteralsDirectory = "/html/datos/";
			} else {
				_defaultXMLLiteralsDirectory = litDirectory;
			} // if - else
		} // if
	    if (litsPathPattern == null) {
	         String warningMsgSep     = "*************************************************************************************************";
	         String propsLoader = XMLPropertiesManager.getPropertiesLoader();
	         // A null loader name takes the file branch. A loader name other than fileLoader or
	         // classPathLoader leaves the pattern null.
	         if(propsLoader != null && !propsLoader.equalsIgnoreCase("fileLoader")) {
	              if (propsLoader.equalsIgnoreCase("classPathLoader")) {
	                    litsPathPattern = _defaultXMLLiteralsDirectory + "[entityCode].text.xml";
	                    String warningMsg = "\r\nLa carga de propiedades se hace en base a classPathLoader\r\n";
	                    warningMsg += "\r\nNO se ha establecido el patrón con el fichero de propiedades!!!!\r\n";
	                    warningMsg += "se toma la configuracion por defecto: " + litsPathPattern + "\r\n";
	                    R01FLog.global.warning(warningMsgSep + warningMsg + warningMsgSep);
	              } // if
	         } else {
	              // On Windows this gives
	              // "d:/eAdmin/aplic/[entityCode]/html/datos/[entityCode].text.xml"; elsewhere the
	              // same path without the drive prefix.
	              if (System.getProperty("os.name").startsWith("Windows")) {
	                   litsPathPattern = "d:/eAdmin/aplic/[entityCode]" + _defaultXMLLiteralsDirectory + "[entityCode].text.xml";
	              } else {
	                   litsPathPattern = "/aplic/[entityCode]" + _defaultXMLLiteralsDirectory + "[entityCode].text.xml";
	              } // if - else
	              String warningMsg = "\r\nLa carga de propiedades se hace en base a FileLoader\r\n";
	              warningMsg += "NO se ha establecido el patrón con el fichero de propiedades!!!!\r\n";
	              warningMsg += "se toma la configuracion dependiente del sistema operativo: " + litsPathPattern + "\r\n";
	              R01FLog.global.warning(warningMsgSep + warningMsg + warningMsgSep);
	         } //if - else
	    } // if
	    String warningMsgSep     = "*************************************************************************************************";
	    String usageMsg = "\r\n" +
	    				  "\tSe puede establecer el patrón para los ficheros de propiedades de dos formas:\r\n" +
	    				  "\t\t- System.setProperty(" + _LITERALS_PATTERN_SYSPROP_NAME + ",pattern utilizando [entityCode] como variable del código de aplicacion)\r\n" +
	    				  "\t\t- Establecer la propiedad " + _LITERALS_PATTERN_SYSPROP_NAME + " en el arranque de la jvm con el parametro: -D" + _LITERALS_PATTERN_SYSPROP_NAME + "=pattern utilizando [entityCode] como variable del código de aplicacion";
	    // This message is logged even when the pattern came from the system property.
	    R01FLog.global.warning("\r\n\r\n" +
	    					   warningMsgSep + "\r\n" +
	    					   "PATRON DE CARGA DE PROPIEDADES :" + litsPathPattern + "\r\n" +
	    					   usageMsg + "\r\n" +
	                           warningMsgSep + "\r\n\r\n\r\n");
	    // "localeText" is the container node name for literal files.
	    _xManager = new XMLPropertiesManager(litsPathPattern,"localeText");
	}


	
// Miembros de instancia
	private String _entityCode;
	private String _lang;

	
// Gestor de las literales de la aplicación
	private static XMLPropertiesManager _xManager;

	
// Constructores ____________________________________________________________

	/**
	* Constructor de la clase privado para impedir su instanciación sin parámetros.
	*/
	private XMLLiterals() {
		super();
	} // XMLLiterals
	
	/**
	* Constructor de la clase.
	* 
	* @param entityCode Código de la entidad a la que pertenen las literales que se van a obtener.
	* @param lang Código de idioma. Ej: es
	*/
	public XMLLiterals(String entityCode,String lang) {
		super();
		this._entityCode = entityCode;
		this._lang = lang;
	} // XMLLiterals

// Getters __________________________________________________________________
	
	/**
	 * Proporciona la literal indicada por propXPath.
	 * 
	 * @param propXPath - String. Contiene la cadena necesaria para referenciar a la literal concreta, añadiendo "/" y el idioma.
	 * 
	 * @return String
	 */
	public String get(String propXPath) {
		// A trailing slash is dropped so that "a/" and "a" both resolve to "a/es" when the
		// language is "es".
		if (propXPath.endsWith("/"))
			propXPath = propXPath.substring(0,propXPath.length() - 1);
		return get(_entityCode,propXPath + "/" + _lang);
	} // get
	
	/**
	 * Proporciona el listado de literales indicado por propXPath.
	 * 
	 * @param propXPath - String. Contiene la cadena necesaria para referenciar las literales concretas.
	 * 
	 * @return null o List. Devuelve null si no hubiera literales indicadas por propXPath, y si existiera devuelve una
	 *         lista (List) con todas ellas (las literales).
	 */
	public static List getList(String entityCode,String propXPath) {		
		return _xManager.getPropertyList(entityCode,propXPath);
	} // getList

	/**
	 * Proporciona un listado de literales indicado por propXPath, añadiendo "/" y el idioma.
	 * 
	 * @param propXPath - String. Contiene la cadena necesaria para referenciar a las literales concretas.
	 * 
	 * @return null o List. Devuelve null si no hubiera literales indicadas por propXPath, y si existiera devuelve una
	 *         lista (List) con todas ellas (las literales).
	 */
	public List getList(String propXPath) {
		if (propXPath.endsWith("/"))
			propXPath = propXPath.substring(0,propXPath.length() - 1);
		// Unlike get, this can return null when no literals match.
		return getList(_entityCode,propXPath + "/" + _lang);
	} // getList

	/**
	 * Proporciona la literal indicada por propXPath (añadiendo "/" y el idioma) sustituyendo sus variables.
	 * 
	 * @param propXPath
	 * @param variables
	 * 
	 * @return
	 */
	public String customize(String propXPath,String[] variables) {
		if (propXPath.endsWith("/"))
			propXPath = propXPath.substring(0,propXPath.length() - 1);
		return customize(_entityCode,propXPath + "/" + _lang,variables);
	} // customize
	
	// Proporciona la literal indicada por propXPath
	public static String get(String entityCode,String propXPath) {
		// A missing literal yields "", whereas getList can yield null.
		String strLit = _xManager.getProperty(entityCode,propXPath);
		if (strLit == null) {
			return "";
		} else {
			return strLit;
		}
	} // get
	
	// Sustituye en la literal indicada por propXPath cada marca [?i] por variables[i].
	// Las marcas se buscan en orden; si una marca no aparece tras la anterior, su variable se ignora.
	// Si la literal no existe se devuelve una cadena vacía.
	public static String customize(String entityCode,String propXPath,String[] variables) {
		
		// The instance overload already trimmed before appending the language. This trim applies
		// to the combined path.
		if (propXPath.endsWith("/")) {
			propXPath = propXPath.substring(0,propXPath.length() - 1);
		} // if

		String strLit = _xManager.getProperty(entityCode,propXPath);
		if (strLit == null) {
			return "";
		} else {
			// Example: literal "Found [?0] of [?1]" with {"3","10"} gives "Found 3 of 10". Markers
			// with no matching variable stay in the text unchanged.
			int prevPos = 0;
			int pos = -1;
			String varName = null;
			StringBuffer sb = new StringBuffer();
			for (int i=0; i < variables.length; i++) {
				varName = "[?" + Integer.toString(i) + "]";
				if ((pos = strLit.indexOf(varName,prevPos)) >= 0) {
					sb.append(strLit.substring(prevPos,pos) + variables[i]);
					// Moving past the marker makes the next search start after it, which is why
					// markers must appear in index order.
					prevPos = pos + varName.length();
				} // if
			} // for
			// Appends whatever follows the last replaced marker, or the whole literal if none
			// matched.
			sb.append(strLit.substring(prevPos));
			return sb.toString();
		} // if - else
	} // customize


// Reload
	/**
     * Recarga las literales.
     */
	public static void reload() {
		_xManager.reload();
	}// reload
	
	
	/**
	 * Devuelve una cadena de texto para debugging.
	 * IMPORTANTE! Este texto NO debe mostrarse a usuarios!!! :::
	 * @return Información de depuración del gestor de literales.
	 */
	public static String getDebugInfo() {
		return _xManager.getDebugInfo();
	} // getDebugInfo
	
	
	
	
// Main test ---------------------------------------------------------
	public static void main(String[] argv) {
		try {
			// Manual test. System.exit runs even after a failure, which is only logged.
			XMLLiterals lits = new XMLLiterals("s03a","es");
			R01FLog.to("r01f.test").fine(lits.get("mensajes/relleneForm"));
			R01FLog.to("r01f.test").fine(lits.customize("busqueda/cabecera/resultadosConParametros",new String[]{"1"}));
		} catch (Throwable t) {
			R01FLog.to("r01f.test").fine(t.toString());
			t.printStackTrace(System.out);
		} // try-catch
		System.exit(0);
	} // main
	
} // XMLLiterals
