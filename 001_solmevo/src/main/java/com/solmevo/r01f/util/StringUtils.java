package com.solmevo.r01f.util;

import com.solmevo.r01f.file.ResourcesLoader;
import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * utiliy methods to operate with strings
 */
public abstract class StringUtils {
/** 
 <table border="1">
 <tr>
 <td><b>Windows-1252</b></td>
 <td><b>UNICODE</b></td>
 <td><b>HTML</b></td>
 </tr><tr>
 <td>402</td>
 <td>U+0192</td>
 <td>ƒ</td>
 </tr><tr>
 <td>8230</td>
 <td>U+2026</td>
 <td>…</td>
 </tr><tr>
 <td>8224</td>
 <td>U+2020</td>
 <td>†</td>
 </tr><tr>
 <td>8225</td>
 <td>U+2021</td>
 <td>‡</td>
 </tr><tr>
 <td>710</td>
 <td>U+02C6</td>
 <td>ˆ</td>
 </tr><tr>
 <td>8240</td>
 <td>U+2030</td>
 <td>‰</td>
 </tr><tr>
 <td>352</td>
 <td>U+0160</td>
 <td>Š</td>
 </tr><tr>
 <td>8249</td>
 <td>U+2039</td>
 <td>‹</td>
 </tr><tr>
 <td>338</td>
 <td>U+0152</td>
 <td>Œ</td>
 </tr><tr>
 <td>381</td>
 <td>U+017D</td>
 <td>Ž</td>
 </tr><tr>
 <td>8216</td>
 <td>U+2018</td>
 <td>‘</td>
 </tr><tr>
 <td>8217</td>
 <td>U+2019</td>
 <td>’</td>
 </tr><tr>
 <td>8220</td>
 <td>U+201C</td>
 <td>“</td>
 </tr><tr>
 <td>8221</td>
 <td>U+201D</td>
 <td>”</td>
 </tr><tr>
 <td>8226</td>
 <td>U+2022</td>
 <td>•</td>
 </tr><tr>
 <td>8211</td>
 <td>U+2013</td>
 <td>–</td>
 </tr><tr>
 <td>8212</td>
 <td>U+2014</td>
 <td>—</td>
 </tr><tr>
 <td>732</td>
 <td>U+02DC</td>
 <td>˜</td>
 </tr><tr>
 <td>8482</td>
 <td>U+2122</td>
 <td>™</td>
 </tr><tr>
 <td>353</td>
 <td>U+0161</td>
 <td>š</td>
 </tr><tr>
 <td>8250</td>
 <td>U+203A</td>
 <td>›</td>
 </tr><tr>
 <td>339</td>
 <td>U+0153</td>
 <td>œ</td>
 </tr><tr>
 <td>382</td>
 <td>U+017E</td>
 <td>ž</td>
 </tr><tr>
 <td>376</td>
 <td>U+0178</td>
 <td>Ÿ</td>
 </tr>
 </table>
 * Convert the Window's 1252 Character Set to ISO 8859-1: quotes, dashes and tilde
 * are replaced by their ASCII equivalents, the other listed characters are removed
 * 
 * @param sbOriginal buffer to be converted in place
 */
    public static void windows1252ToIso8859(final StringBuffer sbOriginal) {
    	if (sbOriginal==null) return;
    	int origCharAsInt = 0;
    	// The length is read again on every pass because deletions shrink the buffer.
    	for (int isb=0; isb<sbOriginal.length(); isb++) {
    		// Char to it's numeric value (unicode)
    		origCharAsInt = sbOriginal.charAt(isb);
    		switch (origCharAsInt) {
    		case 402:
    			// After a deletion isb steps back one, so the loop increment lands on the
    			// character that shifted into this slot. Without it, the second of two adjacent
    			// removable characters would be skipped. For example, "a……b" becomes "ab".
    			sbOriginal.deleteCharAt(isb--);
    			break;	// "ƒ" 
    		case 8230:
    			sbOriginal.deleteCharAt(isb--);
    			break; 	//"…" 
    		case 8224:
    			sbOriginal.deleteCharAt(isb--);
    			break; 	//"†" 
    		case 8225:
    			sbOriginal.deleteCharAt(isb--);
    			break;   	//"‡" 
    		case 710:
    			sbOriginal.deleteCharAt(isb--);
    			break;   	//"ˆ" 
    		case 8240:
    			sbOriginal.deleteCharAt(isb--);
    			break;  	//"‰" 
    		case 352:
    			sbOriginal.deleteCharAt(isb--);
    			break; 	//"Š" 
    		case 8249:
    			// 39 is the ASCII apostrophe. The 34, 45 and 126 below are the double quote,
    			// hyphen and tilde.
    			sbOriginal.setCharAt(isb,(char) 39);break; 	//"‹" 
    		case 338:
    			sbOriginal.deleteCharAt(isb--);
    			break;  	//"Œ" 
    		case 381:
    			sbOriginal.deleteCharAt(isb--);
    			break; 	//"Ž" 
    		case 8216:
    			sbOriginal.setCharAt(isb,(char) 39);break; 	//"‘" 
    		case 8217:
    			sbOriginal.setCharAt(isb,(char) 39);break; 	//"’" 
    		case 8220:
    			sbOriginal.setCharAt(isb,(char) 34);break; 	//"“" 
    		case 8221:
    			sbOriginal.setCharAt(isb,(char) 34);break; 	//"”" 
    		case 8226:
    			sbOriginal.deleteCharAt(isb--);
    			break; 	//"•" 
    		case 8211:
    			sbOriginal.setCharAt(isb,(char) 45);break; 	//"–" 
    		case 8212:
    			sbOriginal.setCharAt(isb,(char) 45);break; 	//"—" 
    		case 732:
    			sbOriginal.setCharAt(isb,(char) 126);break; 	//"˜" 
    		case 8482:
    			sbOriginal.deleteCharAt(isb--);
    			break;  	//"™" 
    		case 353:
    			sbOriginal.deleteCharAt(isb--);
    			break; 	//"š" 
    		case 8250:
    			sbOriginal.setCharAt(isb,(char) 39);break; 	//"›" 
    		case 339:
    			sbOriginal.deleteCharAt(isb--);
    			break;  	//"œ" 
    		case 382:
    			sbOriginal.deleteCharAt(isb--);
    			break; 	//"ž" 
    		case 376:
    			sbOriginal.deleteCharAt(isb--);
    			break; 	//"Ÿ" 
    		// The euro sign is removed as well, although the table above does not list it.
    		case 8364:
    			sbOriginal.deleteCharAt(isb--);
    			break; 	//"€" 

    		}
    	}
    }
    public static String windows1252ToIso8859(final String strOriginal) {
    	if (strOriginal==null) return null;
    	// The String form works on a copy, and null in gives null out.
    	StringBuffer sbOrig = new StringBuffer(strOriginal);
    	windows1252ToIso8859(sbOrig);
    	return sbOrig.toString();
    }

