/*
 * Typed String identifier extending R01MOID; forId and the constructor wrap a given id, and supply
 * wraps R01MOID.supplyOid's result.
 */
package r01mo.model.oids.typo;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MTypoClusterOID
     extends R01MOID {

	private static final long serialVersionUID = 7677564773455743777L;

	public R01MTypoClusterOID(final String oid) {
		super(oid);
	}
	
	public static R01MTypoClusterOID forId(final String id) {
		return new R01MTypoClusterOID(id);
	}
	public static R01MTypoClusterOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
