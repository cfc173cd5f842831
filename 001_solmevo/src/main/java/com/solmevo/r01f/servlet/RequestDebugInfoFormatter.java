/*
 * Builds a plain-text dump of a servlet request for debugging, one "label: value" line per item.
 * The HttpServletRequest overload takes the ServletRequest overload's text as its starting point,
 * then appends headers, cookies and the session id. Session attribute values are written to the
 * "r01f.servlet" logger at finest level rather than into the returned string.
 */
package com.solmevo.r01f.servlet;

import com.solmevo.r01f.log.R01FLog;

import java.util.Enumeration;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class RequestDebugInfoFormatter {
	/**
	 * Crea un string con info de servletRequest
	 * @return la info de depuracion
	 */
	public static String composeDebugInfo(ServletRequest request) {
		StringBuffer debugInfo = new StringBuffer("");
		debugInfo.append("Character Encoding: " + request.getCharacterEncoding() + "\n");
		debugInfo.append("Content-Length: " + request.getContentLength() + "\n");
		debugInfo.append("Content-Type: " + request.getContentType() + "\n");
		// Protocol and scheme are joined with no separator, so HTTP/1.1 over http prints as
		// "HTTP/1.1http".
		debugInfo.append("Protocol/Scheme: " + request.getProtocol() + request.getScheme() + "\n");
		debugInfo.append("Remote Addr/Host/Server Name: " + request.getRemoteAddr() + " " + request.getRemoteHost() + " " + request.getServerName() + "\n");
		debugInfo.append("Server Port: " + request.getServerPort() + "\n");

		debugInfo.append("-----Request Attributes-----" + "\n");
		String auxName = null;
		// Each attribute is printed as its name, its value's class name in parentheses, and the
		// value's toString().
		for (Enumeration en = request.getAttributeNames(); en.hasMoreElements();) {
			auxName = (String) en.nextElement();
			debugInfo.append("    " + auxName + ": (" + request.getAttribute(auxName).getClass().getName() + ")" + request.getAttribute(auxName).toString() + "\n");
		}	
		debugInfo.append("-----Request Parameters-----" + "\n");
		Map.Entry currEntry = null;	
		return debugInfo.toString();
	}
	
	/**
	 * Crea un string con info de httpServletrequest
	 * @return la info de depuracion
	 */
	public static String composeDebugInfo(HttpServletRequest req) {
		// The cast makes Java pick the ServletRequest overload; without it the call would resolve
		// to this same method and recurse without end.
		StringBuffer debugInfo = new StringBuffer(composeDebugInfo((ServletRequest) req));
		debugInfo.append("-----Headers-----" + "\n");
		String currHeaderName = null;
		for (Enumeration en = req.getHeaderNames();en.hasMoreElements();) {
			currHeaderName = (String) en.nextElement();
			debugInfo.append("    " + currHeaderName +  " = " + req.getHeader(currHeaderName) + "\n");		
		}
		debugInfo.append("-----Cookies-----" + "\n");
		Cookie[] cookies = null;
		cookies = req.getCookies();
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				// Each cookie is printed as "[domain]:name= value", for example
				// "[null]:JSESSIONID= abc" when no domain is set.
				debugInfo.append ("    [" + cookies[i].getDomain() + "]:" + cookies[i].getName() + "= " + cookies[i].getValue() + "\n");
			}
		}
		
		debugInfo.append("-----Session-----" + "\n");
		// The no-argument getSession() creates a session when the request has none, so building
		// this dump can start a new session.
		HttpSession ses = req.getSession();
		if (ses == null) {
			debugInfo.append("    No hay Session" + "\n");
		} else {
			debugInfo.append("    " + "Session id: " + ses.getId() + "\n");
			
			if (ses.getAttributeNames() != null) {
					String currAttrName = null;
					Object currAttrValue = null;
							
					// Los atributos de sesion se envian al log, no al string devuelto
					for (Enumeration en = ses.getAttributeNames();en.hasMoreElements();) {
						currAttrName = (String) en.nextElement();
						currAttrValue = (Object) ses.getAttribute(currAttrName);
						R01FLog.getLogger("r01f.servlet").finest("    " + currAttrName +  ": (" + currAttrValue.getClass().getName() + "): " + currAttrValue.toString() + "\n");
					}
			}
		}		
		return debugInfo.toString();
	}	
}
