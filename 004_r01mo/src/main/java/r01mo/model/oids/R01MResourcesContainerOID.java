/*
 * Typed identifier for resources containers that wraps a string; forId builds one from a caller's
 * id, and supply builds one from the value R01MOID.supplyOid returns.
 */
package r01mo.model.oids;

import r01f.types.annotations.Inmutable;

/**
 * ResourcesContainer identifier
 */
@Inmutable
public class R01MResourcesContainerOID 
     extends R01MOID {

private static final long serialVersionUID = 3830572938270330068L;

	public R01MResourcesContainerOID(final String oid) {
		super(oid);
	}
	public static R01MResourcesContainerOID forId(final String id) {
		return new R01MResourcesContainerOID(id);
	}
	public static R01MResourcesContainerOID supply() {
		return R01MResourcesContainerOID.forId(R01MOID.supplyOid());
	}	
}
