package com.solmevo.r01f.process;

/**
 * Inicializar el JobManager
 */
public class JobManagerFactory {
	/**
	 * Inicializar el JobManager
	 */
	private static final class SingletonHolder {
		/**
		 * This is the single shared pool: debug off, 1 to 7 threads, and no idle timeout. It is
		 * built when getInstance is first called.
		 */
		static final JobManager instance = new JobManager(false,1,7);
	}
	JobManagerFactory() {}
	/**
	 * Devolver la instancia del JobManager
	 * @return El JobManager
	 */
	public static JobManager getInstance() {
		return SingletonHolder.instance;
	}
}
