/*
 * Distinct identifier type for metadata, so its ids cannot be passed where another OID subtype is
 * expected; forId and supply build instances.
 */
package r01mo.model.oids;

import r01f.types.annotations.Inmutable;

/**
 * Entity identifier
 */
@Inmutable
public class R01MMetaDataOID 
     extends R01MOID {

	private static final long serialVersionUID = -6291130534743233006L;

	public R01MMetaDataOID(final String oid) {
		super(oid);
	}
	public static R01MMetaDataOID forId(final String id) {
		return new R01MMetaDataOID(id);
	}
	public static R01MMetaDataOID supply() {
		return R01MMetaDataOID.forId(R01MOID.supplyOid());
	}	
}
