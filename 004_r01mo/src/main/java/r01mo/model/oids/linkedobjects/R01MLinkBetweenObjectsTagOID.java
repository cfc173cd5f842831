/*
 * Tag identifier for links between objects, string-valued through R01MOID; the constructor and
 * forId wrap a known id, and supply creates one.
 */
package r01mo.model.oids.linkedobjects;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MLinkBetweenObjectsTagOID
     extends R01MOID {

	private static final long serialVersionUID = 237831031040583370L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MLinkBetweenObjectsTagOID(final String oid) {
		super(oid);
	}	
	public static R01MLinkBetweenObjectsTagOID forId(final String id) {
		return new R01MLinkBetweenObjectsTagOID(id);
	}
	/**
	 * Generation is left to R01MOID.supplyOid; this method only wraps the result in the tag type
	 * via forId.
	 */
	public static R01MLinkBetweenObjectsTagOID supply() {
		return R01MLinkBetweenObjectsTagOID.forId(R01MOID.supplyOid());
	}
}
