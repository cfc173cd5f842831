package com.solmevo.r01f.rpcdispatcher;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Token de las llamadas RPC (evita el re-envío de un formulario): el token vigente se guarda en la sesión,
 * las páginas lo envían en el parámetro RPCToken y tras cada llamada válida se genera uno nuevo
 */
public class RPCTokenManager {
	private static final String TOKEN_SESSION_ATTR = "com.solmevo.r01f.rpcdispatcher.RPCTOKEN";

	/**
	 * @return true si el parámetro RPCToken coincide con el token de la sesión
	 */
	public static boolean isTokenValid(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		if (session == null) return false;
		String token = (String)session.getAttribute(TOKEN_SESSION_ATTR);
		return token != null && token.equals(request.getParameter("RPCToken"));
	}
	/**
	 * Genera un nuevo token y lo guarda en la sesión
	 * @return el token
	 */
	public static String generateToken(HttpServletRequest request) {
		String token = UUID.randomUUID().toString();
		request.getSession(true).setAttribute(TOKEN_SESSION_ATTR,token);
		return token;
	}
	/**
	 * @return el token de la sesión (se genera si no hay)
	 */
	public static String getToken(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		String token = session != null ? (String)session.getAttribute(TOKEN_SESSION_ATTR) : null;
		return token != null ? token : generateToken(request);
	}
}
