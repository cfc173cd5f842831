/*
 * Typed String identifier extending R01MOID; forId passes its argument straight through, and
 * supply takes its id from R01MOID.supplyOid.
 */
package r01mo.model.oids.structures;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MStructureOID
     extends R01MOID {

	private static final long serialVersionUID = 4273298065999967845L;
	
	public R01MStructureOID(final String oid) {
		super(oid);
	}
	public static R01MStructureOID forId(final String id) {
		return new R01MStructureOID(id);
	}
	public static R01MStructureOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
