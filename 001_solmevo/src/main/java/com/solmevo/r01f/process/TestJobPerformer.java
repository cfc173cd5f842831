/*
 * Test job body: diHola logs the running thread's name, sleeps two seconds to simulate long work,
 * logs again, and returns the message given to the constructor.
 */
package com.solmevo.r01f.process;

import com.solmevo.r01f.log.R01FLog;

/**
 * Clase de prueba
 */
public class TestJobPerformer {
	private String message;
	public TestJobPerformer() {}
	public TestJobPerformer(final String newStr)  {
		message = newStr;
	}
	public String diHola() {
		try {
			R01FLog.to("r01f.test").fine(new StringBuilder("...Comienza la ejecución del trabajo: ")
										  			.append(Thread.currentThread().getName())
										  			.toString());
			// Simular un trabajo largo
			Thread.sleep(2000);	
			R01FLog.to("r01f.test").fine(new StringBuilder("...Trabajo ejecutado: ")
					  	.append(Thread.currentThread().getName())
					  	.toString());
		} catch(Exception ex) {
			ex.printStackTrace(System.out);
		}
		// Returns the message even when the sleep is interrupted; after the no-argument
		// constructor this is null.
		return message;
	}
} // Fin de la clase
