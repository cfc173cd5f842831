package com.solmevo.r01f.replacer;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the word translation table used by PatternMatchTableBasedCharReplacer from a text file.
 */
public class ReplacerTranslationTableLoader {
//---------------------------------------------------------------------------------------------------------
//	METODOS DE CARGA DE LA TABLA DE TRANSLACION DE TAG A CONSULTAR
//---------------------------------------------------------------------------------------------------------
/**
 * Carga a partir de un fichero de mapeo
 * @param mapFileName nombre del fichero
 * @return Map
 * @throws Exception si se produce algún error
 */
public static Map loadTranslationTable(String mapFileName) throws Exception {
	// A null or empty name returns null rather than an empty map, so callers must treat null as
	// "no table".
	if (mapFileName == null || StringUtils.isEmptyString(mapFileName)) return null;
	try {
		BufferedReader br = new BufferedReader(new FileReader(mapFileName));
		Map outTranslationTable = new HashMap();
		
		String currLine = null;
		do {
			currLine = br.readLine();
			if (currLine != null) _parseMappingLine(outTranslationTable,currLine.trim());
		} while (currLine != null);
		
		// A file with no valid mapping lines also returns null.
		return (outTranslationTable.size() > 0 ? outTranslationTable : null); 
	} catch (FileNotFoundException fnfEx) {
		// Only a missing file is wrapped; other read errors propagate unchanged.
		throw new Exception("No se encuentra el fichero de mapeo de palabras en '" + mapFileName + "': " + fnfEx.toString());
	} // try-catch
}
/**
 * Parsing de una linea del fichero de mapeo
 * @param outTranslationTable tabla donde se añade el mapeo de la linea
 * @param currLine Linea que se está tratando del fichero de mapeo
 */
private static void _parseMappingLine(Map outTranslationTable,String currLine) {
	// Each line must be "#from#", whitespace, "#to#", e.g. "#foo#  #bar#" maps "foo" to "bar".
	// Other lines are skipped silently, and a repeated key keeps the last line's value.
	String mapLinePattern = "^#([a-zA-z_0-9]+)#\\s+#([a-zA-z_0-9]+)#$";
	if (StringUtils.isEmptyString(currLine)) return;
	Pattern p = Pattern.compile(mapLinePattern);
	Matcher m = p.matcher(currLine);
	if (m.matches())
		outTranslationTable.put(m.group(1),m.group(2));
}
/**
 * Prints every pair of a loaded table to the log.
 */
public static void main(String[] args) {
	try {
		Map table = loadTranslationTable("d:/eAdmin/testStyleSheetAdaptor/translation.table");
		Map.Entry me = null;
		Iterator it = table.entrySet().iterator();
		while(it.hasNext()) {
			me = (Map.Entry)it.next();
			R01FLog.to("r01f.test").fine(me.getKey() + " : " + me.getValue());
		}//while	
	} catch (Exception ex) {
		R01FLog.to("r01f.test").fine("Exception!!!" + ex.toString());
		ex.printStackTrace(System.out);
	}
}
} //class
