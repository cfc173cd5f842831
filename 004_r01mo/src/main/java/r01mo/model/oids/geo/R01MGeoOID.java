/*
 * Abstract base for the geo identifiers, typed as OID<Long>; the constructor takes a primitive
 * long, so a null id cannot be passed in.
 */
package r01mo.model.oids.geo;

import r01f.guids.OID;
import r01f.types.annotations.Inmutable;

@Inmutable
public abstract class R01MGeoOID 
        extends OID<Long> {

	private static final long serialVersionUID = 6766060252605584309L;
	
///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MGeoOID(final long id) {
		super(id);
	}
}
