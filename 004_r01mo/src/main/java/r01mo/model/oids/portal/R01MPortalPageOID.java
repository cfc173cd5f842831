/*
 * Portal page identifier that hands its string value to R01MOID and adds only factories for a
 * known or generated id.
 */
package r01mo.model.oids.portal;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MPortalPageOID 
     extends R01MOID {
	
	private static final long serialVersionUID = 8301603537857929244L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MPortalPageOID(final String oid) {
		super(oid);
	}
	public static R01MPortalPageOID forId(final String id) {
		return new R01MPortalPageOID(id);
	}
	/**
	 * Takes the string from R01MOID.supplyOid and wraps it via forId.
	 */
	public static R01MPortalPageOID supply() {
		return R01MPortalPageOID.forId(R01MOID.supplyOid());
	}
}
