package com.solmevo.r01f.io.filters;

/**
 * Escuchador de los eventos de un {@link CircularCharBuffer}
 */
public interface BufferEventListener {
	/**
	 * Se ha leido todo el contenido del buffer
	 */
	public void bufferEmpty();
	/**
	 * Una escritura ha llenado el buffer
	 */
	public void bufferFull();
}
