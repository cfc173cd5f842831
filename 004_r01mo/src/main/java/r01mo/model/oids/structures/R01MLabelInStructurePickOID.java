/*
 * Typed String identifier built on R01MOID, with a public constructor, a forId factory that does
 * the same, and supply for an id taken from R01MOID.supplyOid.
 */
package r01mo.model.oids.structures;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MLabelInStructurePickOID
     extends R01MOID {

	private static final long serialVersionUID = -2727859776371512718L;

	public R01MLabelInStructurePickOID(final String oid) {
		super(oid);
	}
	
	public static R01MLabelInStructurePickOID forId(final String id) {
		return new R01MLabelInStructurePickOID(id);
	}
	public static R01MLabelInStructurePickOID supply() {
		return forId(R01MOID.supplyOid());
	}

}
