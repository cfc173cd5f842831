/*
 * Content data file identifier with no fields of its own; the constructor hands the string to
 * R01MOID, and the class only gives it a separate type.
 */
package r01mo.model.oids.content;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

/**
 * A unique identifier for a content data file
 */
@Inmutable
public class R01MContentDataFileOID
     extends R01MOID {
	
	private static final long serialVersionUID = -1364352204356022541L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MContentDataFileOID(final String oid) {
		super(oid);
	}
	public static R01MContentDataFileOID forId(final String id) {
		return new R01MContentDataFileOID(id);
	}
	/**
	 * Generates the id from R01MOID.supplyOid, then wraps it via forId.
	 */
	public static R01MContentDataFileOID supply() {
		return R01MContentDataFileOID.forId(R01MOID.supplyOid());
	}
}
