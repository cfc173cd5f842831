package com.solmevo.r01f.servlet;

import com.solmevo.r01f.file.DirectoryExtractor;
import com.solmevo.r01f.log.R01FLog;

import java.io.File;
import java.io.FileFilter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class JspRegisterGenerator {
	
	private static String _fileSeparator = System.getProperty("file.separator");
	
	/**
	 * Dada las rutas relativas o completas de los JSPs (depende de los parametros que se pasen)
	 * devuelve un string con los registros de los JSPs que haya en el directorio para el web.xml:
	 * un elemento <servlet> (servlet-name y jsp-file) y un elemento <servlet-mapping>
	 * (servlet-name y url-pattern) por cada JSP
	 * 
	 * @param jspDocRoot Root de los JSPs del WEBAPP (p.e. D:\ejie\aplic\p85\html\)
	 * @param webAppRoot Raiz del WEBAPP (p.e. D:\ejie\aplic\p85\)
	 * @param webAppRootRelativeJspDocRoot Root de los jsps en rutas relativas a la raiz del webapp (p.e. \html\)
	 * @return las definiciones y los mappings de los servlets concatenados
	 */
	public String generateJspRegisterTagsAsString (String jspDocRoot,String webAppRoot,String webAppRootRelativeJspDocRoot) {
		Map tagsMap = _generateJspRegisterTags(jspDocRoot,webAppRoot,webAppRootRelativeJspDocRoot);
		StringBuffer sb = new StringBuffer("");
		if (tagsMap != null) {
			if (tagsMap.get("servletDefs") != null) {
				Iterator it = ((Map) tagsMap.get("servletDefs")).values().iterator();
				while (it.hasNext()) sb.append((String)it.next());
			}
			if (tagsMap.get("servletMappings") != null) {
				Iterator it = ((Map) tagsMap.get("servletMappings")).values().iterator();
				while (it.hasNext()) sb.append((String)it.next());				
			}
			return sb.toString();
		} else return "";
	}
	/**
	 * Genera el Map
	 * @param jspDocRoot
	 * @param webAppRoot
	 * @param webAppRelativeJspDocRoot
	 * @return Map con los maps "servletDefs" y "servletMappings"
	 */
	public Map generateJspRegisterTags (String jspDocRoot,String webAppRoot,String webAppRelativeJspDocRoot) {
		return _generateJspRegisterTags(jspDocRoot,webAppRoot,webAppRelativeJspDocRoot);
	}
	/**
	 * Hace todo el trabajo
	 * @param jspDocRoot
	 * @param webAppRoot
	 * @param webAppRelativeJspDocRoot
	 * @return Map con los maps "servletDefs" y "servletMappings"
	 */
	private Map _generateJspRegisterTags (String jspDocRoot,String webAppRoot,String webAppRelativeJspDocRoot) {
		Map outMap = new HashMap();
		Map servletDefs = new HashMap(), servletMappings = new HashMap();
		outMap.put("servletDefs",servletDefs);
		outMap.put("servletMappings",servletMappings);
		
		
		// 1º- Comprobar las barras finales
		jspDocRoot = this._rTrimFinalFileSeparator(jspDocRoot);
		webAppRoot = this._rTrimFinalFileSeparator(webAppRoot);
		webAppRelativeJspDocRoot = this._trimFinalFileSeparator(webAppRelativeJspDocRoot);
				
		R01FLog.getLogger("r01f.util").finest("Raiz de los documentos JSP: " + jspDocRoot);
		R01FLog.getLogger("r01f.util").finest("Raiz del WEBAPP: " + webAppRoot);
		R01FLog.getLogger("r01f.util").finest("Raiz relativa al WEBAPP de los JSP: " + webAppRelativeJspDocRoot);
		
		// 2º- Obtener la colección de ficheros JSP que haya dentro del root de los JSPs (jspDocRoot)
		// Filtro para obtener los JSP dentro del jspDocRoot
		FileFilter jspFilter = new FileFilter() {
			public boolean accept(File file) {
				return file.getName().endsWith(".jsp");
			}
		};
		DirectoryExtractor dw = new DirectoryExtractor(jspDocRoot);
		Collection files = dw.getFilesAndDirectories(jspFilter);
		
		// 3º- Para cada JSP obtener el servlet name y el path relativo al webapp
		if (files != null && !files.isEmpty()) {
			Iterator it = files.iterator();
			while (it.hasNext()) {
				File currJspFile = (File) it.next();
				String currJspName = currJspFile.getName().trim();
				String currJspServletName = this._getServletName(currJspFile,webAppRoot,webAppRelativeJspDocRoot);
				String currJspWebAppRelativePath = _fileSeparator + this._getRelativeJspPath(currJspFile,webAppRoot,webAppRelativeJspDocRoot,true);
				String currJspContextRelativePath = this._getRelativeJspPath(currJspFile,webAppRoot,webAppRelativeJspDocRoot,false);
				
				
				/** ----- Servlet def ----- */
				StringBuffer sbServletDef = new StringBuffer("");
				sbServletDef.append("<servlet>\r\n");
				sbServletDef.append("\t<servlet-name>" + currJspServletName + "</servlet-name>\r\n");
				sbServletDef.append("\t<jsp-file>" + currJspWebAppRelativePath + "</jsp-file>\r\n");
				sbServletDef.append("</servlet>\r\n");			
			
				servletDefs.put(currJspContextRelativePath,sbServletDef.toString());
				
				/** ----- Servlet mapping ----- */
				StringBuffer sbServletMapping = new StringBuffer("");
				sbServletMapping.append("<servlet-mapping>\r\n");
				sbServletMapping.append("\t<servlet-name>" + currJspServletName + "</servlet-name>\r\n");
				sbServletMapping.append("\t<url-pattern>/" + currJspContextRelativePath + "</url-pattern>\r\n");
				sbServletMapping.append("</servlet-mapping>\r\n");
			
				servletMappings.put (currJspContextRelativePath,sbServletMapping.toString());
			}
			return outMap;
		} else {
			return outMap;
		}		
	}

	
	private String _getRelativeJspPath (File file,String webAppRoot,String webAppRelativeJspDocRoot,boolean webAppRelative) {
		String jspRelativePath = "";
		
		if (webAppRelative) jspRelativePath = webAppRelativeJspDocRoot + _fileSeparator;		
		
		StringTokenizer st = new StringTokenizer(file.getAbsolutePath(),_fileSeparator);
		String currPath = file.getAbsolutePath().startsWith(_fileSeparator) ? _fileSeparator : "";	// el tokenizer no da la raiz (Unix)
		while (st.hasMoreTokens()) {
			currPath += st.nextToken() + _fileSeparator;
			if (currPath.equals(webAppRoot + _fileSeparator + webAppRelativeJspDocRoot + _fileSeparator)) break;
		}
		while (st.hasMoreTokens()) {
			String currToken = st.nextToken();
			if (currToken.endsWith(".jsp")) {
				jspRelativePath += currToken;
			} else {
				jspRelativePath += currToken + _fileSeparator;				
			}
		}
		
		return jspRelativePath;
	}
	
	private String _getServletName (File file,String webAppRoot,String webAppRelativeJspDocRoot) {
		String servletName = "";
		StringTokenizer st = new StringTokenizer(file.getAbsolutePath(),_fileSeparator);
		String currPath = file.getAbsolutePath().startsWith(_fileSeparator) ? _fileSeparator : "";	// el tokenizer no da la raiz (Unix)
		while (st.hasMoreTokens()) {
			currPath += st.nextToken() + _fileSeparator;
			if (currPath.equals(webAppRoot + _fileSeparator + webAppRelativeJspDocRoot + _fileSeparator)) break;
		}
		while (st.hasMoreTokens()) {
			String currToken = st.nextToken();
			if (currToken.endsWith(".jsp")) {
				servletName += currToken.substring(0,currToken.length() - 4);
			} else {
				servletName += currToken;				
			}
		}			
		
		return servletName;		
	}
	
    private String _trimFinalFileSeparator(String path) {
    	/** 1º- Comprobar el final */
        String trimmedPath = path;		
        trimmedPath = this._rTrimFinalFileSeparator(trimmedPath);
    	
    	/** 2º- Comprobar el inicio */        
        return this._lTrimFinalFileSeparator(trimmedPath);
    }
    /**
     * Si la ruta termina con el fileSeparator elimina el fileSeparator
     * @param path ruta que se quiere cambiar
     * @return ruta sin fileSeparator final
     */
    private String _rTrimFinalFileSeparator(String path) {
        String trimmedPath = path.trim();		
        if (!trimmedPath.endsWith(_fileSeparator)) return trimmedPath;
        int pos = trimmedPath.lastIndexOf(_fileSeparator);
        return trimmedPath.substring(0,pos);
    }
    /**
     * Si la ruta comienza con el fileSeparator elimina el fileSeparator
     * @param path ruta que se quiere cambiar
     * @return ruta sin fileSeparator inicial
     */
    private String _lTrimFinalFileSeparator(String path) {
        String trimmedPath = path.trim();		
        if (!trimmedPath.startsWith(_fileSeparator)) return trimmedPath;
        int pos = trimmedPath.indexOf(_fileSeparator);
        return trimmedPath.substring(pos + 1);
    }	
	public static void main (String[] argv) {
		try {
			JspRegisterGenerator jspReg = new JspRegisterGenerator();
			R01FLog.to("r01f.test").fine(jspReg.generateJspRegisterTagsAsString("d:\\ejie\\aplic\\p85\\html\\","d:\\ejie\\aplic\\p85\\","\\html\\"));
		} catch (Throwable t) {
			R01FLog.to("r01f.test").fine(t.toString());
			t.printStackTrace(System.out);
		}
		System.exit(0);
	}
}
