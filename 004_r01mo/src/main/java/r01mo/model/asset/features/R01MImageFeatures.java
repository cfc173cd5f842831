/*
 * Asset features for images, adding format, two-dimensional size and pixel density to the common
 * attributes. R01MImageAsset and R01MOpenDataAsset both use it as their features type.
 */
package r01mo.model.asset.features;

import r01f.types.Dimensions2D;

public class R01MImageFeatures
     extends R01MAssetFeatures {
	
///////////////////////////////////////////////////////////////////////////////////////////
// serialVersionUID
///////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -124144257349455499L;
/////////////////////////////////////////////////////////////////////////////////////////
// ATTRS
/////////////////////////////////////////////////////////////////////////////////////////
	private R01MImageFormat _format;
	
	/**
	 * Two-dimensional size as a Dimensions2D value; null until set.
	 */
	private Dimensions2D _dimensions;
	/**
	 * Pixel density as an int; it reads 0 until set.
	 */
	private int _pixelsPerInch;

	public R01MImageFormat getFormat() {
		return _format;
	}
	public void setFormat(final R01MImageFormat format) {
		_format = format;
	}
	
	public Dimensions2D getDimensions() {
		return _dimensions;
	}
	public void setDimensions(final Dimensions2D dimensions) {
		_dimensions = dimensions;
	}
	
	public int getPixelsPerInch() {
		return _pixelsPerInch;
	}
	public void setPixelsPerInch(final int pixelsPerInch) {
		_pixelsPerInch = pixelsPerInch;
	}
	
}
