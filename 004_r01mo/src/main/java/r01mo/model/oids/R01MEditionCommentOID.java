/*
 * Typed string identifier for edition comments: forId wraps a given string, and supply wraps a new
 * value from R01MOID.supplyOid, both through the public constructor.
 */
package r01mo.model.oids;

import r01f.types.annotations.Inmutable;

/**
 * Entity identifier
 */
@Inmutable
public class R01MEditionCommentOID 
     extends R01MOID {

	private static final long serialVersionUID = 1668408434265189558L;

	public R01MEditionCommentOID(final String oid) {
		super(oid);
	}
	public static R01MEditionCommentOID forId(final String id) {
		return new R01MEditionCommentOID(id);
	}
	public static R01MEditionCommentOID supply() {
		return R01MEditionCommentOID.forId(R01MOID.supplyOid());
	}	
}
