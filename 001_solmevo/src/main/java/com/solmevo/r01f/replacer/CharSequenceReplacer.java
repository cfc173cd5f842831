package com.solmevo.r01f.replacer;

import java.util.Map;

/**
 * Sustituye texto dentro de una secuencia de caracteres
 */
public interface CharSequenceReplacer {
	/**
	 * @param context contexto compartido durante todo el proceso
	 * @param charSeq texto original
	 * @return el texto sustituido
	 */
	public CharSequence doReplace(Map context, CharSequence charSeq);
}
