package com.solmevo.r01f.servlet.filter.authorization;

import com.solmevo.r01f.util.StringBilingue;

import java.io.Serializable;
import java.util.Map;

/**
 * Recurso (función, tipo de objeto o instancia) de un target autorizado, con sus autorizaciones
 */
public class R01FResourceCtx implements Serializable {
	private static final long serialVersionUID = -4710292957357711095L;

	public String oid = null;
	/** El tipo de objeto de una instancia (null si no es una instancia) */
	public String parentOid = null;
	public StringBilingue description = null;
	public String type = null;
	public String subType = null;
	/** Autorizaciones del recurso: Map (oid , R01FResourceAuthorization); null si no tiene */
	public Map authorizations = null;

	public R01FResourceCtx(final String theOid,final String descEs,final String descEu,
						   final String theType,final String theSubType,final Map theAuths) {
		this(theOid,null,descEs,descEu,theType,theSubType,theAuths);
	}
	public R01FResourceCtx(final String theOid,final String theParentOid,final String descEs,final String descEu,
						   final String theType,final String theSubType,final Map theAuths) {
		oid = theOid;
		parentOid = theParentOid;
		description = new StringBilingue(descEs,descEu);
		type = theType;
		subType = theSubType;
		authorizations = theAuths;
	}
	public String getOID() {
		return oid;
	}
}
