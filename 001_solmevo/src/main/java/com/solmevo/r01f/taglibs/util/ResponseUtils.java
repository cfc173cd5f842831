package com.solmevo.r01f.taglibs.util;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Helpers that write custom tag output to the page's current JspWriter.
 */
public class ResponseUtils {
	/**
	 * Escribe texto a la salida del TAG
	 * @param pageContext PageContext del TAG
	 * @param text Texto a escribir
	 * @throws JspException
	 */
	public static void write(final PageContext pageContext,final String text) throws JspException  {
		JspWriter writer = pageContext.getOut();
		try {
			writer.print(text);
		} catch(IOException ioEx) {
			// The IOException becomes a JspException holding only its toString text; it is not
			// attached as the cause.
			throw new JspException("Error al escribir en la salida del custom tag: " + ioEx.toString());
		}
	}
	/**
	 * Escribe texto a la salida del TAG
	 * @param pageContext PageContext del TAG
	 * @param text Texto a escribir
	 */
	public static void write(final PageContext pageContext,final StringBuffer text) throws JspException  {
		ResponseUtils.write(pageContext,text.toString());
	}
}
