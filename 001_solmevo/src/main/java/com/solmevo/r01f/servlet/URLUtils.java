package com.solmevo.r01f.servlet;

/**
 * Utilidades para las rutas de las peticiones, de la forma /contexto/carpeta/pagina.jsp
 * (el primer segmento es el contexto del war)
 */
public class URLUtils {
	/**
	 * Normaliza la ruta: las barras '\' pasan a ser '/'
	 * @param path la ruta
	 * @return la ruta normalizada
	 */
	public static String normalize(final String path) {
		return path.replace('\\','/');
	}
	/**
	 * Contexto de la ruta: /ctx/a/b.jsp -> /ctx
	 * @param path la ruta normalizada
	 * @return el primer segmento de la ruta
	 */
	public static String getContextPath(final String path) {
		int pos = path.indexOf('/',1);
		return pos > 0 ? path.substring(0,pos) : path;
	}
	/**
	 * Ruta dentro del contexto sin la barra inicial: /ctx/a/b.jsp -> a/b.jsp
	 * @param path la ruta normalizada
	 * @return la ruta tras el contexto
	 */
	public static String getFileName(final String path) {
		return getPathWithoutContext(path).substring(1);
	}
	/**
	 * Ruta dentro del contexto: /ctx/a/b.jsp -> /a/b.jsp
	 * @param path la ruta normalizada
	 * @return la ruta tras el contexto, empezando por /
	 */
	public static String getPathWithoutContext(final String path) {
		int pos = path.indexOf('/',1);
		return pos > 0 ? path.substring(pos) : "/";
	}
}
