package com.solmevo.r01f.servlet.filter.authorization;

import com.solmevo.r01f.util.StringBilingue;

import java.io.Serializable;

/**
 * Perfil de un usuario autenticado
 */
public class R01FProfileCtx implements Serializable {
	private static final long serialVersionUID = -1568062305906577514L;

	public String oid = null;
	public StringBilingue name = null;

	public R01FProfileCtx(final String theOid,final String nameEs,final String nameEu) {
		oid = theOid;
		name = new StringBilingue(nameEs,nameEu);
	}
	/**
	 * @return true si el perfil está identificado
	 */
	public boolean isValid() {
		return oid != null;
	}
}
