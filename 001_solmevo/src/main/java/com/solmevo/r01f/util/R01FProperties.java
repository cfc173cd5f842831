/*
 * Builds web resource paths for an application from XMLProperties entries looked up by application
 * code. A root path, a directory for the kind of resource and the resource's own entry are joined
 * in that order, while HTML entries are returned without any prefix.
 */
package com.solmevo.r01f.util;

import com.solmevo.r01f.xmlproperties.XMLProperties;

public class R01FProperties extends XMLProperties {

	public static String getImage(String appCode,String image) {
		String appHead = XMLProperties.getProperty(appCode,"webApps/htmlRootPath");
		String imagesDir = XMLProperties.getProperty(appCode,"webApps/imagesDir");
		// A missing root or directory entry is replaced by an empty string, so with root "/web/",
		// no imagesDir and entry "logo.gif" the result is "/web/logo.gif".
		String imagePath = (appHead == null ? "" : appHead) + 
			(imagesDir == null ? "" : imagesDir) + 
				XMLProperties.getProperty(appCode,"webApps/images/" + image);
		return imagePath;		
	}
	
	public static String getScript(String appCode,String script) {
		String appHead = XMLProperties.getProperty(appCode,"webApps/htmlRootPath");
		String scriptsDir = XMLProperties.getProperty(appCode,"webApps/scriptsDir");
		String scriptPath = (appHead == null ? "" : appHead) + 
			(scriptsDir == null ? "" : scriptsDir) + 
				XMLProperties.getProperty(appCode,"webApps/scripts/" + script);
		return scriptPath;		
	}	
	
	public static String getStyle(String appCode,String style) {
		String appHead = XMLProperties.getProperty(appCode,"webApps/htmlRootPath");
		String stylesDir = XMLProperties.getProperty(appCode,"webApps/stylesDir");
		String stylePath = (appHead == null ? "" : appHead) + 
			(stylesDir == null ? "" : stylesDir) + 
				XMLProperties.getProperty(appCode,"webApps/styles/" + style);
		return stylePath;		
	}	
	
	public static String getHtmls(String appCode,String htmls) {
		// No root path or directory is added here, so the entry is returned exactly as read.
		String htmlPath = XMLProperties.getProperty(appCode,"webApps/htmls/" + htmls);		
		return htmlPath;		
	}
}
