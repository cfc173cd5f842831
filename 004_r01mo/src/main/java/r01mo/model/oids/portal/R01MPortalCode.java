/*
 * Portal code typed as an R01MOID string; there is no supply method, so each code comes from a
 * string passed to the constructor or forId.
 */
package r01mo.model.oids.portal;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MPortalCode 
     extends R01MOID {
	
	private static final long serialVersionUID = 3468415604309210166L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MPortalCode(final String oid) {
		super(oid);
	}
	public static R01MPortalCode forId(final String id) {
		return new R01MPortalCode(id);
	}
}
