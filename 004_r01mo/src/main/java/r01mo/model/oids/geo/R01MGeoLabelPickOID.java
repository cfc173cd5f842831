/*
 * Label pick identifier placed with the geo types but extending the string-based R01MOID, not the
 * long-based R01MGeoOID, so it can offer supply for generated ids.
 */
package r01mo.model.oids.geo;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MGeoLabelPickOID
     extends R01MOID {

	private static final long serialVersionUID = 4822295431277256255L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MGeoLabelPickOID(final String oid) {
		super(oid);
	}
	public static R01MGeoLabelPickOID forId(final String id) {
		return new R01MGeoLabelPickOID(id);
	}
	/**
	 * Wraps the string from R01MOID.supplyOid via forId.
	 */
	public static R01MGeoLabelPickOID supply() {
		return R01MGeoLabelPickOID.forId(R01MOID.supplyOid());
	}
}
