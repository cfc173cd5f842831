/*
 * Gallery limited to located document assets. Both add methods end in the item overload, which
 * creates the items map on first use and files the entry under a newly supplied OID. Each returns
 * the gallery so calls can be chained, and ordering and tag filtering come from the gallery base.
 */
package r01mo.model.assets.gallery;

import java.util.HashMap;
import java.util.Map;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;
import r01f.types.Path;

import r01mo.model.asset.R01MAssetLocated;
import r01mo.model.asset.R01MDocumentAsset;
import r01mo.model.oids.assets.R01MAssetsGalleryItemOID;

/**************************************************************************************
 * Documents resources container
 */
@ConvertToDirtyStateTrackable
public class R01MDocumentsGallery
     extends R01MAssetsGalleryBase<R01MAssetsGalleryDocumentItem<? extends R01MAssetLocated<R01MDocumentAsset,? extends Path>>> {

	private static final long serialVersionUID = -2419691087481823808L;
	
/////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTOR / BUILDER
///////////////////////////////////////////////////////////////////////////////////////// 
    
	/**
	 * Add a {@link R01MAssetsGalleryDocumentItem<R01MDocumentAsset>} gallery item
	 * @param theDocument
	 * @return
	 */
	public R01MDocumentsGallery addDocumentAsset(final R01MAssetsGalleryDocumentItem<? extends R01MAssetLocated<R01MDocumentAsset,? extends Path>> theDocument) {
		Map<R01MAssetsGalleryItemOID,R01MAssetsGalleryDocumentItem<? extends R01MAssetLocated<R01MDocumentAsset,? extends Path>>> items = this.getItems();
		// The map starts out null; the first add creates a HashMap and stores it so later adds
		// reuse it. A HashMap keeps no order, so presentation order has to come from
		// getItemsSortedByPresentationOrder.
		if (items == null) {
			items = new HashMap<R01MAssetsGalleryItemOID,R01MAssetsGalleryDocumentItem<? extends R01MAssetLocated<R01MDocumentAsset,? extends Path>>>();
			this.setItems(items);
		}
		// The key comes from supply(), not from the item's own OID field, which is left untouched.
		items.put(R01MAssetsGalleryItemOID.supply(),theDocument);
		return this;
	}
	/**
	 * Add a {@link R01MDocumentAsset} located asset
	 * @param theDocument
	 * @return
	 */
	public R01MDocumentsGallery addDocumentAsset(final R01MAssetLocated<R01MDocumentAsset,? extends Path> theDocument) {
		// The new item keeps the default presentation order 0, so items added this way all tie on
		// order and the base sort falls back to comparing their map keys as strings.
		R01MAssetsGalleryDocumentItem<R01MAssetLocated<R01MDocumentAsset,? extends Path>> item = new R01MAssetsGalleryDocumentItem<R01MAssetLocated<R01MDocumentAsset,? extends Path>>(theDocument);
		this.addDocumentAsset(item);		
		return this;
	}
}
