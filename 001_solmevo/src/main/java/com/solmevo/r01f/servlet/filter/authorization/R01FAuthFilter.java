package com.solmevo.r01f.servlet.filter.authorization;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Filtro de Autenticación y Autorización.<br>
 * Parámetro de inicialización appCode (obligatorio): la aplicación en cuyas propiedades está la configuración
 * (sección authorization, ver R01FAuthCfg).<br>
 * En cada petición busca el primer target cuyo patrón casa con la URI; si no hay ninguno la petición sigue sin más.
 * Si lo hay, toma de la sesión el contexto de autorización (R01FAuthCtx) o lo crea con el provider por defecto;
 * sin contexto el provider envía al login. Con él autoriza el target, guarda el resultado en los targets del
 * contexto (con el patrón de uri) y solo deja pasar la petición si el target está autorizado (si no, 403).
 * El contexto queda en la sesión y en la petición (R01FAuthFilterConstants).
 */
public class R01FAuthFilter implements Filter {

	private R01FAuthCfg _authCfg;

	public void init(final FilterConfig config) throws ServletException {
		String appCode = config.getInitParameter("appCode");
		if (StringUtils.isEmptyString(appCode)) throw new ServletException("El filtro " + config.getFilterName() + " necesita el parametro appCode");
		_authCfg = new R01FAuthCfg(appCode);
	}
	public void doFilter(final ServletRequest req,final ServletResponse res,final FilterChain chain) throws IOException,ServletException {
		String uri = R01FAuthFilterUtils.getURI(req);
		R01FTargetCfg target = R01FAuthFilterUtils.getResourceThatFirstMatches(_authCfg,uri);
		if (target == null) {
			chain.doFilter(req,res);
			return;
		}
		R01FBaseAuthProvider provider;
		try {
			provider = R01FAuthFilterUtils.obtainAuthProviderInstance(_authCfg,req,_authCfg.defaultProvider);
		} catch (ReflectionException refEx) {
			throw new ServletException(refEx.getMessage(),refEx);
		}
		HttpSession session = ((HttpServletRequest)req).getSession(false);
		R01FAuthCtx authCtx = session != null ? (R01FAuthCtx)session.getAttribute(R01FAuthFilterConstants.AUTHCTX_SESSIONATTR) : null;
		if (authCtx == null) authCtx = provider.getContext(_authCfg);
		if (authCtx == null) {
			R01FLog.to("r01f.auth").info("Usuario no autenticado: " + uri);
			provider.redirectToLogin(res,uri);
			return;
		}
		R01FTargetCtx targetCtx = provider.authorize(authCtx,target);
		if (authCtx.authorizedTargets == null) authCtx.authorizedTargets = new HashMap();
		authCtx.authorizedTargets.put(target.uriPattern,targetCtx);
		((HttpServletRequest)req).getSession().setAttribute(R01FAuthFilterConstants.AUTHCTX_SESSIONATTR,authCtx);
		req.setAttribute(R01FAuthFilterConstants.AUTHCTX_REQUESTATTR,authCtx);

		if (targetCtx != null && targetCtx.isValid()) {
			chain.doFilter(req,res);
		} else {
			R01FLog.to("r01f.auth").info("Target " + target.uriPattern + " NO autorizado: " + uri);
			((HttpServletResponse)res).sendError(HttpServletResponse.SC_FORBIDDEN);
		}
	}
	public void destroy() {
	}
}
