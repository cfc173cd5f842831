/*
 * Gallery entry holding a located document asset. Only a constructor is added to the item base, so
 * a new entry has a null OID and presentation order 0, and is shown by default.
 */
package r01mo.model.assets.gallery;

import lombok.NoArgsConstructor;
import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;
import r01f.types.Path;

import r01mo.model.asset.R01MAssetLocated;
import r01mo.model.asset.R01MDocumentAsset;

/*************************************************************
 * single asset in a document gallery
 */
@ConvertToDirtyStateTrackable
@NoArgsConstructor
public class R01MAssetsGalleryDocumentItem<A extends R01MAssetLocated<R01MDocumentAsset,? extends Path>>
  extends R01MAssetsGalleryItemBase<A> {

	private static final long serialVersionUID = -3781849307620546566L;

/////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTOR / BUILDER
///////////////////////////////////////////////////////////////////////////////////////// 
    /**
     * Constructor
     * @param documentAsset
     */
    public R01MAssetsGalleryDocumentItem(final A documentAsset) {
        // The item's own OID is left unset; galleries key each entry by an OID they supply when it
        // is added.
        this.setAsset(documentAsset);
    }		
}
