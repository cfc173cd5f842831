/*
 * Typed String identifier built on R01MOID: forId is a static alias of the constructor, and supply
 * wraps R01MOID.supplyOid's value.
 */
package r01mo.model.oids.structures;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MStructureNodeOID
     extends R01MOID {

	private static final long serialVersionUID = 5065673737877586393L;
	
	public R01MStructureNodeOID(final String oid) {
		super(oid);
	}
	public static R01MStructureNodeOID forId(final String id) {
		return new R01MStructureNodeOID(id);
	}
	public static R01MStructureNodeOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
