/*
 * Asset kind for documents: it adds no fields, uses R01MDocumentFeatures as its features type, and
 * marks itself DOC.
 */
package r01mo.model.asset;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.asset.features.R01MDocumentFeatures;

@ConvertToDirtyStateTrackable
public class R01MDocumentAsset
    	 extends R01MAssetBase<R01MDocumentFeatures> {
/////////////////////////////////////////////////////////////////////////////////////////
// SERIALVERSIONUID
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -7527005327828595036L;
	
/////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTOR		
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MDocumentAsset() {
		// Set in the constructor so the type is right from creation; a later setType call can
		// still change it.
		setType(R01MAssetType.DOC);
	}

}
