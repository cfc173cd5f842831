/*
 * Municipality identifier on the long-based R01MGeoOID; values come from a caller's number through
 * the constructor or forId, as there is no supply method.
 */
package r01mo.model.oids.geo;

import r01f.types.annotations.Inmutable;

@Inmutable
public class R01MGeoMunicipalityOID
     extends R01MGeoOID {

	private static final long serialVersionUID = -8855341000465307541L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MGeoMunicipalityOID(final long oid) {
		super(oid);
	}
	public static R01MGeoMunicipalityOID forId(final long id) {
		return new R01MGeoMunicipalityOID(id);
	}
}
