/*
 * Internal page name typed as an R01MOID string value; with no supply method, every instance is
 * made from a name the caller passes in.
 */
package r01mo.model.oids.portal;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MPortalPageInternalName
	 extends R01MOID {
	
	private static final long serialVersionUID = -4117464315684959622L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MPortalPageInternalName(final String oid) {
		super(oid);
	}
	public static R01MPortalPageInternalName forId(final String id) {
		return new R01MPortalPageInternalName(id);
	}
}
