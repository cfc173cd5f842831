/*
 * State identifier holding a long through R01MGeoOID; both the constructor and forId take a
 * numeric id, and no generated-id factory is offered.
 */
package r01mo.model.oids.geo;

import r01f.types.annotations.Inmutable;

@Inmutable
public class R01MGeoStateOID
     extends R01MGeoOID {

	private static final long serialVersionUID = -7636328071565337389L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MGeoStateOID(final long oid) {
		super(oid);
	}
	public static R01MGeoStateOID forId(final long id) {
		return new R01MGeoStateOID(id);
	}
}
