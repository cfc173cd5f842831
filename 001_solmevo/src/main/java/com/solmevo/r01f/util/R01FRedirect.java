package com.solmevo.r01f.util;

import com.solmevo.r01f.log.R01FLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Sends a POST to a URL and returns the response body as one string.
 */
public class R01FRedirect {
	static String searchSession = null;
	private final static String moduleName = "r01f.util";

	/**
	 * Method used to redirect into other jsp.
	 * @param urlDest New destination.
	 * @param _request HttpServletRequest.
	 * @return JSP output.
	 */
	public static String irJSP(String urlDest, HttpServletRequest _request) throws java.lang.Exception {
		// An empty client name makes the session attribute plain "searchSession".
		return irJSP(new HashMap(), urlDest, _request, "");
	}

	/**
	 * Method used to redirect into other jsp.
	 * @param attrib Attributes that we want to send.
	 * @param urlDest New destination.
	 * @param _request HttpServletRequest.
	 * @return JSP output.
	 */
	public static String irJSP(HashMap attrib, String urlDest, HttpServletRequest _request) throws java.lang.Exception {
		return irJSP(attrib, urlDest, _request, "");
	}

	/**
	 * Method used to redirect into other jsp.
	 * @param urlDest New destination.
	 * @return JSP output.
	 */
	public static String irJSP(String urlDest) throws java.lang.Exception {
		return irJSP(new HashMap(), urlDest);
	}

	/**
	 * Method used to redirect into other jsp.
	 * @param attrib Attributes that we want to send.
	 * @param urlDest New destination.
	 * @return JSP output.
	 */
	public static String irJSP(HashMap attrib, String urlDest) throws java.lang.Exception {
		// Attributes go out as request headers, not as form parameters. Keys and values must be
		// Strings or the casts fail.
		Iterator en = attrib.keySet().iterator();
		URL apExterna = new URL(urlDest);
		URLConnection connection = apExterna.openConnection();
		InputStream serverInput = null;
		String param = "";

		while (en.hasNext()) {
			String key = (String) en.next();

			connection.setRequestProperty(key, (String) attrib.get(key));
		}

		// Only HTTP URLs work here; any other connection type fails this cast.
		HttpURLConnection httpConnection = (HttpURLConnection) connection;
		httpConnection.setRequestMethod("POST");

		new R01FClientHttpRequest(connection);
		httpConnection.setDoOutput(true);

		OutputStreamWriter ow = new OutputStreamWriter(connection.getOutputStream());
		Writer out = new BufferedWriter(ow);
		// param is always empty, so the POST body is empty.
		out.write(param);
		out.flush();
		out.close();

		serverInput = httpConnection.getInputStream();

		BufferedReader in = new BufferedReader(new InputStreamReader(serverInput));
		String html = "";
		String inputLine;

		// readLine drops line terminators, so lines are joined with no separator.
		while ((inputLine = in.readLine()) != null)
			html += inputLine;

		in.close();

		return html;
	}

	public static String irJSP(HashMap attrib, String urlDest, HttpServletRequest _request,String clientName)
		throws java.lang.Exception {
		Iterator en = attrib.keySet().iterator();
		URL apExterna = new URL(urlDest);
		URLConnection connection = apExterna.openConnection();
		InputStream serverInput = null;
		String param = "";

		while (en.hasNext()) {
			String key = (String) en.next();
			connection.setRequestProperty(key, (String) attrib.get(key));
		}

		HttpSession session = _request.getSession();

		// A cookie is kept per clientName and sent back so the remote search session is reused
		// across calls.
		String searchSession = (String) session.getAttribute("searchSession" + clientName);

		if (searchSession != null)
			connection.setRequestProperty("cookie", searchSession);

		HttpURLConnection httpConnection = (HttpURLConnection) connection;
		httpConnection.setRequestMethod("POST");

		new R01FClientHttpRequest(connection);
		httpConnection.setDoOutput(true);

		OutputStreamWriter ow = new OutputStreamWriter(connection.getOutputStream());
		Writer out = new BufferedWriter(ow);
		out.write(param);
		out.flush();
		out.close();

		serverInput = httpConnection.getInputStream();

		String str_session = "";
		int i = 1;

		// Se recorren las cabeceras de la respuesta buscando la cookie de sesion del buscador
		while (str_session != null) {
			str_session = connection.getHeaderFieldKey(i);

			if (str_session != null
				&& str_session.compareTo("Set-Cookie") == 0) {
				str_session = connection.getHeaderField(i);

				// The cookie name before '=' is lowercased for the comparison. A header with no
				// '=' throws StringIndexOutOfBoundsException.
				String key =
					str_session.substring(
						0,
						str_session.indexOf("="));
				key = key.toLowerCase();
				if (key.compareTo("r01ksearchenginewarcookie") == 0) {
					// Keeps "name=value" up to the first ';' and drops attributes. Example:
					// "r01kSearchEngineWarCookie=abc; Path=/" becomes
					// "r01kSearchEngineWarCookie=abc".
					searchSession =
						str_session.substring(
							0,
							str_session.indexOf(";"));
					session.setAttribute("searchSession" + clientName, searchSession);
				}
			}

			i++;
		}

		if (session == null) {
			R01FLog.to(moduleName).finer("Caducada");
		}

		BufferedReader in = new BufferedReader(new InputStreamReader(serverInput));
		String html = "";
		String inputLine;

		while ((inputLine = in.readLine()) != null)
			html += inputLine;

		in.close();

		return html;
	}

	/**
	 * Prints the part of the cookie after the first '='.
	 */
	public static void main(String[] args) {
		String cookie ="r01kSearchEngineWarCookie=SESSION_ID_PLACEHOLDER";
		R01FLog.to("r01f.test").fine(cookie.substring(cookie.indexOf("=") + 1));
	}
	
}
