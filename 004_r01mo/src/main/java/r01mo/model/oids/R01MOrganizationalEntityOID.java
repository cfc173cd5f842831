/*
 * Gives organizational entities their own identifier type over a string id: forId wraps an
 * existing value, while supply wraps a fresh one obtained from R01MOID.supplyOid.
 */
package r01mo.model.oids;

import r01f.types.annotations.Inmutable;

/**
 * Organizational entity identifier
 */
@Inmutable
public class R01MOrganizationalEntityOID 
     extends R01MOID {

	private static final long serialVersionUID = 1295777132099722866L;

	public R01MOrganizationalEntityOID(final String oid) {
		super(oid);
	}
	public static R01MOrganizationalEntityOID forId(final String id) {
		return new R01MOrganizationalEntityOID(id);
	}
	public static R01MOrganizationalEntityOID supply() {
		return R01MOrganizationalEntityOID.forId(R01MOID.supplyOid());
	}	
}
