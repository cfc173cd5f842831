package com.solmevo.r01f.process;

import com.solmevo.r01f.log.R01FLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Clase de prueba
 */
public class TestJobManager {
	/**
	 * The ten runs share the singleton JobManager, so its threads are reused from one run to the
	 * next.
	 */
	public static void main(String[] args) {
		try {		
			// [1] - Comienzo de las pruebas
			long t1 = System.currentTimeMillis();
			// [2] - Statistics
			JobManager.Stats stats = null;
			// [3] - El número de veces que se va a ejecutar el test
			int testTimes = 10;
			
			// [3] - Inicializar las pruebas
			for (int times=0;times< testTimes;times++) {
				// [3.1] - Inicializar el JobManager
				JobManager jobManager = JobManagerFactory.getInstance();
				
				// [3.2] - Crear los objetos CallBackCapable
				// que reciben los parámetros de llamada y notificaciones del JobPerformer
				CallBackCapable cb = new TestCallBackCapable();
				Method cbM = cb.getClass().getMethod("operationCompleted",String.class);			
				
				// [3.3] - Datos de ejecución del job
				Method jpm = TestJobPerformer.class.getMethod("diHola");
				
				// [3.4] - Crear los objetos que 'ejecutan de verdad' los trabajos
				TestJobPerformer jp1 = new TestJobPerformer("Hola Caracola!");

				// job1 reports through the callback and job2 has none, so both paths are
				// exercised.
				TestJobPerformer jp2 = new TestJobPerformer("Adios pirulo!");			
				// [3.5] - Crear los Jobs como tales, objetos con los datos precisos para 
				// que el JobManager durante el proceso puedad utilizar el objeto JobPerformer
				List jobList = new ArrayList();
				Job job1 = new Job(null,			// Job del cual depende este (null si independiente)
						           jp1, 		// Job performer
								   jpm, 		// Job perform method
								   null, 		// Parameter types
								   cb,			// CallBackCapable
								   cbM);		// CallBackMethod
				Job job2 = new Job(null,			// Job del cual depende este (null si independiente)
								   jp2, 		// Job performer
								   jpm, 		// Job perform method
								   null, 		// Parameter types
								   null,		// CallBackCapable
								   null);		// CallBackMethod
				
				// [3.6] - Introducir en la lista de trabajos
				for (int i=0;i<1;i++) {
					// The same two Job objects are started again in the second phase below.
					jobList.add(job1);
					jobList.add(job2);
				}
				// [3.7] - Esperar hasta que todos los trabajos han terminado
				R01FLog.to("r01f.test").fine("\r\n\r\n\r\n\r\n\r\n---->Se comienza la ejecución de los trabajos!!!");				
				// Each job sleeps for 2000 ms and the check runs every 1000 ms. With no maxMillis,
				// the wait ends only when no thread is busy.
				jobManager.waitForAll(jobList,1000);
				R01FLog.to("r01f.test").fine("\r\n\r\n\r\n\r\n\r\n---->Se han ejecutado todos los trabajos!!!");
				
				// [3.8] - Información de los trabajos
				R01FLog.to("r01f.test").fine(">>> Resultados de la ejecución: ");
				Job currJob;
				Iterator it = jobList.iterator();
				while(it.hasNext()) {
					currJob = (Job)it.next();
					try {
						// A job may fail when its result is read. The exception is printed and the
						// remaining jobs are still reported.
						Object result = currJob.getResult();
						R01FLog.to("r01f.test").fine(new StringBuilder("Resultado>>>>> ").append(result).toString());
					} catch(Exception ex) {
						ex.printStackTrace(System.out);
					}
				}
				// Estadísticas ...
				stats = jobManager.getStats();
				R01FLog.to("r01f.test").fine(new StringBuilder(">>>>Estadisticas de la ejecución de trabajos\r\n")
											 .append(stats.composeDebugInfo())
											 .append("\r\n----------------------------------------------------->")
											 .toString());								
				
				// [4] - Lanzar los trabajos sin esperar a que terminen hagan
				R01FLog.to("r01f.test").fine("\r\n\r\n\r\n========= FIN PRIMER TEST =========\r\n\r\n\r\n");
				R01FLog.to("r01f.test").fine("\r\n\r\n\r\n\r\n\r\n---->Se comienza la ejecución de los trabajos!!!");				
				jobManager.startAll(jobList);
				R01FLog.to("r01f.test").fine("\r\n\r\n\r\n\r\n\r\n---->NO se sabe si se han ejecutado todos los trabajos!!!");		
				
				// [5] - Esperar manualmente a que todos los trabajos hayan sido completados
				try {
					do {
						stats = jobManager.getStats();
						R01FLog.to("r01f.test").fine(new StringBuilder(">>>>Estadisticas de la ejecución de trabajos\r\n")
													 .append(stats.composeDebugInfo())
													 .append("\r\n----------------------------------------------------->")
													 .toString());								
						
						// The loop sleeps while jobs are queued or in progress, until every thread is idle.
						if (stats.pendingJobs > 0 || stats.jobsInProgress > 0) Thread.sleep(500);
					} while (stats.jobsInProgress > 0);
					R01FLog.to("r01f.test").fine("---->Todos los trabajos han terminado!!!");
				} catch (InterruptedException intEx) {
					intEx.printStackTrace(System.out);
				}
			}
			// [2] - Fin de las pruebas
			long t2 = System.currentTimeMillis();
			// Integer division truncates: 43500 ms is shown as 43 sg.
			R01FLog.to("r01f.test").fine(new StringBuilder("\r\n\r\nTime Elapsed: ")
										 .append((t2 - t1)/1000)
										 .append("sg - ")
										 .append(t2 - t1)
					 			   		 .append("msg")
					 			   		 .toString());
		} catch(Exception ex) {
			ex.printStackTrace();
		}			
	}
}
