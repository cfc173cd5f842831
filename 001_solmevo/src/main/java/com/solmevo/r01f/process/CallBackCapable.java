package com.solmevo.r01f.process;

/**
 * Interface para objetos que pueden recibir un callback
 */
public interface CallBackCapable {
	/**
	 * Método invocado para recibir una respuesta (callback)
	 * @param obj Objeto respuesta
	 */
	public void receiveResponse(final Object obj);
	/**
	 * Método invocado para recibir la excepción producida al realizar la petición (callback)
	 * @param throwable La excepción producida
	 */
	public void receiveException(final Throwable throwable);		
} // Fin de la interface CallBackCapable
