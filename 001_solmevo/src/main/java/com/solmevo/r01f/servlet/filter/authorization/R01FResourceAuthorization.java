package com.solmevo.r01f.servlet.filter.authorization;

import com.solmevo.r01f.util.StringBilingue;

import java.io.Serializable;

/**
 * Autorización de un recurso para un perfil: las acciones que permite y el perfil del usuario al que se
 * concede (null si el usuario no tiene ese perfil)
 */
public class R01FResourceAuthorization implements Serializable {
	private static final long serialVersionUID = 8790135718874453024L;

	public String oid = null;
	public StringBilingue description = null;
	public String[] actions = null;
	public R01FProfileCtx profile = null;

	public R01FResourceAuthorization(final String theOid,final String descEs,final String descEu,
									 final String[] theActions,final R01FProfileCtx theProfile) {
		oid = theOid;
		description = new StringBilingue(descEs,descEu);
		actions = theActions;
		profile = theProfile;
	}
	public String getOID() {
		return oid;
	}
}
