package com.solmevo.r01f.process;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.DateUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Clase que permite manejar procesos de forma asíncrona
 * 
 * Es un scheduler de trabajos asíncronos que permite definir un pool de threads con un número
 * máximo y mínimo de hebras ejecutándose simultáneamente
 * 
 * La clase Job es el elemento principal de trabajo, cada instancia de Job representa un trabajo  
 * que se va a realizar y devolver resultados.
 * 
 * Cuando se "mete" en el JobManager, se ejecutará en un thread separado y el control enviarán los 
 * resultados o excepciones que se produzcan a través de la interfaz CallBackCapable.
 * En caso de suceso excepcional, se llamará al método receiveException(Throwable) en el 
 * objeto implementador del interfaz CallBackCapable 
 * En caso el suceso normal se llamará al método receiveResponse(Object) en el 
 * objeto implementador del interfaz CallBackCapable pasando como parámetro el resultado devuelto por el método ejecutado.   
 */
public class JobManager {
	
	/**
	 * Numero máximo de threads en el pool
	 */
	int _maxThreads = -1;
	/**
	 * Numero mínimo de threads en el pool
	 */
	int _minThreads = -1;
	/**
	 * Tiempo máximo de espera del thread en milisegundos sin hacer nada para morir
	 */
	int _maxIdleTime = -1;
	/**
	 * Lista de trabajos pendientes de ejecutar
	 */
	Vector _pendingJobs = new Vector();
	/**
	 * Datos de los threads creados
	 */

	List _availableThreads = new ArrayList();

	/**
	 * Flag de debug
	 */
	boolean _debug = false;

