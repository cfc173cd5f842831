/*
 * Command-line tool that reads its real arguments from a parameter file, one per line, and runs a
 * regex search over the directives of one file or of a directory tree. main parses in stages:
 * first only -paramFile, then the loaded lines against -patternRegExp and -logFile, then again
 * with -srcFile added. If that last parse fails, -srcFile is swapped for -dir and the optional
 * -fileFilterExpr. Matches go through a TextSearchLogger to a log file or to the "r01f.test" log.
 */
package com.solmevo.r01f.textsearch;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.log.SimpleFileLogger;
import com.solmevo.r01f.log.SimpleLogger;
import com.solmevo.r01f.util.MainParamsParser;
import com.solmevo.r01f.util.StringUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LinkFinder {
	public static void main(final String[] args) {
		try {
			String[] inputParams = null;
			// This first parser accepts only -paramFile; every other argument is read from that
			// file.
			MainParamsParser fileParam = new MainParamsParser();
			fileParam.addParamDef("-paramFile","Fichero que contiene los parametros de entrada",
								  MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
			fileParam.parseParams(args);
			if (fileParam.areValid()) {
				R01FLog.to("r01f.test").fine("Cargando los parametros de entrada...");
				inputParams = loadArgs(fileParam.getParam("-paramFile"));
				R01FLog.to("r01f.test").fine(">>>> Lanzando la aplicación con los parametros:");
				for (int i=0; i<inputParams.length; i++) {
					R01FLog.to("r01f.test").fine("\t" + inputParams[i]);
				}
			} else {
				R01FLog.to("r01f.test").fine("Error en los parametros de entrada!!!!");return;
			}
			
			MainParamsParser params = new MainParamsParser();
			params.addParamDef("-patternRegExp","Expresion regular para buscar links",
							   MainParamsParser.PARAM_TYPE_GENERAL,true);
			params.addParamDef("-logFile","Fichero de log",MainParamsParser.PARAM_TYPE_ALFANUMERIC,false);
			// This parse checks only the pattern and the log file, so the search and the listener
			// can be built before choosing between file and directory mode.
			params.parseParams(inputParams);
			if (params.areValid()) {
				// Without -logFile no file logger is made and the matches go to the "r01f.test" log
				SimpleLogger logger = null;
				if (params.getParam("-logFile") != null) logger = new SimpleFileLogger(params.getParam("-logFile"));
				if (logger != null) logger.start();
				TextSearchEventListener eventListener = new TextSearchLogger(logger);
			
				Map context = new HashMap();
			
				PatternMatchSearch textSearch = null;
				textSearch = new PatternMatchSearch(params.getParam("-patternRegExp"),eventListener);
			
				// Adding -srcFile as required and parsing again is the test for single-file mode;
				// if it fails, the same parser is redefined for directory mode.
				params.addParamDef("-srcFile","Fichero de origen",
								   MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
				params.parseParams(inputParams);
				if (params.areValid()) {
					R01FLog.to("r01f.test").fine("CASO 1: Un único fichero....");
					R01FLog.to("r01f.test").fine(params.toString());
					
					// "<" and ">" are passed as the directive delimiters.
					FileTextSearch fileTextSearch = new FilteredFileTextSearch("<",">",
																			   eventListener);
					fileTextSearch.doSearch(context,
							    			params.getParam("-srcFile"),
							    			textSearch);
				} else {
					// -srcFile was defined as required, so it is removed before the directory
					// parameters are defined and parsing is redone.
					params.removeParamDef("-srcFile");
					params.addParamDef("-dir","Directorio",
									   MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
					params.addParamDef("-fileFilterExpr","Expresion que han de verificar los nombres de los ficheros",
							   		   MainParamsParser.PARAM_TYPE_GENERAL,false);
					params.parseParams(inputParams);
					if (params.areValid()) {
						R01FLog.to("r01f.test").fine("CASO 2: Un directorio....");
						R01FLog.to("r01f.test").fine(params.toString());
						
						DirectoryTextSearch dirReplacer = new DirectoryTextSearch(eventListener);
						// One context map serves every file of the walk, so "currentFile" is
						// overwritten file by file.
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
	 * Builds the usage text by defining each mode's parameters on a fresh parser and asking for
	 * its usage message, swapping -srcFile for -dir and -fileFilterExpr in between, the same order
	 * main uses.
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
	/**
	 * Each line becomes one element unless its trimmed form starts with "#"; lines are stored
	 * untrimmed, and blank lines are kept as empty strings. For the lines "# mode", "-srcFile",
	 * "a.html" the result is {"-srcFile", "a.html"}.
	 */
	public static String[] loadArgs(final String argsFileName) throws Exception {
		String[] outArgs = null;
		
		// A null or empty name fails here; a name with no file behind it fails below, wrapping the
		// FileNotFoundException.
		if (argsFileName == null || StringUtils.isEmptyString(argsFileName)) throw new Exception("No se ha pasado la ruta al fichero de parametros de lanzamientos");
		try {
			R01FLog.to("r01f.test").fine("Cargando parametros desde " + argsFileName);
			BufferedReader br = new BufferedReader(new FileReader(argsFileName));
			List argsList = new ArrayList();
			String currLine = null;
			do {
				currLine = br.readLine();
				if (currLine != null && !currLine.trim().startsWith("#")) {
					argsList.add(currLine);
				}
			} while (currLine != null);
			// When the file is empty or every line is a comment, no array is built and null is
			// returned.
			if (argsList.size() > 0) {
				int i = 0;
				outArgs = new String[argsList.size()];
				for (Iterator it = argsList.iterator(); it.hasNext();i++) {
					outArgs[i] = (String)it.next();
				}
			}
		} catch (FileNotFoundException fnfEx) {
			throw new Exception("No se encuentra el fichero de parametros de lanzamiento en '" + argsFileName + "': " + fnfEx.toString());
		}
		return outArgs;
	}
}
