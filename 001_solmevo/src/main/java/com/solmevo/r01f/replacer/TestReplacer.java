/*
 * Command-line entry that loads a translation table, builds one PatternMatchTableBasedCharReplacer
 * and applies it with "<" and ">" directive delimiters either to one file or to a directory tree.
 * Parameter definitions are added and the same arguments parsed again in stages: the common ones
 * first, then -srcFile and -destFile; if that set is not valid, those two are removed and -dir and
 * -fileFilterExpr tried instead. A ReplaceEventLogger reports every step, and any exception ends
 * the run with a printed stack trace.
 */
package com.solmevo.r01f.replacer;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.log.SimpleFileLogger;
import com.solmevo.r01f.log.SimpleLogger;
import com.solmevo.r01f.util.MainParamsParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TestReplacer {
public static void main(String[] args) {
	try {
		// --Parametros de entrada
		MainParamsParser params = new MainParamsParser();
		params.addParamDef("-patternRegExp","Expresion regular para buscar el texto donde hacer la sustitucion",MainParamsParser.PARAM_TYPE_GENERAL,true);
		params.addParamDef("-mapFile","Fichero de mapeo para la traduccion",MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
		params.addParamDef("-logFile","Fichero de log",MainParamsParser.PARAM_TYPE_ALFANUMERIC,false);
		// If the common parameters fail validation, only the help text is logged and no file is
		// touched.
		params.parseParams(args);
		
		if (params.areValid()) {
			//------------- Creacion del logger
			// Without -logFile no file logger is made and the events go to the "r01f.test" log
			SimpleLogger logger = null;
			// The file logger exists only when -logFile is given and is started before anything is
			// written to it.
			if (params.getParam("-logFile") != null) logger = new SimpleFileLogger(params.getParam("-logFile"));
			if (logger != null) logger.start();
			
			//------------- Instancia del escuchador de la actividad del replaceo -para logging
			ReplaceEventListener eventListener = new ReplaceEventLogger(logger); 
			
			//------------- Carga de la tabla de traduccion
			Map translationTable = ReplacerTranslationTableLoader.loadTranslationTable(params.getParam("-mapFile"));
			if (logger != null) logger.writeln("-->Fichero de mapeo:");
			// The table dump goes only to the file logger, never to the "r01f.test" log.
			if (logger != null && translationTable != null) {
				Iterator it = translationTable.entrySet().iterator();
				while(it.hasNext()) {
					Map.Entry me = (Map.Entry)it.next();
					logger.writeln("\t" + (String)me.getKey() + " -> " + (String)me.getValue());
				} // while
			} // if
			if (logger != null) logger.writeln("<-- FIN Fichero mapeo\r\n\r\n");
			
			// The loader returns null for an empty file name or when no line matched its format,
			// so the run stops here before any file is changed.
			if (translationTable == null) throw new Exception("Error en la tabla de traduccion de palabras!!!");
			
			// One map is shared by every replacer and listener in the run; directory mode keeps
			// its "dirStack" in it.
			Map context = new HashMap();
			
			//------------- Char replacer. El mismo para todos los ficheros
			PatternMatchTableBasedCharReplacer charReplacer = null;
			charReplacer = new PatternMatchTableBasedCharReplacer(params.getParam("-patternRegExp"),translationTable,eventListener);
			
//			 <<<<<  CASO 1: Replaceo en un unico fichero
			params.addParamDef("-srcFile","Fichero de origen",MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
			params.addParamDef("-destFile","Fichero destino",MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
			// The same arguments are parsed again against the enlarged set of definitions.
			params.parseParams(args);			
			if (params.areValid()) {
				R01FLog.to("r01f.test").fine("CASO 1: Un \u00fanico fichero....");
				R01FLog.to("r01f.test").fine(params.toString());
				
				// Destination must differ from source, because the file writer truncates the
				// destination before the source is read.
				FileReplacer fileReplacer = new FilteredFileReplacer("<",">",eventListener);
				fileReplacer.doReplace(context,
						   			   params.getParam("-srcFile"),params.getParam("-destFile"),
						   			   charReplacer);
			} else {
//			 		 CASO 2: Replaceo en un directorio: procesa sus ficheros y los directorios hijos
				params.removeParamDef("-srcFile");
				// Removing the single-file definitions leaves only the common ones before the
				// directory-mode set is added.
				params.removeParamDef("-destFile");
				params.addParamDef("-dir","Directorio",MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
				params.addParamDef("-fileFilterExpr","Expresion que han de verificar los nombres de los ficheros",MainParamsParser.PARAM_TYPE_GENERAL,false);
				params.parseParams(args);
			
				if (params.areValid()) {
					R01FLog.to("r01f.test").fine("CASO 2: Un directorio....");
					R01FLog.to("r01f.test").fine(params.toString());
					
					DirectoryReplacer dirReplacer = new DirectoryReplacer(eventListener);
					// Directory mode rewrites each accepted file in place and leaves a ".bak" copy
					// beside it.
					dirReplacer.doReplace(context,
										  params.getParam("-dir"),params.getParam("-fileFilterExpr"),
										  charReplacer,
										  new FilteredFileReplacer("<",">",eventListener));
				} else {
					R01FLog.to("r01f.test").fine("ERROR EN LOS PARAMETROS DE ENTRADA!!!!");
					R01FLog.to("r01f.test").fine(_composeHelpMsg());
				} // if-else
			} // if-else
			
			//----- Se cierra el logger
			if (logger != null) logger.stop();
			R01FLog.to("r01f.test").fine("FIN!!!!!");
		} else {
			R01FLog.to("r01f.test").fine("ERROR EN LOS PARAMETROS DE ENTRADA!!!!");
			R01FLog.to("r01f.test").fine(_composeHelpMsg());
		} // IF-ELSE
	} catch (Exception ex) {
		// The trace goes to standard output, and the same exception is then logged to "r01f.test".
		ex.printStackTrace(System.out);
		R01FLog.to("r01f.test").fine("Exception!!!" + ex.toString());
	} // try-catch
}
/**
 * Mensaje de ayuda
 * @return String
 */
private static String _composeHelpMsg() {
	StringBuffer sb = new StringBuffer("");
	// Help is built from a fresh parser, so it does not depend on what the failed parse left
	// behind.
	MainParamsParser params = new MainParamsParser();
	params.addParamDef("-patternRegExp","Expresion regular para buscar el texto donde hacer la sustitucion",MainParamsParser.PARAM_TYPE_GENERAL,true);
	params.addParamDef("-mapFile","Fichero de mapeo para la traduccion",MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
	params.addParamDef("-logFile","Fichero de log",MainParamsParser.PARAM_TYPE_ALFANUMERIC,false);
	sb.append("Utilizacion:\r\n");
	sb.append("-----------------------------------------------------\r\n");
	
	sb.append("Para remplazar texto en un unico fichero: \r\n");
	params.addParamDef("-srcFile","Fichero de origen",MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
	params.addParamDef("-destFile","Fichero destino",MainParamsParser.PARAM_TYPE_ALFANUMERIC,false);
	// The usage text for single-file mode lists the common parameters plus -srcFile and -destFile.
	sb.append(params.getParamsUsageMessage());
	sb.append("\r\n\r\n");
	sb.append("Para remplazar texto en varios ficheros en una estructura de directorios:\r\n");
	params.removeParamDef("-srcFile");
	params.removeParamDef("-destFile");
	params.addParamDef("-dir","Directorio",MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
	params.addParamDef("-fileFilterExpr","Expresion que han de verificar los nombres de los ficheros",MainParamsParser.PARAM_TYPE_GENERAL,false);
	// Directory-mode usage is produced from the same parser after swapping the file parameters for
	// -dir and -fileFilterExpr.
	sb.append(params.getParamsUsageMessage());
	
	return sb.toString();
}
} // class
