/*
 * Typed String identifier built on R01MOID; forId wraps a caller's id unchanged, and supply wraps
 * the value returned by R01MOID.supplyOid.
 */
package r01mo.model.oids.structures;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MStructureLabelOID
     extends R01MOID {

	private static final long serialVersionUID = -6291130534743233006L;
	
	public R01MStructureLabelOID(final String oid) {
		super(oid);
	}
	public static R01MStructureLabelOID forId(final String id) {
		return new R01MStructureLabelOID(id);
	}
	public static R01MStructureLabelOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
