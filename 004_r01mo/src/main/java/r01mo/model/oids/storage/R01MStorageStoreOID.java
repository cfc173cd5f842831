/*
 * Typed String identifier on R01MOID: forId is a static alias of the constructor, while supply
 * obtains its id from R01MOID.supplyOid.
 */
package r01mo.model.oids.storage;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MStorageStoreOID
     extends R01MOID {

	private static final long serialVersionUID = -292065981777137380L;

	public R01MStorageStoreOID(final String oid) {
		super(oid);
	}
	
	public static R01MStorageStoreOID forId(final String id) {
		return new R01MStorageStoreOID(id);
	}
	public static R01MStorageStoreOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
