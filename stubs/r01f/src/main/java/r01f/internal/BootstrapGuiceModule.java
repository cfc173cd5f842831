// Stands in for the r01f framework (not available): the Guice module the r01mo injector starts from.
package r01f.internal;

import com.google.inject.AbstractModule;

/**
 * Modulo Guice de arranque. No hay ningun binding que registrar: los tipos se crean
 * con los bindings implicitos (just-in-time) de Guice.
 */
public class BootstrapGuiceModule
     extends AbstractModule {
	@Override
	protected void configure() {
		// no explicit bindings
	}
}
