/*
 * Portal identifier passed as a string to R01MOID, built either from an existing id or, through
 * supply, from a new one.
 */
package r01mo.model.oids.portal;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MPortalOID 
     extends R01MOID {
	
	private static final long serialVersionUID = 2083884945507258576L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MPortalOID(final String oid) {
		super(oid);
	}
	public static R01MPortalOID forId(final String id) {
		return new R01MPortalOID(id);
	}
	/**
	 * Uses R01MOID.supplyOid for the value and forId to wrap it.
	 */
	public static R01MPortalOID supply() {
		return R01MPortalOID.forId(R01MOID.supplyOid());
	}
}
