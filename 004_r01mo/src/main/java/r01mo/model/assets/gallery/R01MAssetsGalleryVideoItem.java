/*
 * Gallery entry holding a located video asset. Only a constructor is added to the item base, so a
 * new entry has a null OID and presentation order 0, and is shown by default.
 */
package r01mo.model.assets.gallery;

import lombok.NoArgsConstructor;
import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;
import r01f.types.Path;

import r01mo.model.asset.R01MAssetLocated;
import r01mo.model.asset.R01MVideoAsset;

/*************************************************************
 * single asset in a video gallery
 */
@ConvertToDirtyStateTrackable
@NoArgsConstructor
public class R01MAssetsGalleryVideoItem<A extends R01MAssetLocated<R01MVideoAsset,? extends Path>>
  extends R01MAssetsGalleryItemBase<A> {

	private static final long serialVersionUID = -1808032843403273437L;
	
/////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTOR / BUILDER
///////////////////////////////////////////////////////////////////////////////////////// 
    /**
     * Constructor
     * @param videoAsset
     */
    public R01MAssetsGalleryVideoItem(final A videoAsset) {
        // The item's own OID is left unset; galleries key each entry by an OID they supply when it
        // is added.
        this.setAsset(videoAsset);
    }	
}
