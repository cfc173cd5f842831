package com.solmevo.r01f.util;

/**
 * Utilidades numéricas: manejo de bits de un entero y validación de números
 */
public abstract class NumberUtils {
	/**
	 * Obtiene el valor de un bit (la posición 0 es el bit menos significativo)
	 */
	public static boolean getBit(final int value,final int pos) {
		return (value & (1 << pos)) != 0;
	}
	/**
	 * Pone a uno un bit (la posición 0 es el bit menos significativo)
	 */
	public static int setBit(final int value,final int pos) {
		return value | (1 << pos);
	}
	/**
	 * Pone a cero un bit (la posición 0 es el bit menos significativo)
	 */
	public static int clearBit(final int value,final int pos) {
		return value & ~(1 << pos);
	}
	/**
	 * Indica si una cadena es un número entero (long)
	 */
	public static boolean isLong(final String str) {
		if (str == null) return false;
		try {
			Long.parseLong(str.trim());
			return true;
		} catch (NumberFormatException nfEx) {
			return false;
		}
	}
}
