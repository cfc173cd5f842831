/*
 * Captures what printStackTrace writes, causes included, as a String via an in-memory byte stream.
 */
package com.solmevo.r01f.exceptions;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public abstract class ExceptionUtils {
	/**
	 * Transforma la traza asociada a la propia excepcion
	 */
	public static String serializeExceptionStackTrace(final Throwable th) {
		// Null gives an empty string.
		if (th == null) return "";

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(bos);
		th.printStackTrace(ps);

		return bos.toString();
	}	
}
