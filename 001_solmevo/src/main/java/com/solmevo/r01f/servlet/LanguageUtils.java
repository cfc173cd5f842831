package com.solmevo.r01f.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class LanguageUtils {
	public static final String LANGUAGE = "r01fLang";
	public static final String LANGUAGE_ES = "es";
	public static final String LANGUAGE_EU = "eu";
	
	public static String getLanguage(HttpServletRequest req,boolean useSession) {
		String outLanguage = null;
		outLanguage = req.getParameter(LANGUAGE);
		if (outLanguage != null && useSession) {
			/** Si useSession debemos guardar el parámetro en sesión */
			HttpSession ses = req.getSession(true);			
			ses.setAttribute(LANGUAGE,outLanguage);
			return outLanguage;
		} else {
			/** Si no viene el parámetro y useSession usar el anterior de sesión */
			if (outLanguage == null && useSession) {
				HttpSession ses = req.getSession();
				outLanguage = (String) ses.getAttribute(LANGUAGE);
				if (outLanguage != null) return outLanguage;
			}
			/** Sin sesión se usa el parámetro si viene */
			if (outLanguage != null) return outLanguage;
		}
		/** El defecto es el ES */
		return LANGUAGE_ES;
	}
}
