/*
 * Typed String identifier extending R01MOID, created from an existing id through the constructor
 * or forId, or from R01MOID.supplyOid through supply.
 */
package r01mo.model.oids.structures;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MStructureLabelsBagOID
     extends R01MOID {

	private static final long serialVersionUID = -6537303199106712742L;
	
	public R01MStructureLabelsBagOID(final String oid) {
		super(oid);
	}
	public static R01MStructureLabelsBagOID forId(final String id) {
		return new R01MStructureLabelsBagOID(id);
	}
	public static R01MStructureLabelsBagOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
