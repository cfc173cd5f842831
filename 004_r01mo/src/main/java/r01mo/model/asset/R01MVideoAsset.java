/*
 * Asset kind for videos: it adds no fields, uses R01MVideoFeatures as its features type, and marks
 * itself VIDEO.
 */
package r01mo.model.asset;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.asset.features.R01MVideoFeatures;

@ConvertToDirtyStateTrackable
public class R01MVideoAsset
    	 extends R01MAssetBase<R01MVideoFeatures> {
/////////////////////////////////////////////////////////////////////////////////////////
// SERIALVERSIONUID
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 4899640070806500780L;
	
/////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTOR		
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MVideoAsset() {
		// Set in the constructor so the type is right from creation; a later setType call can
		// still change it.
		setType(R01MAssetType.VIDEO);
	}

}
