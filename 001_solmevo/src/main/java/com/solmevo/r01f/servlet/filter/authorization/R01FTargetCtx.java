package com.solmevo.r01f.servlet.filter.authorization;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * Resultado de autorizar un target (R01FBaseAuthProvider.authorize): su configuración y sus recursos con las
 * autorizaciones; se guarda en R01FAuthCtx.authorizedTargets con el patrón de uri del target
 */
public class R01FTargetCtx implements Serializable {
	private static final long serialVersionUID = 2233950066474839474L;

	public R01FTargetCfg target = null;
	/** Recursos: Map (oid , R01FResourceCtx) */
	public Map resources = null;
	/** Autorizado en un contexto override (R01FAuthCtx.override), sin preguntar a XLNets */
	public boolean override = false;

	public R01FTargetCtx(final R01FTargetCfg theTarget,final Map authorizedResources,final boolean theOverride) {
		target = theTarget;
		resources = authorizedResources;
		override = theOverride;
	}
	/**
	 * El target está autorizado si lo están todos los recursos de su configuración: un recurso lo está si el
	 * usuario tiene el perfil de alguna de sus autorizaciones; uno sin autorizaciones sólo lo está en un
	 * contexto override (en el que todo está autorizado)
	 * @return true si el target está autorizado
	 */
	public boolean isValid() {
		if (target == null || target.resources == null || target.resources.isEmpty() || resources == null) return false;
		for (Iterator it = target.resources.keySet().iterator(); it.hasNext(); ) {
			R01FResourceCtx res = (R01FResourceCtx)resources.get(it.next());
			if (res == null) return false;
			if (res.authorizations == null && override) continue;
			if (res.authorizations == null) return false;
			boolean authorized = false;
			for (Iterator ait = res.authorizations.values().iterator(); ait.hasNext() && !authorized; ) {
				authorized = ((R01FResourceAuthorization)ait.next()).profile != null;
			}
			if (!authorized) return false;
		}
		return true;
	}
}
