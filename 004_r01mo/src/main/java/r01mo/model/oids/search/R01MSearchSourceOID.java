/*
 * Typed String identifier extending R01MOID, whose forId factory and public constructor both pass
 * the given id unchanged to the superclass constructor.
 */
package r01mo.model.oids.search;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MSearchSourceOID
     extends R01MOID {

	private static final long serialVersionUID = -6291130534743233006L;
	
	public R01MSearchSourceOID(final String oid) {
		super(oid);
	}
	public static R01MSearchSourceOID forId(final String id) {
		return new R01MSearchSourceOID(id);
	}
	public static R01MSearchSourceOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
