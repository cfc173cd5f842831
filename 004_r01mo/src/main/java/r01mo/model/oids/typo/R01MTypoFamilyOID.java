/*
 * Typed String identifier built on R01MOID: forId is a static alias of the constructor, and supply
 * delegates to R01MOID.supplyOid.
 */
package r01mo.model.oids.typo;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MTypoFamilyOID
     extends R01MOID {

	private static final long serialVersionUID = -8555499782220015446L;

	public R01MTypoFamilyOID(final String oid) {
		super(oid);
	}
	
	public static R01MTypoFamilyOID forId(final String id) {
		return new R01MTypoFamilyOID(id);
	}
	public static R01MTypoFamilyOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