	/**
	 * Constructor del manejador de trabajos
	 * @param debug Si se está en modo de depuración
	 * @param minThreads Numero mímimo de threads en el pool
	 * @param maxThreads Numero máximo de threads en el pool
	 * @param maxIdleTime Tiempo de espera máximo de un thread libre (sin trabajo) para que se destruya (en milisegundos)
	 * @throws NumberFormatException Cuando alguno de los parámetros no es un entero
	 * @throws IllegalArgumentException Cuando hay algún valor de parámetro incorrecto
	 */
	public JobManager(final boolean debug,
				      final int minThreads,final int maxThreads,final int maxIdleTime) 
	throws NumberFormatException,IllegalArgumentException {
		// [0] - Configurar que se esta en degug
		_debug = debug;
		// [1] - Establecer los valores del pool
		_minThreads = minThreads;
		// No range checks here, unlike the Properties constructor. A maxThreads of -1 means no
		// upper limit, and a maxIdleTime of -1 means idle workers wait with no timeout.
		_maxThreads = maxThreads;
		_maxIdleTime = maxIdleTime;		
	}
	/**
	 * Constructor del manejador de trabajos
	 * @param debug Si se está en modo de depuración
	 * @param minThreads Numero mímimo de threads en el pool
	 * @param maxThreads Numero máximo de threads en el pool
	 * @throws IllegalArgumentException Cuando hay algún valor de parámetro incorrecto
	 */	
	public JobManager(final boolean debug,
				      final int minThreads,final int maxThreads) 
	throws IllegalArgumentException {
		// [0] - Configurar que se esta en degug
		_debug = debug;
		// [1] - Establecer los valores del pool
		_minThreads = minThreads;
		// This constructor leaves _maxIdleTime at -1, so idle workers wait with no timeout and
		// leave the pool only after being woken.
		_maxThreads = maxThreads;
	}	
	/**
	 * Constructor del manejador de trbajos
	 * @param props Parámetros de configuración del Job Manager
	 * @throws NumberFormatException Cuando alguno de los parámetros no es un entero
	 * @throws IllegalArgumentException Cuando hay algún valor de parámetro incorrecto
	 */
	public JobManager(final Properties props) 
	throws NumberFormatException,IllegalArgumentException {
		// [0] - Si no hay parámetros, salir del constructor
		if (props == null)  return;
		// [1] - Comprobar el numero máximo de threads
		Object value = props.getProperty("maxThreads");
		// An absent key keeps its -1 default. A value that is not an integer makes parseInt throw
		// NumberFormatException.
		if (value != null) {
			int n = Integer.parseInt((String)value);
			if (n < 1) throw new IllegalArgumentException("El parámetro maxThreads debe de ser un entero mayor que 0");
			_maxThreads = n;
		}		
		// [2] - Comprobar el numero mínimo de threads
		value = props.getProperty("minThreads");
		if (value != null) {
			int n = Integer.parseInt((String)value);
			if (n < -1) throw new IllegalArgumentException("El parámetro minThreads debe de ser un entero de valor mayor o igual a 0 o -1");
			// The check uses _maxThreads as read so far. If maxThreads was absent it is still -1,
			// so any minThreads of 0 or more is rejected here.
			if (n > _maxThreads) throw new IllegalArgumentException("El parámetro minThreads no puede ser mayor que  maxThreads");
			_minThreads = n;			
		}				
		// [3] - Comprobar el tiempo máximo de espera
		value = props.getProperty("maxIdleTime");
		if (value != null) {
			int n = Integer.parseInt((String)value);
			if (n < 1) throw new IllegalArgumentException("El parámetro maxIdleTime debe de ser un entero mayor que 0");
			_maxIdleTime = n;			
		}	
		// [4] - ¿Es debug?
		value = props.getProperty("debug");
		// The key only has to be present to turn debug on; its value is never read.
		if (value != null) _debug = true; 		
	}
	/**
	 * Método que libera todos los elementos del pool
	 */
	@Override
	protected void finalize()
	throws Throwable {
		super.finalize();
		// The workers are interrupted before the list is dropped, so any worker blocked in wait()
		// ends instead of waiting forever.
		purgeAvailableThreadPool();
		_availableThreads = null;
	}
	/**
	 * Método que limpia el pool
	 */
	public void purgeAvailableThreadPool() {
		if (_availableThreads != null && _availableThreads.size() > 0) {
			PoolElement currEl;
			Iterator it = _availableThreads.iterator();
			while (it.hasNext()) {
				currEl = (PoolElement)it.next();
				// A worker blocked in wait() exits at once. A worker running a job finishes it and
				// sees the interrupt at its next wait, unless the job consumes the interrupt
				// first.
				currEl.thread.interrupt();
			}			
		}
		// The new list does not hold the interrupted workers. Their _findMe and _removeMe calls
		// then find nothing, so they exit without touching the new pool.
		_availableThreads = new ArrayList();
	}	
	/**
	 * Método esperar a que acaben todos los trabajos
	 * @param jobList Lista de trabajos
	 * @param testMillis Milisegundos para comprobar si han acabado todos los trabajos
	 * @param maxMillis Máximo número de milisegundos a esperara que terminen los trabajos<br>
	 *                  Cuando se pasa -1 se espera indefinidamente.
	 */
	public void waitForAll(final List jobList,final long testMillis,final long maxMillis) {
		// [0] - Delegar en el manejador
		long maxMilis2 = maxMillis;
		if (maxMillis == -1) maxMilis2 = Long.MAX_VALUE; // -1 es valor especial, espera indefinida 
		// [1] - Lanzar todos los trabajos
		startAll(jobList);
		// [2] - Información de respuesta
		Stats stats = null;
		try {			
			// Every pass that finds jobs queued or in progress sleeps testMillis and adds it to
			// countMillis. With testMillis 1000 and maxMillis 5000, the loop makes at most 5 passes.
			long countMillis = 0; 
			do {
				stats = getStats();
				// Información de depuración al respecto
				if (_debug) {
					R01FLog.to("r01f.process").finest(new StringBuilder(">>>>Estadisticas de la ejecución de trabajos\r\n")
												 .append(stats.composeDebugInfo())
												 .append("\r\n----------------------------------------------------->")
												 .toString());
				}
				// [2] - Si todavia hay trabajos pendientes, esperar					
				if (stats.pendingJobs > 0 || stats.jobsInProgress > 0) {
					Thread.sleep(testMillis);
				}
				// se suma el tiempo esperado
				countMillis += testMillis;
			} while (stats.jobsInProgress > 0 && countMillis < maxMilis2);					
		} catch (InterruptedException intEx) {
			// An interrupt ends the wait early. The method returns normally, and jobs may still be
			// running.
			intEx.printStackTrace(System.out);
		}
	}
	/**
	 * Método esperar a que acaben todos los trabajos
	 * @param jobList Lista de trabajos
	 * @param testMillis Milisegundos para comprobar si han acabado todos los trabajos
	 */
	public void waitForAll(final List jobList,
			               final long testMillis) {
		this.waitForAll(jobList,testMillis,-1);// El parámetro 'indefinidamente'
	}
	/**
	 * Encolar la lista de trabajos y retornar el control. Para esperar a que finalicen todos
	 * los trabajos utilizar el método waitForAll()
	 * @param jobList Lista de trabajos a realizar
	 */
	public void startAll(final List jobList) {
		_startJobs(jobList);
	}
	/**
	 * Encolar un solo trabajo y retornar el control
	 * @param theJob Trabajo a realizar
	 */
	public void startJob(final Job theJob) {
		_startJob(theJob);
	}	
	/**
	 * Método de búsqueda de un Job
	 * @param jobId Id del trabajo buscado
	 * @return El trabajo con el id buscado
	 */
	public Job findJobById(final String jobId) {
		// [0] - Objeto resultado
		Job outJob = null;
		// [1] - Buscar sobre el vector de trabajos
		synchronized(_pendingJobs) {
			// Only queued jobs are searched. Once a worker has taken a job, it is no longer found
			// and null is returned.
			Job currJob = null;
			Iterator it = _pendingJobs.iterator();
			while(it.hasNext()) {
				currJob = (Job)it.next();
				// Cuando se encuentra el trabajo, salir del bucle
				if (currJob.getJobId().equals(jobId)) {
					outJob = currJob;
					break;
				}					
			}
		}
		// [3] - Resultado
		return outJob;
	}
	/**
	 * Devuelve las estadísticas del estado del procesador de trabajos
	 * @return Las estadísticas del estado del procesador de trabajos
	 */
	public Stats getStats() {
		Stats stats;
		synchronized(_availableThreads) {
			stats = new Stats();
			stats.maxThreads = _maxThreads;
			stats.minThreads = _minThreads;
			stats.maxIdleTime = _maxIdleTime;
			stats.pendingJobs = _pendingJobs.size();
			stats.numThreads = _availableThreads.size();
			// A thread counts as busy from its creation until it marks itself idle. A freshly
			// started worker therefore counts before it has taken any job.
			stats.jobsInProgress = _availableThreads.size() - _findNumIdleWorkerThreads();//Total threads - Number of idle threads
		} // Fin synchronized
		return stats;
	}
	
	
	/******************** *************************** *********************/
	/******************** Métodos auxiliares privados *********************/
	/******************** *************************** *********************/	
	/**
	 * Encolar la lista de trabajos
	 * @param jobs Lista de trabajos a realizar
	 */
	private void _startJobs(final List jobs) {
		// A null list enqueues nothing.
		if (jobs != null) {
			Iterator it = jobs.iterator();
			while(it.hasNext()) _startJob((Job)it.next());
		}
	}
	/**
	 * Encolar un solo trabajo
	 * @param theJob Trabajo a realizar
	 */
	private void _startJob(final Job theJob) {
		// [1] - Si hay un trabajo... , añadirlo a la lista interna de trabajos a hacer
		if (theJob != null) _pendingJobs.add(theJob);
	
		// The job goes into the Vector before the pool lock is taken, so an already busy worker
		// may run it before any thread is chosen here. A null job still wakes or creates a worker.
		synchronized(_availableThreads) {
			// [2] - Comprobar los threads activos y buscar alguno parado que esté disponible
			int index = _findFirstIdleWorkerThread();
	
			// [3] - Si no hay un thread disponible
			if (index == -1) {
				// [3.0] - Si no se ha alcanzado el número máximo de threads crear uno nuevo 
				if (_maxThreads == -1 || _availableThreads.size() < _maxThreads) {
					if (_debug) R01FLog.to("r01f.process").finest("addJob > Creando un nuevo Thread para procesar el trabajo");
					
					PoolElement newWorkerThread = new PoolElement(new WorkerThread());
					// The thread is marked busy before it starts, so the next _startJob call
					// cannot select it as idle.
					newWorkerThread.idle = false;
					// Crear el thread y guardarlo 
					newWorkerThread.thread.start(); // start
					
					_availableThreads.add(newWorkerThread);
				} 
				// [3.1] - Si se ha alcanzado el número máximo de threads no se hace nada
				else {
					// At the limit the job stays in _pendingJobs until a running worker drains the
					// queue.
					if (_debug) {
						R01FLog.to("r01f.process").finest(new StringBuilder("addJob > Se ha alcanzado el número máximo de threads del pool (")
								.append(_maxThreads)
								.append("). El trabajo se pone en cola (")
								.append(_pendingJobs.size())
								.append(")")
								.toString());
					}
				} 
			} 
			// [4] - Si hay un thread disponible que está dormido, ponerlo a hacer el trabajo
			else {
				if (_debug) R01FLog.to("r01f.process").finest("addJob > Utilizando un thread existente en el pool de worker threads...");
				
				// Locking the worker object matches its synchronized(this) around wait(). The
				// worker sets idle while holding that monitor, so this block runs only once the
				// worker is waiting, and the notify cannot be missed. Clearing idle first stops
				// the next call from choosing the same thread.
				synchronized(((PoolElement)_availableThreads.get(index)).thread) {
					((PoolElement)_availableThreads.get(index)).idle = false;
					((PoolElement)_availableThreads.get(index)).thread.notify();
				}
			} // Fin if
		} // Fin synchronized
	}
	/**
	 * Cantidad de threads esperando indefinidamente a que se le asignen trabajos
	 * @return El número de threads que sólo esperan
	 */
	int _findNumIdleWorkerThreads() {
		// Callers must hold the _availableThreads lock. These helpers read the list without
		// synchronizing.
		int idleThreads = 0;
		int size = _availableThreads.size();
		for (int i=0; i<size; i++) if (((PoolElement)_availableThreads.get(i)).idle) idleThreads++;
		return idleThreads;
	}
	/**
	 * Localizar el thread que se encuentra en modo idle
	 * @return El indice en el vector interno de threads del thread idle que se puede asignar a un nuevo trabajo
	 */
	int _findFirstIdleWorkerThread() {
		int size = _availableThreads.size();
		for (int i=0; i<size; i++) if (((PoolElement)_availableThreads.get(i)).idle) return i;
		return -1;
	}
	/**
	 * Localizar el thread asociado al trbajador
	 * @return El indice en el vector interno de threads del thread que está ejecutando este trabajo
	 */
	int _findMe() {
		int size = _availableThreads.size();
		// A result of -1 means the current thread is no longer in the pool list, for example after
		// purgeAvailableThreadPool has replaced it.
		for (int i=0; i<size; i++) if (((PoolElement)_availableThreads.get(i)).thread == Thread.currentThread()) return i;
		return -1;
	}	
	/**
	 * Eliminar el thread asociado al trabajador que se ha encontrado en idle y no se le ha asignado ningún trabajo
	 * tras un tiempo de inactividad
	 */
	void _removeMe() {
		int size = _availableThreads.size();
		for (int i=0; i<size; i++) { 
			if (((PoolElement)_availableThreads.get(i)).thread == Thread.currentThread()) {
				// Removing by index inside the loop works only because the loop breaks straight
				// afterwards.
				_availableThreads.remove(i);
				if (_debug) R01FLog.to("r01f.process").finest(new StringBuilder("Ha pasado el tiempo de ")
						.append(_maxIdleTime)
						.append(" milisegundos sin que se haya asignado ningun trabajo al thread: Se mata")
						.toString());
				break;
			}
		}
	}	

