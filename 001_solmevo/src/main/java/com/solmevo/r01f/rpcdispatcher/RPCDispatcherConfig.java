package com.solmevo.r01f.rpcdispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuración del dispatcher RPC (la carga RPCDispatcherConfigLoader)
 */
public class RPCDispatcherConfig {
	/** Módulos por nombre (RPCModule) */
	public Map modules = new HashMap();
	/** Nombre del módulo por defecto (atributo default de &lt;modules&gt;) */
	public String defaultExecutor;
	public String url;
	/** Si se comprueba el token de la llamada (RPCTokenManager) */
	public boolean usesToken;
	/** Si se exige una sesión de usuario */
	public boolean checkSession;
	/** Página a la que se redirige si no hay sesión */
	public String noSessionPage;
	/** Password del parámetro reload */
	public String reloadPassword;

	/**
	 * @return el nombre del módulo por defecto
	 */
	public String getDefaultExecutorModuleName() {
		return defaultExecutor;
	}
	/**
	 * @return la clase ejecutora del módulo por defecto o null si no hay
	 */
	public String getDefaultExecutorClassName() {
		return defaultExecutor != null ? getModuleExecutor(defaultExecutor) : null;
	}
	/**
	 * @param module nombre del módulo
	 * @return la clase ejecutora del módulo o null si el módulo no existe
	 */
	public String getModuleExecutor(String module) {
		RPCModule mod = (RPCModule)modules.get(module);
		return mod != null ? mod.executor : null;
	}
}
