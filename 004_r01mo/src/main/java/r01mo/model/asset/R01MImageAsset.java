/*
 * Asset kind for images: it adds no fields, uses R01MImageFeatures as its features type, and marks
 * itself IMAGE.
 */
package r01mo.model.asset;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.asset.features.R01MImageFeatures;

@ConvertToDirtyStateTrackable
public class R01MImageAsset
    	 extends R01MAssetBase<R01MImageFeatures> {
/////////////////////////////////////////////////////////////////////////////////////////
// SERIALVERSIONUID
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -7527005327828595036L;
	
/////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTOR		
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MImageAsset() {
		// Set in the constructor so the type is right from creation; a later setType call can
		// still change it.
		setType(R01MAssetType.IMAGE);
	}

}
