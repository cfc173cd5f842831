/*
 * Typed String identifier extending R01MOID, created through the constructor, through forId with a
 * given id, or through supply using R01MOID.supplyOid.
 */
package r01mo.model.oids.typo;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MTypoTypeOID
     extends R01MOID {

	private static final long serialVersionUID = -428097331334899861L;

	public R01MTypoTypeOID(final String oid) {
		super(oid);
	}
	
	public static R01MTypoTypeOID forId(final String id) {
		return new R01MTypoTypeOID(id);
	}
	public static R01MTypoTypeOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
