/*
 * Typed String identifier extending R01MOID; the constructor, forId and supply all end in the
 * superclass constructor, supply after calling R01MOID.supplyOid.
 */
package r01mo.model.oids.storage;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MStorageWorkAreaOID
     extends R01MOID {

	private static final long serialVersionUID = 7409818522545223880L;

	public R01MStorageWorkAreaOID(final String oid) {
		super(oid);
	}
	
	public static R01MStorageWorkAreaOID forId(final String id) {
		return new R01MStorageWorkAreaOID(id);
	}
	public static R01MStorageWorkAreaOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
