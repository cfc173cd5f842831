/*
 * Identifier type for URL aliases on a string id, created from a known id with forId or from
 * R01MOID.supplyOid with supply.
 */
package r01mo.model.oids;

import r01f.types.annotations.Inmutable;

@Inmutable
public class R01MURLAliasOID 
     extends R01MOID {
	
	private static final long serialVersionUID = 430725073482932895L;

	public R01MURLAliasOID(final String oid) {
		super(oid);
	}
	public static R01MURLAliasOID forId(final String id) {
		return new R01MURLAliasOID(id);
	}
	public static R01MURLAliasOID supply() {
		return R01MURLAliasOID.forId(R01MOID.supplyOid());
	}	
}
