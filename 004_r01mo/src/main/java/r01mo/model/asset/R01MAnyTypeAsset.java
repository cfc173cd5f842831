/*
 * Concrete asset for content that fits no specific kind; it adds no fields and only fixes the
 * inherited type to ANY, using the general R01MAssetFeatures as its features type.
 */
package r01mo.model.asset;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.asset.features.R01MAssetFeatures;

/**
 * Asset de cualquier tipo
 */
@ConvertToDirtyStateTrackable
public class R01MAnyTypeAsset
    	 extends R01MAssetBase<R01MAssetFeatures> {
/////////////////////////////////////////////////////////////////////////////////////////
// SERIALVERSIONUID
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -3791207682906655986L;
	
/////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTOR		
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MAnyTypeAsset() {
		// Set in the constructor so every new instance reports ANY before any setter runs.
		setType(R01MAssetType.ANY);
	}

}
