/*
 * Identifier for a link between objects, passed as a string to R01MOID; it can wrap an existing id
 * or produce a new one through supply.
 */
package r01mo.model.oids.linkedobjects;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MLinkBetweenObjectsOID
     extends R01MOID {

	private static final long serialVersionUID = -8426929259361362863L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MLinkBetweenObjectsOID(final String oid) {
		super(oid);
	}	
	public static R01MLinkBetweenObjectsOID forId(final String id) {
		return new R01MLinkBetweenObjectsOID(id);
	}
	/**
	 * Asks R01MOID.supplyOid for the string, then wraps it with forId.
	 */
	public static R01MLinkBetweenObjectsOID supply() {
		return R01MLinkBetweenObjectsOID.forId(R01MOID.supplyOid());
	}
}
