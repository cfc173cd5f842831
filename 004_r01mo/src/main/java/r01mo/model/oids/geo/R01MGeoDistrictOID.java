/*
 * District identifier holding a long via R01MGeoOID; instances are built only from a numeric id
 * passed to the constructor or forId.
 */
package r01mo.model.oids.geo;

import r01f.types.annotations.Inmutable;

@Inmutable
public class R01MGeoDistrictOID
     extends R01MGeoOID {

	private static final long serialVersionUID = -8855341000465307541L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MGeoDistrictOID(final long oid) {
		super(oid);
	}
	public static R01MGeoDistrictOID forId(final long id) {
		return new R01MGeoDistrictOID(id);
	}
}
