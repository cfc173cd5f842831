/*
 * Wraps a string as the identifier type for execution contexts; forId and supply are shorthand for
 * the constructor, and supply takes its string from R01MOID.supplyOid.
 */
package r01mo.model.oids;

import r01f.types.annotations.Inmutable;

/**
 * Entity identifier
 */
@Inmutable
public class R01MExecContextOID 
     extends R01MOID {

	private static final long serialVersionUID = 6876006770063375473L;

	public R01MExecContextOID(final String oid) {
		super(oid);
	}
	public static R01MExecContextOID forId(final String id) {
		return new R01MExecContextOID(id);
	}
	public static R01MExecContextOID supply() {
		return R01MExecContextOID.forId(R01MOID.supplyOid());
	}	
}
