/*
 * Typed String identifier built on R01MOID: forId wraps a known id, and supply wraps the value
 * R01MOID.supplyOid returns.
 */
package r01mo.model.oids.storage;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MStorageAreaOID
     extends R01MOID {

	private static final long serialVersionUID = -3306306184187156409L;

	public R01MStorageAreaOID(final String oid) {
		super(oid);
	}
	
	public static R01MStorageAreaOID forId(final String id) {
		return new R01MStorageAreaOID(id);
	}
	public static R01MStorageAreaOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
