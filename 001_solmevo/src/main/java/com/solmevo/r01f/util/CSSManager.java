/*
 * Fills a CSS template with values from the map through StringUtils.replaceVariableValues; the
 * two-argument form uses "$" as the separator.
 */
package com.solmevo.r01f.util;

import java.util.Map;

public class CSSManager 
{
	public static String getCSS(Map variable, String cssTemplate, String separador)
    {
		return StringUtils.replaceVariableValues(cssTemplate,separador,variable);
    }
	
	public static String getCSS(Map variable, String cssTemplate)
    {
		return StringUtils.replaceVariableValues(cssTemplate,"$",variable);
    }
  
}
