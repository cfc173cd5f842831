/*
 * Gallery identifier: an R01MOID subclass with no state of its own, built from a caller's string
 * by the constructor or forId, or from R01MOID.supplyOid by supply.
 */
package r01mo.model.oids.assets;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MAssetsGalleryOID
     extends R01MOID {

	private static final long serialVersionUID = 6750394560530941511L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MAssetsGalleryOID(final String oid) {
		super(oid);
	}
	public static R01MAssetsGalleryOID forId(final String id) {
		return new R01MAssetsGalleryOID(id);
	}
	/**
	 * Routes the generated string through forId rather than calling the constructor directly.
	 */
	public static R01MAssetsGalleryOID supply() {
		return R01MAssetsGalleryOID.forId(R01MOID.supplyOid());
	}
}
