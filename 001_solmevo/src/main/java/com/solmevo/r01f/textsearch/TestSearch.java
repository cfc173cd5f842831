/*
 * Runs the same file-or-directory regex search as LinkFinder, but parses the command-line
 * arguments directly instead of loading them from a parameter file. Parsing is staged: the pattern
 * and log file first, then -srcFile for single-file mode, otherwise -dir with an optional
 * -fileFilterExpr for directory mode. Each match reaches a TextSearchLogger that writes to the log
 * file when one is given.
 */
package com.solmevo.r01f.textsearch;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.log.SimpleFileLogger;
import com.solmevo.r01f.log.SimpleLogger;
import com.solmevo.r01f.util.MainParamsParser;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class TestSearch {
	public static void main(final String[] args) {
		try {
			MainParamsParser params = new MainParamsParser();
			params.addParamDef("-patternRegExp","Expresion regular para buscar links",
							   MainParamsParser.PARAM_TYPE_GENERAL,true);
			params.addParamDef("-logFile","Fichero de log",MainParamsParser.PARAM_TYPE_ALFANUMERIC,false);
			// This first parse checks only the shared parameters; the mode is decided by the
			// parses below.
			params.parseParams(args);
			if (params.areValid()) {
				// Without -logFile no file logger is made and the matches go to the "r01f.test" log
				SimpleLogger logger = null;
				if (params.getParam("-logFile") != null) logger = new SimpleFileLogger(params.getParam("-logFile"));
				if (logger != null) logger.start();
				TextSearchEventListener eventListener = new TextSearchLogger(logger);
			
				Map context = new HashMap();
			
				PatternMatchSearch textSearch = null;
				textSearch = new PatternMatchSearch(params.getParam("-patternRegExp"),eventListener);
			
				// Parsing the same args again with -srcFile now required tells whether single-file
				// mode was asked for.
				params.addParamDef("-srcFile","Fichero de origen",
								   MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
				params.parseParams(args);
				if (params.areValid()) {
					R01FLog.to("r01f.test").fine("CASO 1: Un único fichero....");
					R01FLog.to("r01f.test").fine(params.toString());
					
					// A single file is searched directly, with "<" and ">" as directive delimiters
					// and no directory walk.
					FileTextSearch fileTextSearch = new FilteredFileTextSearch("<",">",
																			   eventListener);
					fileTextSearch.doSearch(context,
							    			params.getParam("-srcFile"),
							    			textSearch);
				} else {
					// -srcFile was added as required, so it is dropped before the directory
					// parameters are defined.
					params.removeParamDef("-srcFile");
					params.addParamDef("-dir","Directorio",
									   MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
					params.addParamDef("-fileFilterExpr","Expresion que han de verificar los nombres de los ficheros",
							   		   MainParamsParser.PARAM_TYPE_GENERAL,false);
					params.parseParams(args);
					if (params.areValid()) {
						R01FLog.to("r01f.test").fine("CASO 2: Un directorio....");
						R01FLog.to("r01f.test").fine(params.toString());
						
						DirectoryTextSearch dirReplacer = new DirectoryTextSearch(eventListener);
						// Every file in the tree shares this one context map and search object;
						// each file is searched by the FilteredFileTextSearch given last.
						dirReplacer.doReplace(context,
									   		  params.getParam("-dir"),
									   		  params.getParam("-fileFilterExpr"),
									   		  textSearch,
									   		  new FilteredFileTextSearch("<",">",
																		 eventListener));
					} else {
						R01FLog.to("r01f.test").fine("ERROR EN LOS PARAMETROS DE ENTRADA!!!!");
						R01FLog.to("r01f.test").fine(_composeHelpMsg());
					}
				}
				
				if (logger != null) logger.stop();
				R01FLog.to("r01f.test").fine("FIN!!!!!");
			} else {
				R01FLog.to("r01f.test").fine("ERROR EN LOS PARAMETROS DE ENTRADA!!!!");
				R01FLog.to("r01f.test").fine(_composeHelpMsg());
			}
		}
		catch(Exception ex) {
			ex.printStackTrace(System.out);
			R01FLog.to("r01f.test").fine("Exception!!!" + ex.toString());
		}
	}
	/**
	 * The help text lists both modes: the shared pattern and log parameters with -srcFile, then
	 * with -srcFile replaced by -dir and -fileFilterExpr.
	 */
	private static String _composeHelpMsg() {
		StringBuffer sb = new StringBuffer("");
		MainParamsParser params = new MainParamsParser();
		
		params.addParamDef("-patternRegExp","Expresion regular para buscar el texto del enlace",
						   MainParamsParser.PARAM_TYPE_GENERAL,true);
		params.addParamDef("-logFile","Fichero de log",MainParamsParser.PARAM_TYPE_ALFANUMERIC,false);
		
		sb.append("Utilizacion:\r\n");
		sb.append("-----------------------------------------------------\r\n");
		sb.append("Para remplazar texto en un unico fichero: \r\n");
		params.addParamDef("-srcFile","Fichero de origen",MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
		sb.append(params.getParamsUsageMessage());
		
		sb.append("\r\n\r\n");
		sb.append("Para remplazar texto en varios ficheros en una estructura de directorios:\r\n");
		params.removeParamDef("-srcFile");
		params.addParamDef("-dir","Directorio",MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
		params.addParamDef("-fileFilterExpr","Expresion que han de verificar los nombres de los ficheros",
						   MainParamsParser.PARAM_TYPE_GENERAL,false);
		sb.append(params.getParamsUsageMessage());
		
		return sb.toString();
	}
}