	/******************** ************************* *********************/
	/******************** Métodos/clases auxiliares    *********************/
	/******************** ************************* *********************/
	/**
	 * Elemento del pool de threads
	 */
	private class PoolElement {
		/**
		 * El thread
		 */
		Thread thread;
		/**
		 * Flag para saber si se encuentra inactivo
		 */
		boolean idle;
		/**
		 * Constructor del objeto
		 * @param newThread El thread
		 */
		public PoolElement(final Thread newThread) {
			thread = newThread;
			idle = true;
		}
	}
	/**
	 * Thread 
	 */
	private class WorkerThread 
	extends Thread {
		/**
		 * Constructor
		 */
		public WorkerThread() {			
		}
		/**
		 * Destructor
		 */
		@Override
		protected void finalize()
		throws Throwable {
			super.finalize();
			R01FLog.to("r01f.test").fine("**************** WorkerThread del JobManager BORRADO DEL MAPA!!!!");
			
			if (_debug) R01FLog.to("r01f.process").info("**************** WorkerThread del JobManager BORRADO DEL MAPA!!!!");	
		}		
		/**
		 * Thead principal
		 */
		@Override
		public void run() {
			// Cycle: drain the queue, mark this thread idle, wait, then either stay in the pool or
			// leave it.
			Job job = null;
			while(true) {
				while(true) {
					// Jobs are taken one at a time under the queue lock, in FIFO order from index
					// 0.
					synchronized(_pendingJobs) {
						// [1] - Si la cola de trabajos no está vacía, ejecutar el trabajo, y borrarlo del vector de trabajos a ejecutar
						if (_pendingJobs.size() != 0) {
							// [1.1] - Obtener el trabajo 
							job = (Job)_pendingJobs.firstElement();
							if (_debug) {
								R01FLog.to("r01f.process").info(new StringBuilder("trabajar > Ejecutar el trabajo de id='")
										.append(job.getJobId())
										.append("' encolado hace ")
										.append(System.currentTimeMillis() - job.getJobEnqueuedTimeStamp())
										.append(" msg")
										.toString());
							}						
							// [1.2] - Quitar el trabajo de la cola
							_pendingJobs.removeElementAt(0);
						} else break;// Si no hay más trabajos para ejecutar
					} 	// Fin synchronized
					// [2] - El método perform() se sale del synchronized
					// de forma que el thread que originó el trabajo no se quedará
					// bloqueado esperando a que termine esta ejecución  
					job.perform();							
					if (_debug) R01FLog.to("r01f.process").info(_composeDebugInfo(job));
					job = null;	// Dar opción al Garbage Collector
				} 
				
				// [3] - Se ha salido del bucle, por lo que no hay más trabajos ...
				// [3.1] - Dormir durante cierto tiempo a la espera de nuevos trabajos
				try {
					if (_debug) {
						R01FLog.to("r01f.process").finest(new StringBuilder("dormir > NO hay trabajos para realizar... dormir el thread ")
								   			.append(_maxIdleTime==-1?"indefinidamente":Integer.toString(_maxIdleTime))
								   			.append(" (sg)")
								   			.toString());			
					}									
					synchronized(this) {
						// [3.1.1] - Marcar al thread como "dormido"
						//			  Siempre que el thread pase a modo 'idle' adquiriremos el cerrojo
						//			 del pool de threads
						synchronized(_availableThreads) {
							int index = _findMe();
							// This thread is no longer in the pool list, so it ends without
							// waiting.
							if (index == -1) {				
								return;
							}
							((PoolElement)_availableThreads.get(index)).idle = true;
						} // Fin synchronized			
						/* Al liberar el cerrojo del pool y esperar se permite el acceso
						   a otros threads al pool; dentro del código de la clase externa		  
						   el método _startJob(Job) no se podrá acceder al Pool
						   hasta que el thread ha dormido */				
						if (_maxIdleTime==-1) wait();// Esperar indefinidamente
						else wait(_maxIdleTime); // Dormir ...
					} // Fin synchronized
				} catch (InterruptedException e) {
					// An interrupt while waiting removes this worker from the pool and ends it.
					synchronized(_availableThreads) {
						if (_debug) R01FLog.to("r01f.process").severe("Thread Interrupted!!!");				
						_removeMe();									
					}		
					return;
				}			
				
				// [3] - Si al despertar no hay trabajos que realizar y se ha alcanzado el maximo numero de threads creados
				//		descartarlo; si no, devolverlo al pool
				synchronized(_availableThreads) {
					// Both a timeout and a notify arrive here. If jobs are queued, the outer loop
					// goes back to draining.
					if (_pendingJobs.size() == 0) {					
						if (_debug) R01FLog.to("r01f.process").finest("despertar > NO hay trabajos para realizar...devolver el thread al pool");
						
						// With _minThreads at -1, a worker that wakes to an empty queue always
						// leaves the pool. Otherwise it leaves when the pool holds more than
						// _minThreads threads, else it waits again.
						if (_minThreads == -1 || _availableThreads.size() > _minThreads) {
							// [3.1] - Si hemos alcanzado el número potencial de robots que se pueden crear en el pool
							if (_debug) R01FLog.to("r01f.process").finest("\t\tel pool esta lleno...>>> Descartarlo!");
							
							_removeMe();
							return;
						} else if (_debug) R01FLog.to("r01f.process").finest("\t\tdevolver al pool");
					}
				} // Fin synchronized	
			}
		}				
		/**
		 * Used only in debug mode, after each job has run.
		 */
		private String _composeDebugInfo(final Job theJob) {
			StringBuffer sb = new StringBuffer(367);
			sb.append("Estadisticas de ejecucion del trabajo ");
			sb.append(theJob.getJobId());
			sb.append("\r\n\tEncolado del trabajo     : ");
			sb.append(DateUtils.getDateFormated(new Date(theJob.getJobEnqueuedTimeStamp()),"dd/MM/yyyy [HH:mm:ss:SSSS]"));
			sb.append("\r\n\tComienzo del trabajo     : ");
			sb.append(DateUtils.getDateFormated(new Date(theJob.getJobStartedTimeStamp()),"dd/MM/yyyy [HH:mm:ss:SSSS]"));
			sb.append("\r\n\tFinalizacion del trabajo : ");
			sb.append(DateUtils.getDateFormated(new Date(theJob.getJobPerformedTimeStamp()),"dd/MM/yyyy [HH:mm:ss:SSSS]"));
			sb.append("\r\n\tTiempo desde el encolado hasta el comienzo del trabajo : ");
			sb.append(theJob.getJobStartedTimeStamp() - theJob.getJobEnqueuedTimeStamp());
			sb.append(" milisegundos");
			sb.append("\r\n\tTiempo total de ejecucion del trabajo                  : ");			
			sb.append(theJob.getJobPerformedTimeStamp() - theJob.getJobStartedTimeStamp());
			sb.append(" milisegundos");			
			return sb.toString();
		}
	}
	/**
	 * Información de los parámetros configurados del procesador de trabajos y de su estado
	 */
	public class Stats {
		public int maxThreads;
		public int minThreads;
		public int maxIdleTime;
		public int numThreads;
		public int pendingJobs;
		public int jobsInProgress;
		/**
		 * Método toString()
		 * @return String
		 */
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer(104);
			// A value of -1 is shown as "No limit"; any other value is shown in decimal.
			// maxIdleTime is printed raw, including -1.
			String strMax = maxThreads == -1?"No limit":Integer.valueOf(new StringBuilder().append(maxThreads).toString()).toString();
			String strMin = minThreads == -1?"No limit":Integer.valueOf(new StringBuilder().append(minThreads).toString()).toString();
			sb.append("maxThreads = ").append(strMax);		
			sb.append("\r\nminThreads = ").append(strMin);
			sb.append("\r\nmaxIdleTime = ").append(maxIdleTime);
			sb.append("\r\nnumThreads = ").append(numThreads);
			sb.append("\r\npendingJobs = ").append(pendingJobs);		
			sb.append("\r\njobsInProgress = ").append(jobsInProgress);
			return sb.toString();
		}
		/**
		 * Información de depuración de las estadísticas
		 * @return String
		 */		
		public String composeDebugInfo() {
			return toString();
		}
	}
}
