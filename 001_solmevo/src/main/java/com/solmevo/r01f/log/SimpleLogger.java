package com.solmevo.r01f.log;

/**
 * Log sencillo a un destino (ej: un fichero) que se abre con start y se cierra con stop
 */
public interface SimpleLogger {
	public void start();
	public void write(String text);
	public void writeln(String text);
	public void writeln();
	public void stop();
}