	/**
	* Encode the characters from 127 upwards as numeric character references,
	* dropping the characters not allowed in XML
	* @param str String to convert
	* @return encoded string
	*/
	public static String encodeUTF(final String str){
		StringBuffer outResp = new StringBuffer();
		for (int i=0; i<str.length(); i++) {
			int code = (int) str.charAt(i);
			// Each char is tested on its own, so its value never exceeds 0xFFFF. The halves of a
			// surrogate pair (0xD800–0xDFFF) fall outside every kept range and are dropped, as are
			// control characters below 32 other than tab, LF and CR. Input must not be null.
			if (code==9 || code==10 || code==13
					|| (code>=32 && code<=0xD7FF)
					|| (code>=0xE000 && code<=0xFFFD)
					|| (code>=0x10000 && code<=0x10FFFF)) {
				// 127 is encoded here, while encodeQuoteUTF keeps it literal. For example, "é"
				// becomes "&#233;".
				if (code>=127) {
					outResp.append("&#");
					outResp.append(code);
					outResp.append(";");
				} else {
					outResp.append(str.charAt(i));
				}
			}
		}
		return outResp.toString();
	}

	/**
	* Encode the characters above 127 and the quotation marks as numeric character references,
	* dropping the characters not allowed in XML
	* @param str String to convert
	* @return encoded string
	*/
	public static String encodeQuoteUTF(final String str){
		StringBuffer outResp = new StringBuffer();
		for (int i=0; i<str.length(); i++) {
			int code = (int) str.charAt(i);
			if (code==9 || code==10 || code==13
					|| (code>=32 && code<=0xD7FF)
					|| (code>=0xE000 && code<=0xFFFD)
					|| (code>=0x10000 && code<=0x10FFFF)) {
				// Quotes 34 and 39 are encoded although they are ASCII, so no literal quote
				// survives: "\"" becomes "&#34;".
				if (code<=127 && code!=34 && code!=39) {
					outResp.append(str.charAt(i));
				} else {
					outResp.append("&#");
					outResp.append(code);
					outResp.append(";");
				}
			}
		}
		return outResp.toString();
	}

	public static String encodeXMLEntities(final String xml){
		StringBuffer xmlResp = new StringBuffer();
		// Every other character, including non-ASCII and control characters, is copied unchanged.
		// xml must not be null.
		for (int i=0; i<xml.length(); i++) {
			int code = (int) xml.charAt(i);
			switch (code) {
				case 34:{ //quot
					xmlResp.append("&quot;");
				} break;
				case 39:{ //apos
					xmlResp.append("&apos;");
				} break;
				case 38:{ //amp
					xmlResp.append("&amp;");
				} break;
				case 60:{ //lt
					xmlResp.append("&lt;");
				} break;
				case 62:{ //gt
					xmlResp.append("&gt;");
				} break;
				default: {
					xmlResp.append(xml.charAt(i));
				} break;
			}
		}
		return xmlResp.toString();
	}

