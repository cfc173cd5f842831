/*
 * Identifier for a type of link between objects; it keeps its value as an R01MOID string and adds
 * only typed factories.
 */
package r01mo.model.oids.linkedobjects;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MLinkBetweenObjectsTypeOID 
     extends R01MOID {
	
	private static final long serialVersionUID = 5232601819872777265L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MLinkBetweenObjectsTypeOID(final String oid) {
		super(oid);
	}
	public static R01MLinkBetweenObjectsTypeOID forId(final String id) {
		return new R01MLinkBetweenObjectsTypeOID(id);
	}
	/**
	 * Gets a new string from R01MOID.supplyOid and hands it to forId.
	 */
	public static R01MLinkBetweenObjectsTypeOID supply() {
		return R01MLinkBetweenObjectsTypeOID.forId(R01MOID.supplyOid());
	}
}
