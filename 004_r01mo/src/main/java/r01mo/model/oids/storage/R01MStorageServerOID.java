/*
 * Typed String identifier extending R01MOID, giving these ids their own Java type; forId and
 * supply are the static ways to create one.
 */
package r01mo.model.oids.storage;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MStorageServerOID
     extends R01MOID {

	private static final long serialVersionUID = -8087507526620466584L;

	public R01MStorageServerOID(final String oid) {
		super(oid);
	}
	
	public static R01MStorageServerOID forId(final String id) {
		return new R01MStorageServerOID(id);
	}
	public static R01MStorageServerOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
