/*
 * Lists the kinds of content a gallery can hold; the gallery base starts each gallery at MIXED. is
 * and isIn hand off to one EnumExtendedWrapper built from all constants.
 */
package r01mo.model.assets.gallery;

import r01f.enums.EnumExtended;
import r01f.enums.EnumExtendedWrapper;

public enum R01MAssetsGalleryContentType
 implements EnumExtended<R01MAssetsGalleryContentType> {
	IMAGE, VIDEO, DOC, HTML, MIXED;
	
	private static EnumExtendedWrapper<R01MAssetsGalleryContentType> _enums = new EnumExtendedWrapper<R01MAssetsGalleryContentType>(R01MAssetsGalleryContentType.values());
	@Override
	public boolean isIn(final R01MAssetsGalleryContentType... status) {
		return _enums.isIn(this,status);
	}
	@Override
	public boolean is(final R01MAssetsGalleryContentType other) {
		return _enums.is(this,other);
	}
}
