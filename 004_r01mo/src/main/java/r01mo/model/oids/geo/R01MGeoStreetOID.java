/*
 * Street identifier whose long value is passed to R01MGeoOID; forId is a static shorthand for the
 * constructor, and there is no supply method.
 */
package r01mo.model.oids.geo;

import r01f.types.annotations.Inmutable;

@Inmutable
public class R01MGeoStreetOID
     extends R01MGeoOID {

	private static final long serialVersionUID = 8671822814362300783L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MGeoStreetOID(final long oid) {
		super(oid);
	}
	public static R01MGeoStreetOID forId(final long id) {
		return new R01MGeoStreetOID(id);
	}
}