	/**
	* Convert a string to UTF only string to string to check in XML documents.
	* @param encodedStr String to convert
	* @return String
	*/
	public static String decodeUTF(final String encodedStr){
		if (encodedStr==null) return null;
		StringBuffer result = new StringBuffer();

		// The trailing ';' is optional and the 'x' may be upper or lower case. Up to 7 decimal or
		// 6 hex digits are allowed, so "&#65;" and "&#x41" both decode to "A".
		String regExp = "&#(([0-9]{1,7})|(x[0-9a-f]{1,6}));?";
		Pattern p = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE );
		Matcher m = p.matcher(encodedStr);
		boolean found = m.find();
		if (found) {
			char c= Character.MIN_VALUE;
			String numericValue = null;
			do {
				numericValue = m.group(1);
				if (numericValue.startsWith("x") || numericValue.startsWith("X") ) {
					c = (char)Integer.parseInt(numericValue.substring(1), 16);
				} else {
					c  = (char)Integer.parseInt(numericValue);
				}
				// quoteReplacement is needed because appendReplacement would read a decoded '$' or
				// '\' as a group reference or an escape. For example, "&#36;" must come out as
				// "$".
				m.appendReplacement(result, Matcher.quoteReplacement(Character.toString(c)));
				found = m.find();

			} while(found);
			m.appendTail(result);
			return result.toString();
		}
		return encodedStr;
	}

	/**
	* Convert a string to XML entities only string to string to check in XML documents.
	* @param encodedStr String to convert
	* @return String
	*/
	public static String decodeXMLEntities(final String encodedStr){
		if (encodedStr==null) return null;
		StringBuffer result = new StringBuffer();

		String regExp = "(&(quot|amp|apos|lt|gt);)";
		Pattern p = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE );
		Matcher m = p.matcher(encodedStr);
		boolean found = m.find();
		if (found) {
			String encodedValue = null;
			String decodedValue = null;
			do {
				encodedValue = m.group(1);
				decodedValue = "";
				if ("&quot;".equals(encodedValue)){
					decodedValue = "\"";
				} else if ("&amp;".equals(encodedValue)){
						decodedValue = "&";
				} else if ("&apos;".equals(encodedValue)){
					decodedValue = "'";
				} else if ("&lt;".equals(encodedValue)){
					decodedValue = "<";
				} else if ("&gt;".equals(encodedValue)){
					decodedValue = ">";
				}
				// None of the decoded values contain '$' or '\', so they can go to
				// appendReplacement without quoting.
				m.appendReplacement(result, decodedValue);
				found = m.find();
			} while(found);
			m.appendTail(result);
			return result.toString();
		}
		return encodedStr;
	}

	public static int getNumberOfTokens(final String inStr, final String sep) {
		if (inStr==null || sep==null) return -1;
		// sep is a regular expression, and split drops trailing empty tokens. So "a,b,," gives 2,
		// "" gives 1, and "a.b" with sep "." gives 0.
		return inStr.split(sep).length;
	}

	public static String getToken(final String inStr, final String sep, final int pos) {
		if (inStr==null || sep==null) return null;
		String[] inStrSplitted = inStr.split(sep);
		// This splits the same way as getNumberOfTokens. A pos outside the resulting array gives
		// null.
		if (inStrSplitted!=null && inStrSplitted.length>0 && pos>=0 && pos<inStrSplitted.length) {
			return inStrSplitted[pos];
		}
		return null;
	}

	/**
	 * Replace a string with another without special string processing characters
	 * @param inStr
	 * @param replacedStr
	 * @param replacingStr
	 * @return
	 */
	public static String replaceString(final String inStr, final String replacedStr, final String replacingStr) {
		StringBuffer outBuff = new StringBuffer("");
		int p1 = 0;
		int p2 = 0;
		boolean substitution = false;
		do {
			substitution = false;
			// This is a literal search with no regular expressions, so replaceString("a.b", ".",
			// "$") gives "a$b". Inputs must not be null.
			p2 = inStr.indexOf(replacedStr,p1);
			if (p2>=p1) {
				if (p2>p1) {
					outBuff.append(inStr.substring(p1,p2));
				}
				outBuff.append(replacingStr);
				p1 = p2+replacedStr.length();
				substitution = true;
			}
		} while (substitution==true);
		if (p1<inStr.length()) {
			outBuff.append(inStr.substring(p1));
		}
		return outBuff.toString();
	}

  /**
  * Replaces every substring of this string builder that matches the given target
  * sequence with the given replacement.
  * @param buffer - StringBuffer
  * @param replacedStr - substitution search string
  * @param replacingStr - replacing string
  */
  public static void replaceAll(final StringBuffer buffer, final String replacedStr, final String replacingStr){
	  int start = 0;
	  while ((start=buffer.indexOf(replacedStr,start))!=-1){
		  int end = start+replacedStr.length();
		  buffer.replace(start,end,replacingStr);
		  // start skips past the inserted text, so a replacement that contains the target is not
		  // scanned again. Replacing "a" with "aa" in "aa" gives "aaaa".
		  start = start+replacingStr.length();
	  }
  }

  /**
	 * Replaces variables defines as <var delimiter>variable name<var delimiter>. The variables should be specified as a Map in which key is the variable name
	 * and value the variable value.
	 * @param inStr														The string in which the variables should be replaced
	 * @param varDelim												The delimiter used to specified variables
	 *																				It can be one character such as the '%' sign used in log4j.properties file
	 *																				Example: invoke the method using replaceVariableValues("%X%/%DEBUG_NAME%",'%',varValues,true)
	 *																				Example2: invoke the method using replaceVariableValues("${HOME}/${SESSIONID}",'$',varValues,true)
	 * @param varValues										Variable values specified as a Map where key is the variable name and value the variable value
	 * @param deep												True if each variable value should be parsed also; this is true when a variable defined in varValues argument contains variables for exmaple
	 *																				variable B contains another variable A: "dir1/%A%" and both are specified in varValues
	 *																				<pre>
	 *																					A	-	SUB1
	 *																					B	-	dir1/%A%
	 *																				</pre>
	 * 																				replaceVariableValues("%B%",'%',varValues,true) will result in %B% being replaced by dir1/SUB1 instead of dir1/%A%
	 * @return
	 */
	public static String replaceVariableValues(final String inStr, final String varDelim, final Map varValues) {
		// Only the first character of varDelim is used, and an empty varDelim throws
		// StringIndexOutOfBoundsException.
		return replaceVariableValues(inStr,varDelim.charAt(0),varValues,false);
	}
	/**
	 * Replaces variables defines as <var delimiter>variable name<var delimiter>. The variables should be specified as a Map in which key is the variable name
	 * and value the variable value.
	 * @param inStr														The string in which the variables should be replaced
	 * @param varDelim												The delimiter used to specified variables
	 *																				It can be one character such as the '%' sign used in log4j.properties file
	 *																				Example: invoke the method using replaceVariableValues("%X%/%DEBUG_NAME%",'%',varValues,true)
	 *																				Example2: invoke the method using replaceVariableValues("${HOME}/${SESSIONID}",'$',varValues,true)
	 * @param varValues										Variable values specified as a Map where key is the variable name and value the variable value
	 * @return
	 */
	public static String replaceVariableValues(final String inStr, final char varDelim, final Map varValues) {
		return replaceVariableValues(inStr,varDelim,varValues,false);
	}
	/**
	 * Replaces variables defines as <var delimiter>variable name<var delimiter>. The variables should be specified as a Map in which key is the variable name
	 * and value the variable value.
	 * @param inStr														The string in which the variables should be replaced
	 * @param varDelim												The delimiter used to specified variables
	 *																				It can be one character such as the '%' sign used in log4j.properties file
	 *																				Example: invoke the method using replaceVariableValues("%X%/%DEBUG_NAME%",'%',varValues,true)
	 *																				Example2: invoke the method using replaceVariableValues("${HOME}/${SESSIONID}",'$',varValues,true)
	 * @param varValues										Variable values specified as a Map where key is the variable name and value the variable value
	 * @param deep												True if each variable value should be parsed also; this is true when a variable defined in varValues argument contains variables for exmaple
	 * @return
	 */
	public static String replaceVariableValues(final String inStr, final String varDelim, final Map varValues, final boolean deep) {
		return replaceVariableValues(inStr,varDelim.charAt(0),varValues,deep);
	}

	/**
	 * Replaces variables defines as <var delimiter>variable name<var delimiter>. The variables should be specified as a Map in which key is the variable name
	 * and value the variable value.
	 * @param inStr														The string in which the variables should be replaced
	 * @param varDelim												The delimiter used to specified variables
	 *																				It can be one character such as the '%' sign used in log4j.properties file
	 *																				Example: invoke the method using replaceVariableValues("%X%/%DEBUG_NAME%",'%',varValues,true)
	 *																				Example2: invoke the method using replaceVariableValues("${HOME}/${SESSIONID}",'$',varValues,true)
	 * @param varValues										Variable values specified as a Map where key is the variable name and value the variable value
	 * @param deep												True if each variable value should be parsed also; this is true when a variable defined in varValues argument contains variables for exmaple
	 * @return
	 */
	public static String replaceVariableValues(final String inStr, final char varDelim, final Map varValues, final boolean deep) {
		// Only these characters are escaped when used as the delimiter. The delimiter and key
		// together form the regular expression given to replaceAll: '$' with key "HOME" gives the
		// pattern "\$HOME\$".
		char[] charsToEscape = {'.','?','*','+','^','$'};
		String delim = varDelim+"";
		for (int i=0; i<charsToEscape.length; i++) {
			if (charsToEscape[i]==varDelim) {
				delim = ("\\"+charsToEscape[i]);
				break;
			}
		}
		String outString = inStr;
		if (varValues!=null) {
			Iterator it = varValues.entrySet().iterator();
			Map.Entry me;
			String currStrToReplace;
			String currVarValue;
			while (it.hasNext()) {
				me = (Map.Entry)it.next();
				currStrToReplace = delim+(String)me.getKey()+delim;
				currVarValue = (String)me.getValue();
				// A null value leaves its placeholder in the text.
				if (currVarValue == null) continue;
				// Deep expansion goes one level only, because the nested call passes deep=false.
				// It must run before the '$' escaping so that the backslashes are added once, to
				// the final text.
				if (deep && currVarValue.indexOf(varDelim)>=0) {
					currVarValue = replaceVariableValues(currVarValue,varDelim,varValues,false);
				}
				// Cuando el valor a sustituir es un SQL, hay que
				// sustituir los '$' por '\$'
				if (currVarValue.indexOf("$")>=0) {
					// In the replacement string of replaceAll a bare '$' starts a group reference,
					// so each '$' becomes "\$" and is inserted literally.
					currVarValue = currVarValue.replaceAll("\\$","\\\\\\$");
				}
				// Replacements run one after another on the accumulated result. A value inserted
				// for one key can still be substituted by a later key even when deep is false, so
				// the outcome then depends on the map's iteration order.
				outString = outString.replaceAll(currStrToReplace,currVarValue);
			}
			return outString;
		}
		return outString;
	}

	public static String replaceVariableValuesUsingReflection(final String inStr, final String varDelim, final Object obj, final Map varPaths) throws ReflectionException {
		StringBuffer outBuff = new StringBuffer("");
		int p1 = 0;
		int v1 = -1;
		int v2 = -1;
		String varName = null;
		String varPath = null;
		String varValue = null;
		boolean substitution = false;
		do {
			substitution = false;
			v1 = inStr.indexOf(varDelim,p1);
			if (v1>=0) {
				// The +1 offsets used for the name and for the next start position assume varDelim
				// is a single character.
				v2 = inStr.indexOf(varDelim,v1+1);
			}
			if (v2>v1) {
				outBuff.append(inStr.substring(p1,v1));
				varName = inStr.substring(v1+1,v2);
				if (varName.length()>0) {
					// varPaths must not be null once a name is found. A name missing from it is
					// written as the text "null", and the reflected value is cast to String.
					varPath = (String)varPaths.get(varName);
					if (varPath==null) {
						outBuff.append("null");
					} else {
						varValue = (String)ReflectionUtils.getMemberValueUsingPath(obj,varPath,false);
						outBuff.append(varValue);
					}
				} else {
					if (varName.length()==0) {	// varDelim + varDelim >>>> both delimiters are kept as they are
						outBuff.append(varDelim);
						outBuff.append(varDelim);
						
					}
				}
				// v1 and v2 go back to -1 after each pair. Otherwise, when no further delimiter is
				// found, a stale v2 would still be greater than -1 and the branch would run again
				// with a bad v1.
				p1 = v2+1;
				v1 = -1;
				v2 = -1;
				substitution = true;
			}
		} while (substitution==true);
		if (p1<inStr.length()) {
			// An unpaired last delimiter is copied as plain text with this tail.
			outBuff.append(inStr.substring(p1));
		}
		return outBuff.toString();
	}

	/**
	 * Filtra una serie de caracteres de una cadena y los sustituye por una
	 * cadena de texto que se le indica.
	 * <p>Por ejemplo puede eliminar o sustituir caracteres no comprendidos en el
	 * rango ASCII que generen problemas al trabajar con codificaciones raras
	 * (al exportar a PDF, por ejemplo)
	 *
	 * @param strToBeFiltered   the string to be filtered
	 * @param charsToFilter   characters to be filtered
	 * @param charsFiltered   characters with which the filter characters should be replaced
	 * @return   the filtered string
	 */
	public static String filterChars(final String strToBeFiltered, final char[] charsToFilter, final String[] charsFiltered){
		if (strToBeFiltered==null) return null;

		char[] content = new char[strToBeFiltered.length()];
		strToBeFiltered.getChars(0, strToBeFiltered.length(), content, 0);
		StringBuffer result = new StringBuffer(content.length + 50);
		for (int i = 0; i < content.length; i++) {

			boolean replaced = false;

			// charsFiltered needs an entry at every index of charsToFilter. There is no break, so
			// a character listed twice gets both replacements. For example, filterChars("a-b",
			// {'-'}, {"--"}) gives "a--b".
			for (int j=0;j<charsToFilter.length;j++){
				if(content[i] == charsToFilter[j]){
					result.append(charsFiltered[j]);
					replaced = true;
				}
			}

			if (!replaced){
				result.append(content[i]);
			}
		}

		return result.toString();
	}

	/**
	 * Filter INVALID CHARACTERS IN XML 1.0 (invalid for XML PARSER)
	 * @param str
	 * @return
	 */
	public static String filterInvalidXMLCharacters(final String str){
		StringBuffer outResp = new StringBuffer();
		for (int i=0; i<str.length(); i++) {
			int code = (int) str.charAt(i);
			// Only tab, LF, CR, 32–252 and 8364 are kept. For example, "ñ" (241) stays and "ÿ"
			// (255) is dropped. Input must not be null.
			if (code==9 || code==10 || code==13  || code==8364
					|| (code>=32 && code<=252)) {
				outResp.append(str.charAt(i));
			}
		}
		return outResp.toString();
	}

    /**
     * This function makes the first character of all words in a string uppercase and the rest lower case
     * OJO! don't use this method on values with special characters such as TABS
     * @param str string to be capitalized
     * @return string with the first character of all words uppercase
     */	
	public static String capitalizeAllFirstLetters(String str) {
       if (str == null) return null;
       // A blank string is returned as given, not lowercased.
       if (str.trim().length() == 0) return str;
       
       StringBuffer sb = new StringBuffer();
       str = str.toLowerCase();
       // Splitting on a single space keeps runs of spaces as empty tokens, so "hELLO  wORLD" gives
       // "Hello  World". Trailing spaces are lost because split drops trailing empty tokens, and
       // trimming each token removes tabs or newlines at word edges.
       String[] strTitleCase = str.split(" ");
       for (int index = 0; index < strTitleCase.length; index++) {
	    if (index != 0) sb.append(" ");	// append a space before adding the next string token
	    sb.append(capitalizeFirstLetter(strTitleCase[index].trim()));
       }
       return sb.toString();
    }

	/**
	* turn first letter of a string uppercase
	* @param str		string to be processed
	* @return		string with first uppercase
	*/
	public static String capitalizeFirstLetter(String str) {
		if (str == null) return null;
		if (str.length() == 0) return str;
	    char[] content = new char[str.length()];
		str.getChars(0, str.length(), content, 0);
	    // Only the first char changes; the rest keep their case.
	    content[0] = Character.toUpperCase(content[0]);
		return new String(content);
	}
	/**
	 * trim method for stringBuffers
	 * @param buffer		string buffer
	 */
	public static final void trimBuffer(final StringBuffer buffer){
			if (buffer!=null){
					String bufferContent = buffer.toString().trim();
					buffer.setLength(0);
					buffer.append(bufferContent);
			}

	}

	/**
	* Complete a string up to a desired length with the specified character on the right
	* @param str			string to be completed
	* @param character		character to be used
	* @param length		length of the completed string
	* @return			completed string
	*/
	public static String rPadWithChar(final String str, final char character, final int length){
		if(str==null) return new String(getCharArray(character,length));
		// A longer string is returned whole, not truncated. For example, rPadWithChar("ab",'.',4)
		// gives "ab..".
		if (str.length()>=length) return str;

		char[] outArray = new char[length];
		int i;
		for (i=0;i<str.length();i++) outArray[i]=str.charAt(i);
		for (;i<length;i++) outArray[i] = character;
		return new String(outArray);
	}

	/**
	* Complete a string up to a desired length with the specified character on the left
	* @param str		string to be completed
	* @param character		character to be used
	* @param length		length of the completed string
	* @return			completed string
	*/
	public static String lPadWithChar(final String str, final char character, final int length){
		if(str==null) return new String(getCharArray(character,length));
		// lPadWithChar("7",'0',3) gives "007". A longer input is returned unchanged.
		if (str.length()>=length) return str;

		char[] outArray = new char[length];
		int i = 0;
		for (i=0; i<length-str.length(); i++) outArray[i]=character;
		for (int j=0; j<str.length(); j++) {
			outArray[i++] = str.charAt(j);
		}
		return new String(outArray);
	}
	
	/**
	* Fill up a stack with n times the specified parameter
	* @param character	char to be inserted n times
	* @param length	number of times that character should be inserted
	* @return			char[] formed of n characters
	*/
	public static char[] getCharArray(final char character, final int length){
		// Zero gives null rather than an empty array, and a negative length throws
		// NegativeArraySizeException.
		if(length==0) return null;
		char[] outArray = new char[length];
		for(int i=0; i<length; i++) outArray[i] = character;
		return outArray;
	}
	
	/**
	* load text file as String
	* @param f			File
	* @return			text interred from file
	*/
	public static String loadFromFile(File f) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(f));
		StringBuffer sb = new	StringBuffer();
		// readLine strips line terminators, so lines are joined with nothing between them: "a\nb"
		// loads as "ab". FileReader decodes with the platform default charset.
		String line = reader.readLine();
		while (line != null) {
			sb.append(line);
			line = reader.readLine();
		}
		reader.close();
		return sb.toString();
	}


	public static StringBuffer loadBufferFromFile(File f) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(f));
		StringBuffer sb = new	StringBuffer();
		String line = reader.readLine();
		while (line != null) {
			sb.append(line);
			line = reader.readLine();
		}
		reader.close();
		return sb;
	}
	
	public static String loadFromFileRaw(File f) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(f));
		StringBuffer sb = new	StringBuffer();
		// Reading in blocks keeps the line terminators, unlike loadFromFile.
		char[] buf = new char[1024];
		int numRead=0;
		while((numRead=reader.read(buf)) != -1){
		    sb.append(buf, 0, numRead);
		}
		reader.close();
		return sb.toString();
	}
	
	/**
	* load text file as	string
	* @param filePath		file path
	* @return			text interred from file
	*/
	public static String loadFromFile(String filePath) throws IOException {
		return loadFromFile(new File(filePath));
	}
	
	public static String loadFromFile(String filePath, String encoding) throws IOException {
		String srcString = loadFromFile(filePath);
		// The text, already decoded with the platform default charset, is turned back into bytes
		// with that same default and then decoded again as encoding.
		return new String(srcString.getBytes(),encoding);
	}

	public static String loadFromFile(File f, String encoding) throws IOException {
		String srcString = loadFromFile(f);
		return new String(srcString.getBytes(),encoding);
	}

	/**
	 * load text file as String
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static String loadFromStream(InputStream is) throws IOException {
		if (is==null) return null;
		// InputStreamReader uses the platform default charset, and the stream is left open.
		Reader r = new InputStreamReader(is);
		return loadFromReader(r);
	}
	/**
	 * load text file as String
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static StringBuffer loadBufferFromStream(InputStream is) throws IOException {
		if (is==null) return null;
		Reader r = new InputStreamReader(is);
		return loadBufferFromReader(r);
	}

	/**
	 * load text file as String
	 * @param is
	 * @param encoding
	 * @return
	 * @throws IOException
	 */
	public static String loadFromStream(InputStream is, String encoding) throws IOException {
		String srcString = loadFromStream(is);
		return new String(srcString.getBytes(),encoding);
	}

	public static String loadFromReader(Reader r) throws IOException {
		StringBuffer outString = new StringBuffer();

		// The reader is not closed here; the caller keeps ownership of it. A null reader gives
		// null.
		if (r!=null) {
			final char[] buf = new char[2048];
			int charsReaded = -1;
			do {
				charsReaded = r.read(buf);
				if (charsReaded!=-1) outString.append(new String(buf,0,charsReaded));
			} while (charsReaded!=-1);
			return outString.toString();
		}
		return null;
	}
	public static StringBuffer loadBufferFromReader(Reader r) throws IOException {
		StringBuffer outString = new StringBuffer();
		if (r!=null) {
			final char[] buf = new char[2048];
			int charsReaded = -1;
			do {
				charsReaded = r.read(buf);
				if (charsReaded!=-1) outString.append(new String(buf,0,charsReaded));
			} while (charsReaded!=-1);
			return outString;
		}
		return null;
	}
	public static String loadFromReader(Reader r,String encoding) throws IOException {
		String srcString = loadFromReader(r);
		return new String(srcString.getBytes(),encoding);
	}


	/**
	* load text file by columns
	* @param filePath	file path
	* @param delim		delimiter char
	* @return				string[][] loaded
	*/
	public static String[][] loadColumnsFromFile(final String filePath, final char delim) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(ResourcesLoader.getResourceFileAsFile(filePath)));
		List lines = new ArrayList();
		String line = reader.readLine();
		StringTokenizer st = null;
		String[] chunkedLine = null;
		while (line != null) {
			st = new StringTokenizer(line,delim+"");
			chunkedLine = new String[st.countTokens()];
			// i counts down from the starting token count, so chunkedLine.length-i-1 runs 0, 1, 2…
			// while countTokens shrinks. StringTokenizer merges consecutive delimiters, so empty
			// fields vanish and rows can differ in length: "a;;b" gives {"a","b"}.
			for (int i=st.countTokens()-1; i>=0; i--) chunkedLine[chunkedLine.length-i-1] = st.nextToken();
			lines.add(chunkedLine);
			line = reader.readLine();
		}
		reader.close();
		if (!lines.isEmpty()) {
			String[][] outArray = new String[lines.size()][];
			int i = 0;
			Iterator it = lines.iterator();
			while (it.hasNext()) {
				outArray[i] = (String[])it.next();
				i++;
			}
			return outArray;
		}
		// An empty file gives null, not an empty array.
		return null;
	}

	/**
	* save in file the target String
	* @param	filePath	file path
	* @param theString 	text for saving
	*/
	public static void saveToFile(final String filePath, final String theString) throws IOException {
		saveToFile(new File(filePath),theString);
	}

	/**
	* save in file the target String
	* @param f			File
	* @param theString	string to be saved
	*/
	public static void saveToFile(File f, final String theString) throws IOException {
		BufferedReader reader = new BufferedReader(new StringReader(theString));
		// false truncates an existing file. FileWriter encodes with the platform default charset.
		BufferedWriter writer = new BufferedWriter(new FileWriter(f,false));
		String line = reader.readLine();
		while (line != null) {
			// Every line, the last included, ends with "\r\n" whatever terminators the input used.
			// An empty string produces an empty file.
			writer.write(line + "\r\n");
			line = reader.readLine();
		}
		reader.close();
		writer.flush();
		writer.close();
	}
	/**
	* save in file the target String
	* @param filePath	file path
	* @param theString 	text for saving
	*/
	public static void saveBufferToFile(final String filePath, final StringBuffer theString) throws IOException {
		saveToFile(new File(filePath),theString.toString());
	}

	public static String printArrayStrings(final String[] input) {
		StringBuffer result = new StringBuffer();
		result.append('[');
		// For example, {"a","b"} gives "[[a],[b]]". input must not be null.
		for (int i=0;i<input.length;i++){
			result.append('[');
			result.append(input[i]);
			result.append(']');
			if(i<input.length-1)result.append(',');

		}
		result.append(']');
		return result.toString();
	}

	public static StringBuffer printArrayStrings(final String[][] input) {
		StringBuffer resultSB = new StringBuffer();
		resultSB.append('[');
		for (int i = 0; i < input.length; i++) {
			resultSB.append("[[");
			// Each row needs at least two elements, and only the first two are printed:
			// {{"a","b"}} gives "[[[a][b]]]".
			resultSB.append(input[i][0]);
			resultSB.append("][");
			resultSB.append(input[i][1]);
			resultSB.append("]]");
			if (i < input.length - 1) resultSB.append(',');
		}
		resultSB.append(']');
		return resultSB;
	}

	/**
	* return true if the input string is empty (only whitespace characters)
	* @param literal		literal to be analized
	* @return				true if is empty || false if is not empty
	*/
	public static boolean isEmptyString(final String literal){
		if (literal==null) return true;
		boolean isEmpty = true;
		for(int i=0; i<literal.length(); i++)
		{
			// Character.isWhitespace does not count the non-breaking space U+00A0, so a string
			// made of those is not empty.
			if (!Character.isWhitespace(literal.charAt(i)))
			{
				isEmpty = false;
				break;
			}
		}
		return isEmpty;
	}

	/**
	* return true if the input string is empty (only whitespace characters)
	* @param sb		string to be analized
	* @return				true if is empty || false if is not empty
	*/
	public static boolean isEmptyStringBuffer(final StringBuffer sb){
		if (sb==null) return true;
		boolean isEmpty = true;
		for(int i=0; i<sb.length(); i++)
		{
			if (!Character.isWhitespace(sb.charAt(i)))
			{
				isEmpty = false;
				break;
			}
		}
		return isEmpty;
	}


	public static List sortList(List unorderedList) {
		// Collation defaults to the Spanish locale.
		return sortListLocale(unorderedList,"es");
	}

	public static List sortListLocale(List unorderedList,String langLocale) {
		// The list is sorted in place and the same instance is returned. Collator compares
		// Strings, so every element must be a String.
		List orderedList = unorderedList;
		if (orderedList!=null && !orderedList.isEmpty()) {
			// obtenemos el collator oportuno
			Collator esCollator = Collator.getInstance(new Locale(langLocale));
			Collections.sort(orderedList, esCollator);
		}
		return orderedList;
	}

	/**
	* returns a textual representation of Objects included in a map
	* @param theMap		map that keeps objects
	* @return				textual representation of Objects included in map
	*/
	public static String mapObjectsToString(final Map theMap){
		StringBuffer outMap = null;
		if (theMap!=null) {
			// The capacity is a guess of 20 chars per entry.
			outMap = new StringBuffer((theMap.size()*20));
			Iterator itObjects = theMap.entrySet().iterator();
			Map.Entry me;
			while (itObjects.hasNext()) {
				me = (Map.Entry)itObjects.next();
				outMap.append('(');
				// Only values are written and keys are ignored. Every value must be non-null.
				outMap.append(me.getValue().toString());
				outMap.append(')');
				if (itObjects.hasNext()) outMap.append(',');
			}
		}
		return outMap!=null ? outMap.toString() : null;
	}

	/**
	 * Serializes an @Object with Map interface type to String
	 * @param memberValue
	 * @return
	 */
	public static String serializeObjToString(final Object memberValue){
        String outMemberValueStr = null;
        if (memberValue !=null && ReflectionUtils.isMap(memberValue.getClass())) {
          outMemberValueStr="";
          Map theMap= (Map)memberValue;
          Map.Entry me=null;
          for(Iterator mIt= theMap.entrySet().iterator(); mIt.hasNext();){
              me = (Map.Entry)mIt.next();
               // Keys and values are cast to String, and nulls print as "null". Input that is not
               // a map gives null, and an empty map gives "".
               outMemberValueStr= outMemberValueStr + "("+ (String)me.getKey()+ ";"+ (String)me.getValue() + ")"+ (mIt.hasNext() ? "," : "");
            }
        }
        return outMemberValueStr;
	}

	 /**
		* returns a textual representation of Objects included in a map
		* @param theMap		map that keeps objects
		* @return				textual representation of Objects included in map as follows: (key;value)
		*/
	public static String mapToString(final Map theMap){
			StringBuffer outMap = null;
			if (theMap!=null){
				outMap = new StringBuffer(theMap.size()*20);
				outMap.append(serializeToString(theMap));
			}
			return outMap!=null ? outMap.toString() : null;
	}
	 
	 /**
	  * Serializes an @Object with Map interface type to String
	  * @param memberValue
	  * @return
	  */
	 public static String serializeToString(final Object memberValue){
         String outMemberValueStr = null;
         if (memberValue !=null && ReflectionUtils.isMap(memberValue.getClass())) {
           outMemberValueStr="";
           Map theMap= (Map)memberValue;
           Map.Entry me=null;
           if (theMap.entrySet()== null || theMap.entrySet().isEmpty()) return outMemberValueStr;
           
           for(Iterator mIt= theMap.entrySet().iterator(); mIt.hasNext();){
               me = (Map.Entry)mIt.next();
                // Nulls print as "[null]". A map with a=1 and b=null gives "(a;1),(b;[null])", in
                // the map's iteration order.
                outMemberValueStr= outMemberValueStr + "("+ (me.getKey()==null ? "[null]" : (String)me.getKey())+ ";"+ (me.getValue()==null ? "[null]" : (String)me.getValue()) + ")"+ (mIt.hasNext() ? "," : "");
             }
         
         }
         return outMemberValueStr;
 	}
	 

	/**
	 * Obtiene un InputStream (con codificación UTF-8) de un StringBuffer
	 * @param cadena
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static final InputStream getInputStream(final StringBuffer cadena) throws UnsupportedEncodingException {
		return getInputStream(cadena.toString());
	}
	/**
	 * Obtiene un InputStream (con codificación UTF-8) de un string
	 * @param cadena
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static final InputStream getInputStream(final String cadena) throws UnsupportedEncodingException
	{
		// Every Java platform supports UTF-8, so the declared exception is not raised in practice.
		return new ByteArrayInputStream (cadena.getBytes("UTF-8"));
	}

	/**
	 * Completa por la derecha con el caracter especificado, según tamaño.
	 * @param cadena
	 * @param length
	 * @param value
	 * @return
	 */
	public static String fillRight(String cadena, int length, String value) {
        while (cadena.length()<length) cadena+=value;
        // value is appended whole, so the result can pass length: fillRight("ab",5,"xy") gives
        // "abxyxy".
        return cadena;
    }

	/**
	 * Completa por la izquierda con el caracter especificado, según tamaño.
	 * @param cadena
	 * @param length
	 * @param value
	 * @return
	 */
	public static String fillLeft(String cadena, int length, String value) {
        while (cadena.length()<length) cadena=value+cadena;
        // value is prepended whole, so fillLeft("ab",5,"xy") gives "xyxyab".
        return cadena;
    }
	
	public static void main(String[] args){
		try {
			long t1 = System.currentTimeMillis();
			for(int times=0;times<1;times++){
				Map varValues = new HashMap(4);
				varValues.put("METADATA_TABLE","TABLE");
				varValues.put("METADATAFIELD","TRANSLATE(UPPER($METADATA_TABLE$.$METADATACOLNAME$),'ÁÉÍÓÚ','AEIOU')");
				varValues.put("OPERATOR","LIKE");
				varValues.put("METADATAVALUE","TRANSLATE($METADATAVALUE$,'ÁÉÍÓÚ','AEIOU')");
				R01FLog.to("r01f.test").fine(">>>>>"+replaceVariableValues("$METADATAFIELD$ $OPERATOR$ $METADATAVALUE$",'$',varValues,true));
			}
			long t2 = System.currentTimeMillis();
			R01FLog.to("r01f.test").fine("\r\n\r\nTime Elapsed: "+(t2-t1)/1000+"sg - "+(t2-t1)+"msg");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
