/*
 * Typed String identifier extending R01MOID, kept as its own type so these ids cannot be passed
 * where another R01MOID subclass is expected.
 */
package r01mo.model.oids.structures;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MLabelInStructurePicksSnapshotOID
     extends R01MOID {

	private static final long serialVersionUID = -2727859776371512718L;

	public R01MLabelInStructurePicksSnapshotOID(final String oid) {
		super(oid);
	}
	
	public static R01MLabelInStructurePicksSnapshotOID forId(final String id) {
		return new R01MLabelInStructurePicksSnapshotOID(id);
	}
	/**
	 * Obtains the id from R01MOID.supplyOid, then wraps it through forId.
	 */
	public static R01MLabelInStructurePicksSnapshotOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
