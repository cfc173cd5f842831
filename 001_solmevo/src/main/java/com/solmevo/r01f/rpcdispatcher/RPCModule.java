package com.solmevo.r01f.rpcdispatcher;

/**
 * Módulo de la configuración del dispatcher RPC: nombre, clase ejecutora (un RPCExec)
 * y página de error opcional
 */
public class RPCModule {
	public String name;
	public String executor;
	public String errorPage;
}
