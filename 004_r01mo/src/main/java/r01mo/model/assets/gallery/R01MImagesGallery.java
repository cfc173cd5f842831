/*
 * Gallery limited to located image assets. Both add methods end in the item overload, which
 * creates the items map on first use and files the entry under a newly supplied OID. Each returns
 * the gallery so calls can be chained; ordering and tag filtering come from the gallery base.
 */
package r01mo.model.assets.gallery;

import java.util.HashMap;
import java.util.Map;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;
import r01f.types.Path;

import r01mo.model.asset.R01MAssetLocated;
import r01mo.model.asset.R01MImageAsset;
import r01mo.model.oids.assets.R01MAssetsGalleryItemOID;

/**************************************************************************************
 * Images resources container
 */
@ConvertToDirtyStateTrackable
public class R01MImagesGallery
     extends R01MAssetsGalleryBase<R01MAssetsGalleryImageItem<? extends R01MAssetLocated<R01MImageAsset,? extends Path>>> {

	private static final long serialVersionUID = -2419691087481823808L;
	
/////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTOR / BUILDER
///////////////////////////////////////////////////////////////////////////////////////// 
    
	/**
	 * Add a {@link R01MAssetsGalleryImageItem<R01MImageAsset>} gallery item
	 * @param theImage
	 * @return
	 */
	public R01MImagesGallery addImageAsset(final R01MAssetsGalleryImageItem<? extends R01MAssetLocated<R01MImageAsset,? extends Path>> theImage) {
		Map<R01MAssetsGalleryItemOID,R01MAssetsGalleryImageItem<? extends R01MAssetLocated<R01MImageAsset,? extends Path>>> items = this.getItems();
		// The map starts out null; the first add creates a HashMap and stores it so later adds
		// reuse it. It keeps no order, so presentation order comes from the base sort.
		if (items == null) {
			items = new HashMap<R01MAssetsGalleryItemOID,R01MAssetsGalleryImageItem<? extends R01MAssetLocated<R01MImageAsset,? extends Path>>>();
			this.setItems(items);
		}
		// The key comes from supply(), not from the item's own OID field, which is left as it was.
		items.put(R01MAssetsGalleryItemOID.supply(),theImage);
		return this;
	}
	/**
	 * Add a {@link R01MImageAsset} located asset
	 * @param theImage
	 * @return
	 */
	public R01MImagesGallery addImageAsset(final R01MAssetLocated<R01MImageAsset,? extends Path> theImage) {
		// The new item keeps presentation order 0, so such items tie and the base sort orders them
		// by key string.
		R01MAssetsGalleryImageItem<R01MAssetLocated<R01MImageAsset,? extends Path>> item = new R01MAssetsGalleryImageItem<R01MAssetLocated<R01MImageAsset,? extends Path>>(theImage);
		this.addImageAsset(item);		
		return this;
	}
}
