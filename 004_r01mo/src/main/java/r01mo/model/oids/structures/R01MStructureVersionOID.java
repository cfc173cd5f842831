/*
 * Typed String identifier built on R01MOID, with forId for an id the caller already holds and
 * supply for one taken from R01MOID.supplyOid.
 */
package r01mo.model.oids.structures;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MStructureVersionOID
     extends R01MOID {

	private static final long serialVersionUID = -3812429732510140585L;
	
	public R01MStructureVersionOID(final String oid) {
		super(oid);
	}
	public static R01MStructureVersionOID forId(final String id) {
		return new R01MStructureVersionOID(id);
	}
	public static R01MStructureVersionOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
