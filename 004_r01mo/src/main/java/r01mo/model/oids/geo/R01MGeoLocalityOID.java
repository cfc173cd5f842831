/*
 * Locality identifier whose long value goes to R01MGeoOID; forId simply calls the constructor, and
 * no generated-id factory exists.
 */
package r01mo.model.oids.geo;

import r01f.types.annotations.Inmutable;

@Inmutable
public class R01MGeoLocalityOID
     extends R01MGeoOID {

	private static final long serialVersionUID = 8445129300980606911L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MGeoLocalityOID(final long oid) {
		super(oid);
	}
	public static R01MGeoLocalityOID forId(final long id) {
		return new R01MGeoLocalityOID(id);
	}
}
