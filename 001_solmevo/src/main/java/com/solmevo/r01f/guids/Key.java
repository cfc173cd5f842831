package com.solmevo.r01f.guids;

import java.io.Serializable;

/**
 * Contador de un número fijo de bytes que se representa en hexadecimal (dos caracteres por byte)
 */
public class Key implements Serializable {

	private static final long serialVersionUID = 1L;

	private final byte[] _bytes;

	/**
	 * Crea una clave a cero
	 * @param numBytes número de bytes de la clave
	 */
	public Key(final int numBytes) {
		_bytes = new byte[numBytes];
	}
	/**
	 * Incrementa la clave en uno
	 * @return false si la clave se ha desbordado (ha vuelto a cero)
	 */
	public boolean increment() {
		for (int i = _bytes.length - 1; i >= 0; i--) {
			if (++_bytes[i] != 0) return true;
		}
		return false;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(_bytes.length * 2);
		for (int i = 0; i < _bytes.length; i++) {
			sb.append(Character.forDigit((_bytes[i] >> 4) & 0xF,16)).append(Character.forDigit(_bytes[i] & 0xF,16));
		}
		return sb.toString();
	}
}
