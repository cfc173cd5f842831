/*
 * Wraps a string in a distinct identifier type for gallery items, so it cannot be mixed up with
 * other R01MOID subclasses at compile time.
 */
package r01mo.model.oids.assets;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MAssetsGalleryItemOID
     extends R01MOID {

	private static final long serialVersionUID = -8032068892588952337L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MAssetsGalleryItemOID(final String oid) {
		super(oid);
	}
	public static R01MAssetsGalleryItemOID forId(final String id) {
		return new R01MAssetsGalleryItemOID(id);
	}
	/**
	 * Gets a new string from R01MOID.supplyOid and passes it through forId.
	 */
	public static R01MAssetsGalleryItemOID supply() {
		return R01MAssetsGalleryItemOID.forId(R01MOID.supplyOid());
	}
}
