package com.solmevo.r01f.servlet.filter.authorization;

import java.util.Properties;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Proveedor de autenticación y autorización del filtro R01FAuthFilter.<br>
 * Se instancia (constructor sin argumentos) en cada petición a partir de la clase configurada en el provider
 * (R01FAuthFilterUtils.obtainAuthProviderInstance), que le pasa sus initParams (init) y la petición (setRequest)
 */
public abstract class R01FBaseAuthProvider {

	/** Parámetros de inicialización del provider (initParams de su configuración) */
	protected Properties _initParams = null;
	/** La petición que se está autorizando */
	protected ServletRequest _request = null;

	/**
	 * Inicializa el provider con los parámetros de su configuración
	 * @param initParams los parámetros
	 */
	public void init(final Properties initParams) {
		_initParams = initParams;
	}
	/**
	 * Establece la petición que se está autorizando
	 * @param req la petición
	 */
	public void setRequest(final ServletRequest req) {
		_request = req;
	}
	/**
	 * Autentica al usuario y crea su contexto de autorización
	 * @param authCfg la configuración de autorización
	 * @return el contexto o null si el usuario no está autenticado
	 */
	public abstract R01FAuthCtx getContext(R01FAuthCfg authCfg);
	/**
	 * Envía al usuario no autenticado a la página de login
	 * @param res la respuesta
	 * @param returnURL la URI a la que se quería acceder
	 */
	public abstract void redirectToLogin(ServletResponse res,String returnURL);
	/**
	 * Autoriza un target al usuario del contexto
	 * @param authCtx el contexto de autorización
	 * @param targetCfg la configuración del target
	 * @return el contexto del target con sus recursos o null si no se ha podido autorizar
	 */
	public abstract R01FTargetCtx authorize(R01FAuthCtx authCtx,R01FTargetCfg targetCfg);
}
