/*
 * Parses command-line arguments of the form name=value against definitions registered beforehand.
 * Each definition holds a name, description, type and mandatory flag, plus a regular expression
 * built from them. parseParams joins all arguments into one space-separated string with a fixed
 * prefix before each one. It then runs every definition's regex over that string and stores the
 * captured value both in the definition and in a returned map. getParam and areValid read those
 * stored values and throw IllegalStateException until parseParams has run, so definitions must be
 * added before parsing.
 */
package com.solmevo.r01f.util;

import com.solmevo.r01f.log.R01FLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainParamsParser {
	
	/**
	 * Prefix put before every argument and every definition name, so a pattern can anchor on the
	 * start of one argument and the general type can find where the next one begins.
	 */
	static String PARAM_NAME_SEED = "r01fMainParser";
	public static int PARAM_TYPE_GENERAL = 0;
	public static int PARAM_TYPE_ALFANUMERIC = 1;
	public static int PARAM_TYPE_NUMERIC = 2;
	public static int PARAM_TYPE_BOOLEAN = 3;
	
	/**
	 * Definitions keyed by name, created lazily by the first addParamDef; a second definition with
	 * the same name replaces the first.
	 */
	Map _params = null; 
	
	/**
	 * Set once parseParams finishes and never reset, so a later parseParams call overwrites the
	 * values but the flag stays true.
	 */
	boolean _paramsParsed = false;
	
	public void addParamDef(String pName, String pDescr, int pType, boolean pRequired) { 
		
		if (_params==null) _params = new HashMap(); 
		
		_params.put(pName,new Param( pName,pDescr,pType,pRequired));
		
		return;
	}
	
	
	public void removeParamDef(String pName) { 
		
		if (_params==null) return;
		_params.remove(pName); 
		
		return;
	}
	
	
	/**
	 * Returns null both for an unknown name and for a defined parameter that was absent or did not
	 * match its type's pattern.
	 */
	public String getParam(String pName) { 
		if (_paramsParsed==false) throw new IllegalStateException("ERROR: No se ha llamado a parseParams(args)!!!");
		if (_params==null) return null;
		if (_params.get(pName)==null) return null;
		
		Param param = (Param) _params.get(pName);
		return param.value; 
	}
	
	
	/**
	 * If both are null it returns null, and if exactly one is null it throws. An empty args array
	 * still yields a map with every defined name mapped to null.
	 */
	public Map parseParams(String[] args) throws IllegalArgumentException {  
		if (_params==null && args==null) return null;
		if ((_params==null&&args!=null) || (_params!=null&&args==null) ) throw new IllegalArgumentException("Llamada ilegal para el parseo de parametros de entrada del Main!!!!");
			
		// Every argument is prefixed with the seed so the patterns can tell where one argument ends and the next begins
		String argsString = " ";
		// For example {"-a=1","-b=x"} becomes " r01fMainParser-a=1 r01fMainParser-b=x ", so every
		// argument has a space before and after it, which the patterns require.
		for(int i = 0;i<args.length;i++) {
			argsString+=PARAM_NAME_SEED + args[i];
			argsString+=" ";
		}		
		
		Map outArgs = new HashMap();
		Param currParam = null;
		String paramValue = null;
		// Iteration follows HashMap order, so the returned map and the later loops visit
		// definitions in no set order.
		Iterator it = _params.values().iterator();		
		while(it.hasNext()) {
			currParam = (Param) it.next();
			paramValue = _parseParam(currParam.regExpr, argsString);
			outArgs.put(currParam.name,paramValue);
			currParam.value = paramValue;
		}		
		
		_paramsParsed = true;
		
		return outArgs;
	}
	
	
	/**
	 * Returns true only if every mandatory definition got a non-null value; a value that failed
	 * its type's pattern counts as missing.
	 */
	public boolean areValid() {
		if (_paramsParsed==false) throw new IllegalStateException("ERROR: No se ha llamado a parseParams(args)!!!");
		
		if (_params==null) return true;
		Param currParam = null;
		Iterator it = _params.values().iterator();		
		while(it.hasNext()) {
			currParam = (Param) it.next();
			if (currParam.value==null && currParam.mandatory==true) return false;
		}		
		
		return true;
	}
	
	
	/**
	 * Builds one tab-indented line per definition ending in CR LF, for example
	 * "\t-param3=[Parametro 3] (numeric mandatory)"; types outside the four constants print as
	 * "type unknown".
	 */
	public String getParamsUsageMessage() { 
		if (_params==null) return "";
		
		StringBuffer sb = new StringBuffer("");
		
		Param currParam = null;
		Iterator it = _params.values().iterator();
		while(it.hasNext()) {
			currParam = (Param) it.next();
			String strType = "type unknown";
			if (currParam.type==PARAM_TYPE_ALFANUMERIC) strType = "alfanumeric"; 
			else if (currParam.type==PARAM_TYPE_NUMERIC) strType = "numeric"; 
			else if (currParam.type==PARAM_TYPE_GENERAL) strType = "general"; 
			else if (currParam.type==PARAM_TYPE_BOOLEAN) strType = "boolean";
			sb.append("\t" + currParam.name + (currParam.description==null?"":("=["+currParam.description+"]")) + " (" + strType + (currParam.mandatory?" mandatory":"") + ")" + "\r\n");  
		}
		
		return sb.toString();
	}		
	
	
	public String toString() {
		if (_params==null) return "Not defined!!!";
		
		StringBuffer sb = new StringBuffer("");
		Param currParam = null;
		Iterator it = _params.values().iterator();
		while(it.hasNext()) {
			currParam = (Param) it.next();
			sb.append(currParam.toString() + "\r\n");			
		}
		return sb.toString();
	}
	/**
	 * matches() needs the whole string to match, which the leading and trailing .* in each regex
	 * allow. Because the leading .* is greedy, when a name appears twice the last occurrence wins.
	 */
	private String _parseParam(String pattern, String argsString) {
		Pattern p = Pattern.compile(pattern, Pattern.CANON_EQ);
		Matcher m = p.matcher(argsString);
		String outStr = null;
		if (m.matches()==true) {
			outStr = m.group(1);
			// Only the general pattern can run past its own argument, because its greedy group
			// reaches the last seed or space, for example "abc r01fMainParser-p2=x". Cutting at
			// the first seed and dropping the one character before it, the joining space, leaves
			// "abc". A value that itself contains the seed is cut there too.
			int idx = outStr.indexOf(PARAM_NAME_SEED);
			if (idx>0) outStr = outStr.substring(0,idx-1);
		}
		return outStr;
	} 
	private class Param {
		/**
		 * Allows letters, digits, backslash, underscore, slash, colon and dot; like the numeric
		 * pattern it also accepts an empty value.
		 */
		String ALFANUMERIC_PATTERN = "([\\\\_/:.a-zA-Z0-9]*)";
		String NUMERIC_PATTERN = "([0-9]*)";
		/**
		 * Captures any text followed by the seed or whitespace, so general values may contain
		 * spaces.
		 */
		String GENERAL_PATTERN = "(.*)(?=("+PARAM_NAME_SEED+")|\\s)";
		String BOOLEAN_PATTERN = "(true|false)";
		String name = null;
		String internalName = null;
		String description = null;
		boolean mandatory = false;
		int type;
		String regExpr = null;
		String value = null;

		public Param(String newName, String newDescription, int newType, boolean newMandatory) {
			type = newType;
			name = newName;
			internalName = PARAM_NAME_SEED + name;
			// The name goes into the regex unescaped, so pattern characters in a name act as regex
			// syntax. Non-general types need a space right after the value, so "-n=12a" yields
			// null for a numeric; the boolean match is case-sensitive.
			if (type==PARAM_TYPE_ALFANUMERIC) regExpr = ".*\\s" + internalName + "="+ALFANUMERIC_PATTERN+"\\s.*";
			else if (type==PARAM_TYPE_NUMERIC) regExpr = ".*\\s" + internalName + "="+NUMERIC_PATTERN+"\\s.*";
			else if (type==PARAM_TYPE_BOOLEAN) regExpr = ".*\\s" + internalName + "="+BOOLEAN_PATTERN+"\\s.*";
			else 												regExpr = ".*\\s" + internalName+ "="+GENERAL_PATTERN+".*";
			description = newDescription;
			mandatory = newMandatory;
		}
		public String toString() {
			String strType = "type unknown";
			if (type==PARAM_TYPE_ALFANUMERIC) strType = "alfanumeric"; 
			else if (type==PARAM_TYPE_NUMERIC) strType = "numeric";
			else if (type==PARAM_TYPE_GENERAL) strType = "general"; 
			else if (type==PARAM_TYPE_BOOLEAN) strType = "boolean";
			return "Param: " + (name==null?"null":name) + " = " + (value==null?"null":value) + " >> " + (description==null?"null":description);
		}
	}
	
	/**
	 * Demonstration that parses five simulated arguments, two of them mandatory, and logs either
	 * the values or the usage text.
	 */
	public static void main(String[] args) 
	{
		try {
			for(int i = 0;i<1;i++) {
				String[] argsSim = new String[5];
				argsSim[0] = "-param1=([\\\\_/:.a-zA-Z0-9]*)";
				argsSim[1] = "-param2=hola/b\\:asdf:.ac";
				argsSim[2] = "-param3=123";
				argsSim[3] = ("-param4="+"([\\\\_/:.a-z^^A-Z0-9]*)Main");
				argsSim[4] = "-param5=true";
				
				MainParamsParser mainParams = new MainParamsParser(); 
				mainParams.addParamDef("-param1","Parametro 1",PARAM_TYPE_GENERAL,false); 
				mainParams.addParamDef("-param2","Parametro 2",PARAM_TYPE_ALFANUMERIC,false);
				mainParams.addParamDef("-param3","Parametro 3",PARAM_TYPE_NUMERIC,true);
				mainParams.addParamDef("-param4","Parametro 4",PARAM_TYPE_GENERAL,false);
				mainParams.addParamDef("-param5","Parametro 5",PARAM_TYPE_BOOLEAN,true);
				Map outParams = mainParams.parseParams(argsSim); 
				
				if (mainParams.areValid()==true) {
					R01FLog.to("r01f.test").fine("Param1 = '" + mainParams.getParam("-param1") + "'");
					R01FLog.to("r01f.test").fine("Param2 = '" + mainParams.getParam("-param2") + "'");
					R01FLog.to("r01f.test").fine("Param3 = '" + mainParams.getParam("-param3") + "'");
					R01FLog.to("r01f.test").fine("Param4 = '" + mainParams.getParam("-param4") + "'");
					R01FLog.to("r01f.test").fine("Param5 = '" + mainParams.getParam("-param5") + "'");
					R01FLog.to("r01f.test").fine(" \r\n\r\n");
					java.util.Iterator it = outParams.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry me = (Map.Entry)it.next();
						R01FLog.to("r01f.test").fine(me.getKey() + "=" + me.getValue());
					}
				} else {
					R01FLog.to("r01f.test").fine("Usage:\r\n" + mainParams.getParamsUsageMessage());
				}
				
			}
			
		} catch(Exception ex) {  	
			ex.printStackTrace(System.out);
			R01FLog.to("r01f.test").fine(ex.toString());
		}
	} 
}
