/*
 * Content identifier: a string-valued R01MOID subclass with no added state, giving content ids
 * their own type.
 */
package r01mo.model.oids.content;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MContentOID
     extends R01MOID {

	private static final long serialVersionUID = 33041655925820066L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MContentOID(final String oid) {
		super(oid);
	}
	public static R01MContentOID forId(final String id) {
		return new R01MContentOID(id);
	}
	/**
	 * Takes a new string from R01MOID.supplyOid and wraps it with forId.
	 */
	public static R01MContentOID supply() {
		return R01MContentOID.forId(R01MOID.supplyOid());
	}
}
