/*
 * Identifier for a language version's data file; its three entry points (the constructor, forId
 * and supply) all end in the single R01MOID string constructor.
 */
package r01mo.model.oids.content;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

/**
 * A unique identifier for a content language version data file
 */
@Inmutable
public class R01MContentLangVersionDataFileOID 
     extends R01MOID {
	
	private static final long serialVersionUID = -1364352204356022541L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MContentLangVersionDataFileOID(final String oid) {
		super(oid);
	}
	public static R01MContentLangVersionDataFileOID forId(final String id) {
		return new R01MContentLangVersionDataFileOID(id);
	}
	/**
	 * Needs no input: the string comes from R01MOID.supplyOid and is wrapped by forId.
	 */
	public static R01MContentLangVersionDataFileOID supply() {
		return R01MContentLangVersionDataFileOID.forId(R01MOID.supplyOid());
	}
}
