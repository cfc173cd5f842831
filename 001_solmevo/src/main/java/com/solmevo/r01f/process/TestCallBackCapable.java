/*
 * Test callback that logs to the r01f.test logger whatever reaches it: a completion message, a
 * response object, or an exception's stack trace on standard output. TestJobManager looks up
 * operationCompleted by reflection and hands it to a job as its callback method.
 */
package com.solmevo.r01f.process;

import com.solmevo.r01f.log.R01FLog;

/**
 * Clase de prueba
 */
public class TestCallBackCapable 
implements CallBackCapable {
	/**
	 * Notificación de operación completada
	 */
	public void operationCompleted(String msg) {
		// Logs the current thread's name both before and after the message, so each line shows
		// which thread delivered it.
		R01FLog.to("r01f.test").fine(new StringBuilder("\t")
									 .append(Thread.currentThread().getName())
									 .append(">>Operation Completed:\t")
									 .append(msg)
									 .append(" - ").append(Thread.currentThread().getName())
									 .toString());		
	}
	/**
	 * @see com.solmevo.r01f.process.CallBackCapable#receiveException(java.lang.Throwable)
	 */
	@Override
	public void receiveException(Throwable excep) {
		excep.printStackTrace(System.out);	
	}
	/**
	 * @see com.solmevo.r01f.process.CallBackCapable#receiveResponse(java.lang.Object)
	 */
	@Override
	public void receiveResponse(Object asyncRespObj) {
		R01FLog.to("r01f.test").fine(new StringBuilder("\t")
												   .append(Thread.currentThread().getName())
												   .append(">>Respuesta Recibida:\t")
												   .append(asyncRespObj)
												   .toString());
	}
}
