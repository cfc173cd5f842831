/*
 * Asset kind for open data: it adds no fields, declares R01MImageFeatures as its features type,
 * and marks itself OPENDATA.
 */
package r01mo.model.asset;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.asset.features.R01MImageFeatures;

@ConvertToDirtyStateTrackable
public class R01MOpenDataAsset
    	 extends R01MAssetBase<R01MImageFeatures> {
/////////////////////////////////////////////////////////////////////////////////////////
// SERIALVERSIONUID
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -6528890260590883544L;
	
/////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTOR		
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MOpenDataAsset() {
		// Set in the constructor so the type is right from creation; a later setType call can
		// still change it.
		setType(R01MAssetType.OPENDATA);
	}

}
