/*
 * Asset features for videos, adding format, running time and frame size to the common attributes;
 * R01MVideoAsset uses it as its features type.
 */
package r01mo.model.asset.features;

import r01f.types.Dimensions2D;

public class R01MVideoFeatures 
     extends R01MAssetFeatures {

///////////////////////////////////////////////////////////////////////////////////////////
// serialVersionUID
///////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -5470177130028955L;
/////////////////////////////////////////////////////////////////////////////////////////
// ATTRS
/////////////////////////////////////////////////////////////////////////////////////////
	private R01MVideoFormat _format;
	/**
	 * Whole seconds as a long, 0 until set; for example, a 90-minute clip is 5400.
	 */
	private long _lengthInSeconds;
	
	/**
	 * Frame size as a Dimensions2D value, separate from the dimensions field of the image
	 * features; null until set.
	 */
	private Dimensions2D _resolution;

	public R01MVideoFormat getFormat() {
		return _format;
	}
	public void setFormat(final R01MVideoFormat format) {
		_format = format;
	}
	
	public long getLengthInSeconds() {
		return _lengthInSeconds;
	}
	public void setLengthInSeconds(final long lengthInSeconds) {
		_lengthInSeconds = lengthInSeconds;
	}
	
	public Dimensions2D getResolution() {
		return _resolution;
	}
	public void setResolution(final Dimensions2D resolution) {
		_resolution = resolution;
	}
	
}
