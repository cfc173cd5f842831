package com.solmevo.r01f.servlet.filter.authorization;

import java.io.Serializable;
import java.util.Map;

/**
 * Usuario autenticado de un contexto de autorización (R01FAuthCtx)
 */
public class R01FUserCtx implements Serializable {
	private static final long serialVersionUID = -7394558110474290712L;

	/** Identificador del usuario (el de su sesión) */
	public String oid = null;
	public String login = null;
	/** Atributos del usuario: Map (nombre , String) */
	public Map attributes = null;
	/** Nodo raíz de los nodos organizativos del usuario */
	public R01FOrgNodeCtx orgRoot = null;

	public R01FUserCtx(final String theOid,final String theLogin,final Map theAttributes,final R01FOrgNodeCtx theOrgRoot) {
		oid = theOid;
		login = theLogin;
		attributes = theAttributes;
		orgRoot = theOrgRoot;
	}
	/**
	 * @return true si el usuario está identificado (oid y login)
	 */
	public boolean isValid() {
		return oid != null && login != null;
	}
}
