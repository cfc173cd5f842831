/*
 * Command-line tool that customizes a whole tree of template files: it mirrors the templates
 * directory into a target directory and runs each file through XMLPropertiesCustomizer, with
 * variables read from an XML file. main either takes the three paths directly or derives them for
 * each combination of the comma-separated -env and -appCode values, skipping combinations excluded
 * through -exceptionRegExp. _customizeProperties checks the paths, parses the variables once and
 * drives a DirectoryWalker. The walker's listener keeps a stack of target paths so each template
 * file lands at the matching relative place, with '$' variables in directory and file names
 * replaced.
 */
package com.solmevo.r01f.xmlproperties.customizer;

import com.solmevo.r01f.file.DirectoryWalker;
import com.solmevo.r01f.file.DirectoryWalkerEventListener;
import com.solmevo.r01f.file.FileUtils;
import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.MainParamsParser;
import com.solmevo.r01f.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMLPropertiesCustomizerFileProcessor {
	
	/**
	 * Walker callbacks must come in nested enter/exit pairs: enteringDirectory pushes the current
	 * target path and descends one level, and exitingDirectory pops it back.
	 */
	private class CustomizerDirWalkerEventListener 
	implements DirectoryWalkerEventListener {
		private String _targetDirPath;
		private XMLPropertiesCustomizer _propsCustomizer;
		private Properties _vars;
		private String _currTargetDirPath;
		/**
		 * Holds the target path of each enclosing directory. Pushes and pops stay paired only
		 * because enter and exit skip the same repository directories.
		 */
		private Stack _prevTargetDirPaths;
		private static final String REPOSITORY_PATH_CVS = "CVS";
		private static final String REPOSITORY_PATH_SVN = ".svn";
		public CustomizerDirWalkerEventListener() {
			_targetDirPath = null;
			_propsCustomizer = null;
			_vars = null;
			_currTargetDirPath = null;
			_prevTargetDirPaths = null;
		}
		public CustomizerDirWalkerEventListener(final XMLPropertiesCustomizer customizer,
							   					final Properties vars,
							   					final String targetDirPath) {
			_propsCustomizer = customizer;
			_vars = vars;
			_targetDirPath = targetDirPath;
			_currTargetDirPath = _targetDirPath;
			_prevTargetDirPaths = new Stack();
		}
		public void enteringDirectory(final File theDirectory) {
			// Repository metadata directories are skipped
			if (theDirectory.getAbsolutePath().indexOf(REPOSITORY_PATH_CVS) > 0) {
				return;
			}
			// Like the CVS test, this is a substring test on the whole absolute path. A match
			// anywhere after the first character skips the directory and, since every path below
			// it contains the same text, its whole subtree.
			if (theDirectory.getAbsolutePath().indexOf(REPOSITORY_PATH_SVN) > 0) {
				return;
			}
			_prevTargetDirPaths.push(_currTargetDirPath);
			
			// Names are appended unresolved, and variables are replaced on a copy each time a path
			// is used, here and in file().
			_currTargetDirPath += File.separator + theDirectory.getName();
			String newDirPath = StringUtils.replaceVariableValues(_currTargetDirPath,'$',_vars);
		
			File newDir = new File(newDirPath);
			// mkdir creates a single level. It relies on the parent having been created by an
			// earlier enteringDirectory call, or being the target directory itself.
			if (!newDir.exists()) {
				newDir.mkdir();
			}
		}
		public void exitingDirectory(final File theDirectory) {
			if (theDirectory.getAbsolutePath().indexOf(REPOSITORY_PATH_CVS) > 0) {
				return;
			}
			if (theDirectory.getAbsolutePath().indexOf(REPOSITORY_PATH_SVN) > 0) {
				return;
			}
			_currTargetDirPath = (String)_prevTargetDirPaths.pop();
		}
		/**
		 * A failure on one file is logged and swallowed, so the walk continues with the next file.
		 */
		public void file(final File theFile) {
			try {
				if (theFile.getAbsolutePath().indexOf(REPOSITORY_PATH_CVS) > 0) {
					return;
				}
				if (theFile.getAbsolutePath().indexOf(REPOSITORY_PATH_SVN) > 0) {
					return;
				}
				System.out.print("- fichero: "+theFile.getAbsolutePath()+"\n");
				
				// The whole file is customized in memory and then saved under the current target
				// path, with variables in its name resolved. The content is turned into bytes with
				// the platform default charset.
				String currFileCustomized = _propsCustomizer.customize(new FileReader(theFile),_vars);
				R01FLog.to("r01f.test").fine(" [OK]");
				
				String filePath = _currTargetDirPath + File.separator + theFile.getName();
				filePath = StringUtils.replaceVariableValues(filePath,'$',_vars);
				FileUtils.saveFile(new File(filePath),new ByteArrayInputStream(currFileCustomized.getBytes()));
			} catch (FileNotFoundException fnfEx) {
				R01FLog.to("r01f.test").fine("[error]");
				fnfEx.printStackTrace(System.out);
			} catch (IOException ioEx) {
				R01FLog.to("r01f.test").fine("[error]");
				ioEx.printStackTrace(System.out);
			}
		}

	}
	/**
	 * There are two modes: -appCode plus -env alone derive the paths for each env and app code
	 * pair; otherwise all three path options must be given. Any exception, including one from a
	 * single combination, ends the whole run in the catch below.
	 */
	public static void main(String[] args) {
		
		try {
			long t1 = System.currentTimeMillis();

			MainParamsParser mainParamsParser = new MainParamsParser();
			mainParamsParser.addParamDef("-appCode","Codigo de aplicacion",MainParamsParser.PARAM_TYPE_GENERAL,true);
			mainParamsParser.addParamDef("-env","Entorno (loc/sb_des/des/sb_pru/pru/pro)",MainParamsParser.PARAM_TYPE_GENERAL,true);
			mainParamsParser.addParamDef("-exceptionRegExp","Expresion regular que indica que appCodes no se aplican segun el env ",MainParamsParser.PARAM_TYPE_GENERAL,true);
			mainParamsParser.addParamDef("-varsFile","Fichero XML con los valores de las variables",MainParamsParser.PARAM_TYPE_ALFANUMERIC,false);
			mainParamsParser.addParamDef("-targetDir","Directorio donde dejar los ficheros customizados",MainParamsParser.PARAM_TYPE_ALFANUMERIC,false);
			mainParamsParser.addParamDef("-templatesDir","Directorio donde se encuentran los ficheros 'plantilla'",MainParamsParser.PARAM_TYPE_ALFANUMERIC,false);
			mainParamsParser.addParamDef("-keepNotMatchingIfs","Devolver las condiciones if que no se cumplan",MainParamsParser.PARAM_TYPE_BOOLEAN,false);
			mainParamsParser.parseParams(args);

			if (mainParamsParser.areValid()) {
				String appCode = mainParamsParser.getParam("-appCode");
				String env = mainParamsParser.getParam("-env");
				String exceptionRegExp = mainParamsParser.getParam("-exceptionRegExp");

				String templatesDirPath = mainParamsParser.getParam("-templatesDir");
				String targetDirPath = mainParamsParser.getParam("-targetDir");
				String varsFilePath = mainParamsParser.getParam("-varsFile");
				
				// env pattern -> list of appCodes not to customize in that env
				Map exceptionMap = new HashMap();
				
				// -exceptionRegExp is a comma list of pattern:app1;app2 entries; for example,
				// pro:abc;xyz maps key pro to [abc, xyz]. An entry without a colon has no element
				// 1 and throws ArrayIndexOutOfBoundsException.
				if(exceptionRegExp != null && exceptionRegExp.length() > 0){
					String[] exceptionRegExps = exceptionRegExp.split(",");
					
					for (int i = 0; i < exceptionRegExps.length; i++){
						String[] parKeyValue = exceptionRegExps[i].split(":");
						String key = parKeyValue[0];
						List appsToExclude = new ArrayList(Arrays.asList(parKeyValue[1].split(";")));
						exceptionMap.put(key,appsToExclude);
					}
				}
				
				boolean keepNotMatchingIfs = false;
				// Only the text true, in any case, turns the flag on; an absent or different value
				// leaves it false.
				if (mainParamsParser.getParam("-keepNotMatchingIfs")!=null)
					keepNotMatchingIfs = mainParamsParser.getParam("-keepNotMatchingIfs").equalsIgnoreCase("true");
				
				// The derived mode runs only when none of the three paths is given. Giving some
				// but not all of them falls through to the usage message.
				if ((appCode != null && env != null) && (templatesDirPath == null && targetDirPath == null && varsFilePath == null) ){
				
					String[] envSplitted = env.split(",");
					
					for (int j = 0; j < envSplitted.length; j++) {
						String[] appCodeSplitted = appCode.split(",");
						
						for (int i = 0; i < appCodeSplitted.length; i++) {
							// For a single app code the root is that code minus its last
							// character, so abcd gives abc. The root selects the workspace and
							// variables directories.
							String appCodeRoot = appCode.substring(0,appCodeSplitted[i].length()-1);
		
							templatesDirPath = "d:/tools/workSpaces/"+appCodeRoot+"/"+appCodeSplitted[i]+"Classes/"+appCodeSplitted[i]+"/template";
							// Every env except loc and other (compared ignoring case) adds the app
							// code as a final directory level.
							targetDirPath = "d:/tools/workSpaces/"+appCodeRoot+"/"+appCodeSplitted[i]+"Classes/"+appCodeSplitted[i]+"/"+envSplitted[j]+"/" + (!envSplitted[j].equalsIgnoreCase("loc") && !envSplitted[j].equalsIgnoreCase("other") ? appCodeSplitted[i]+"/" : "");
							
							String[] domainAndEnv = envSplitted[j].split("/");
							
							// An env without a slash selects a variables file named after the env.
							// An env like dom/des adds dom/des as directory levels and names the
							// file after the part before the slash, dom.
							if(domainAndEnv.length == 1){
								varsFilePath = "d:/tools/workSpaces/r01/r01mLibs/_ejie_environment_properties/"+appCodeRoot+"/"+appCodeRoot+".properties.vars."+envSplitted[j]+".xml";
							}
							else{
								varsFilePath = "d:/tools/workSpaces/r01/r01mLibs/_ejie_environment_properties/"+appCodeRoot+"/"+envSplitted[j]+"/"+appCodeRoot+".properties.vars."+domainAndEnv[0]+".xml";
							}
							
							R01FLog.to("r01f.test").fine("\r\n\r\n\r\n::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
							R01FLog.to("r01f.test").fine("Parametros de llamada:");
							R01FLog.to("r01f.test").fine("...-appCode="+appCodeSplitted[i]);
							R01FLog.to("r01f.test").fine("...-env="+envSplitted[j]);
							R01FLog.to("r01f.test").fine("...-templatesDir="+templatesDirPath);
							R01FLog.to("r01f.test").fine("...-targetDir="+targetDirPath);
							R01FLog.to("r01f.test").fine("...-varsFile="+varsFilePath);
							R01FLog.to("r01f.test").fine("\r\n\r\n..............................................................");
							
							boolean customize = true;

								
								// Each exception key is used as a regular expression matched
								// anywhere in the env, so key des matches both des and sb_des. The
								// first matching key whose list contains this exact app code turns
								// customization off.
								Iterator excludePatterns = exceptionMap.keySet().iterator();
								while (excludePatterns.hasNext()){
									String pattern = (String)excludePatterns.next();
									
									Pattern p = Pattern.compile(".*"+pattern+".*");
									Matcher m = p.matcher(envSplitted[j]);
									
									if (m.matches()) {
										if(((List)exceptionMap.get(pattern)).contains(appCodeSplitted[i])){
											customize = false;
											break;
										}										
										
									}
								}
								
							if(customize){								
								_customizeProperties(keepNotMatchingIfs,appCode,templatesDirPath,targetDirPath,varsFilePath);
							}
						}
					}
				}
				else if (templatesDirPath != null && targetDirPath != null && varsFilePath != null) {
					_customizeProperties(keepNotMatchingIfs,appCode,templatesDirPath,targetDirPath,varsFilePath);					
				}
				else {
					R01FLog.to("r01f.test").fine("\r\n\r\n\r\n::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
					R01FLog.to("r01f.test").fine("Error en los parametros de llamada. Hay dos formas de utilización:");
					R01FLog.to("r01f.test").fine("...-appCode=[codigoAplicacion]");
					R01FLog.to("r01f.test").fine("...-env=[Entorno (loc/sb_des/des/sb_pru/pru/pro)");
					R01FLog.to("r01f.test").fine("...-templatesDir=[directorio con las plantillas] -targetDir=[directorio destino] -varsFile=[fichero de varialbes]");
					R01FLog.to("r01f.test").fine("\r\n\r\n..............................................................");
					// Exits with status 0 even on this parameter error.
					System.exit(0);
				}
			} else {
				R01FLog.to("r01f.test").fine("ERROR AL INVOCAR AL PROGRAMA.\r\nFaltan parametros:");
				R01FLog.to("r01f.test").fine(mainParamsParser.getParamsUsageMessage());
			}
		
			long t2 = System.currentTimeMillis();
			R01FLog.to("r01f.test").fine("\r\n\r\nTime Elapsed: "+(t2-t1)/1000+"sg - "+(t2-t1)+"msg");
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}

	/**
	 * Throws a plain Exception unless the templates and target directories exist as directories
	 * and the variables file exists and is not a directory. The target directory is not created
	 * here.
	 */
	private static void _customizeProperties(final boolean keepNotMatchingIfs,final String appCode,final String templatesDirPath,final String targetDirPath,final String varsFilePath) throws Exception {
		File templatesDirFile = new File(templatesDirPath);
		if (!templatesDirFile.exists()) {
			throw new Exception("No existe el directorio "+templatesDirPath+" con las plantillas de los ficheros de propiedades!");
		}
		if (!templatesDirFile.isDirectory()) {
			throw new Exception(templatesDirPath+" NO es un DIRECTORIO!");
		}
		File targetDirFile = new File(targetDirPath);
		if (!targetDirFile.exists()) {
			throw new Exception("No existe el directorio destino "+targetDirFile+" donde se van a dejar las propiedades parametrizadas");
		}
		if (!targetDirFile.isDirectory()) {
			throw new Exception(targetDirFile+" NO es un DIRECTORIO!");
		}
		File varsFile = new File(varsFilePath);
		if (!varsFile.exists()) {
			throw new Exception("No existe el fichero XML con las variables "+varsFilePath);
		}
		if (varsFile.isDirectory()) {
			throw new Exception(varsFile+" NO es un fichero!!!");
		}
		
		R01FLog.to("r01f.test").fine("\r\n\r\n\r\n::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
		R01FLog.to("r01f.test").fine("Parametrizando los ficheros de propiedades del directorio "+templatesDirPath+"...");
		R01FLog.to("r01f.test").fine("...se utilizan las variables del fichero "+varsFilePath);
		R01FLog.to("r01f.test").fine("...los ficheros parametrizados resultantes se dejaran en el directorio "+targetDirPath);
		R01FLog.to("r01f.test").fine("\r\n\r\n..............................................................");
		
		
		// The app code given here overrides any appCode entry in the variables file. The parsed
		// variables are shared by every file of the walk.
		XMLPropertiesCustomizer customizer = new XMLPropertiesCustomizer(appCode,keepNotMatchingIfs);
		Properties vars = customizer.parseVarsXMLFile(new FileInputStream(varsFilePath));
		R01FLog.to("r01f.test").fine("Valores de las variables:\r\n"+customizer.composeVarsDebugInfo(vars));
		R01FLog.to("r01f.test").fine("\r\n\r\n..............................................................");

		
		R01FLog.to("r01f.test").fine("Customizando los ficheros de propiedades:");
		XMLPropertiesCustomizerFileProcessor proc = new XMLPropertiesCustomizerFileProcessor();
		// The listener is an inner class, so it is created through an enclosing instance. The loop
		// below only advances the walker; the customizing happens in the listener callbacks it
		// receives.
		CustomizerDirWalkerEventListener eventListener = proc.new CustomizerDirWalkerEventListener(customizer,vars,targetDirPath);
		DirectoryWalker dirWalk = new DirectoryWalker(templatesDirPath,eventListener);
		while (dirWalk.hasNext()) {
			dirWalk.next();
		}
	}
}
