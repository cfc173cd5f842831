package com.solmevo.r01f.io.filters;

import java.io.IOException;

/**
 * Escuchador de las directivas que encuentra un {@link DirectiveFilterReader}
 */
public interface DirectiveListener {
	/**
	 * Procesa una directiva
	 * @param directiveText el texto de la directiva, delimitadores incluidos
	 * @param index posicion en el texto original
	 * @return el texto que sustituye a la directiva; null o vacio elimina la directiva
	 * @throws IOException
	 */
	public char[] processDirective(String directiveText, long index) throws IOException;
}
