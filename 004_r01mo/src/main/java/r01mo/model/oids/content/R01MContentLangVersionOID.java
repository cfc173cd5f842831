/*
 * Language version identifier that passes a string to R01MOID; callers either give an existing id
 * to the constructor or forId, or call supply for a generated one.
 */
package r01mo.model.oids.content;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

/**
 * A unique identifier for a content language version
 */
@Inmutable
public class R01MContentLangVersionOID 
     extends R01MOID {
	
	private static final long serialVersionUID = 1638929608282209009L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MContentLangVersionOID(final String oid) {
		super(oid);
	}
	public static R01MContentLangVersionOID forId(final String id) {
		return new R01MContentLangVersionOID(id);
	}
	/**
	 * Delegates generation to R01MOID.supplyOid, then wraps the result via forId.
	 */
	public static R01MContentLangVersionOID supply() {
		return R01MContentLangVersionOID.forId(R01MOID.supplyOid());
	}
}
