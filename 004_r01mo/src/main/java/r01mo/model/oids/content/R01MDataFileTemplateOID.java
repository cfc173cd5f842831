/*
 * Identifier for a data file template whose string is passed to R01MOID; the class adds only typed
 * factories.
 */
package r01mo.model.oids.content;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MDataFileTemplateOID
     extends R01MOID {

	private static final long serialVersionUID = -8702636067356438613L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MDataFileTemplateOID(final String oid) {
		super(oid);
	}
	public static R01MDataFileTemplateOID forId(final String id) {
		return new R01MDataFileTemplateOID(id);
	}
	/**
	 * Builds an id without caller input, using R01MOID.supplyOid and then forId.
	 */
	public static R01MDataFileTemplateOID supply() {
		return R01MDataFileTemplateOID.forId(R01MOID.supplyOid());
	}
}
