/*
 * Territory identifier backed by a long in R01MGeoOID; the class adds no state and only builds
 * instances from a number the caller supplies.
 */
package r01mo.model.oids.geo;

import r01f.types.annotations.Inmutable;

@Inmutable
public class R01MGeoTerritoryOID
     extends R01MGeoOID {

	private static final long serialVersionUID = -5811800490034132576L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MGeoTerritoryOID(final long oid) {
		super(oid);
	}
	public static R01MGeoTerritoryOID forId(final long id) {
		return new R01MGeoTerritoryOID(id);
	}
}
