/*
 * Country identifier backed by a long through R01MGeoOID rather than a string; there is no supply
 * method, so ids come only from given numbers.
 */
package r01mo.model.oids.geo;

import r01f.types.annotations.Inmutable;

@Inmutable
public class R01MGeoCountryOID
     extends R01MGeoOID {

	private static final long serialVersionUID = -3806247489287958499L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MGeoCountryOID(final long oid) {
		super(oid);
	}
	public static R01MGeoCountryOID forId(final long id) {
		return new R01MGeoCountryOID(id);
	}
}
