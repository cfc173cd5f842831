package r01mo.common.internal;

import com.google.inject.Guice;
import com.google.inject.Injector;

import r01f.internal.BootstrapGuiceModule;

/**
 * Clase singleton que devuelve la instancia del injector montado a partir de los XXXGuiceModule ubicados en 
 * la jerarquía de [project-name].bootstrap.internal
 * La idea de implementarlo todo como un singleton es simplificar el desarrollo evitando las posibles delimitaciones
 * que podrían surgir al inyectar el Injector en un método por ejemplo.
 * 
 * NOTA:  bajo ningún concepto puede utilizarse fuera del paquete [project-name].bootstrap.internal
 * 		  esto puede verse como un volver atrás en el ciclo de vida de un bean y, en realidad, es una 
 * 		  forma de esconder las dependencias inyectadas
 * 		  Por otro lado, si este singleton se utiliza en vez de usar inyección, el rendimiento se verá desgastado
 * 		  ya que habrá que crear los objetos cada vez en vez de usar los que hayan sido inyectados
 */
public class R01MGuiceInjector {
/////////////////////////////////////////////////////////////////////////////////////////
//  METODOS
/////////////////////////////////////////////////////////////////////////////////////////
	public static Injector instance() {
		// The injector is created when InjectorSingleton is first initialized, which happens on
		// the first call here. JVM class initialization runs that once and thread-safely. If
		// module setup throws, the first call fails with ExceptionInInitializerError and later
		// calls with NoClassDefFoundError.
		return InjectorSingleton.INJECTOR.instance();
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  CLASE SINGLETON
/////////////////////////////////////////////////////////////////////////////////////////
	private enum InjectorSingleton {
		/**
		 * A single constant, so exactly one injector exists per class loader.
		 */
		INJECTOR;
		
		// La factoría encapsula la logica de construcción y asegura que será "lazy" (bajo demanda) y segura ante threads 
		private final Injector _guiceInjectorInstance = Guice.createInjector(new BootstrapGuiceModule());
		
		public Injector instance() {
			return _guiceInjectorInstance;
		}
	}
}
