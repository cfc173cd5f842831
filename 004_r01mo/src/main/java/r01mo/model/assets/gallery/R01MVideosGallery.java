/*
 * Gallery limited to located video assets. Both add methods end in the item overload, which
 * creates the items map on first use and files the entry under a newly supplied OID. Each returns
 * the gallery so calls can be chained; ordering and tag filtering come from the gallery base.
 */
package r01mo.model.assets.gallery;

import java.util.HashMap;
import java.util.Map;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;
import r01f.types.Path;

import r01mo.model.asset.R01MAssetLocated;
import r01mo.model.asset.R01MVideoAsset;
import r01mo.model.oids.assets.R01MAssetsGalleryItemOID;

/**************************************************************************************
 * Videos resources container
 */
@ConvertToDirtyStateTrackable
public class R01MVideosGallery
     extends R01MAssetsGalleryBase<R01MAssetsGalleryVideoItem<? extends R01MAssetLocated<R01MVideoAsset,? extends Path>>> {

	private static final long serialVersionUID = 4415657255905917380L;
	
/////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTOR / BUILDER
///////////////////////////////////////////////////////////////////////////////////////// 
    
	/**
	 * Add a {@link R01MAssetsGalleryVideoItem<R01MVideoAsset>} gallery item
	 * @param theVideo
	 * @return
	 */
	public R01MVideosGallery addVideoAsset(final R01MAssetsGalleryVideoItem<? extends R01MAssetLocated<R01MVideoAsset,? extends Path>> theVideo) {
		Map<R01MAssetsGalleryItemOID,R01MAssetsGalleryVideoItem<? extends R01MAssetLocated<R01MVideoAsset,? extends Path>>> items = this.getItems();
		// The map starts out null; the first add creates a HashMap and stores it so later adds
		// reuse it. It keeps no order, so presentation order comes from the base sort.
		if (items == null) {
			items = new HashMap<R01MAssetsGalleryItemOID,R01MAssetsGalleryVideoItem<? extends R01MAssetLocated<R01MVideoAsset,? extends Path>>>();
			this.setItems(items);
		}
		// The key comes from supply(), not from the item's own OID field, which is left as it was.
		items.put(R01MAssetsGalleryItemOID.supply(),theVideo);
		return this;
	}
	/**
	 * Add a {@link R01MVideoAsset} located asset
	 * @param theVideo
	 * @return
	 */
	public R01MVideosGallery addVideoAsset(final R01MAssetLocated<R01MVideoAsset,? extends Path> theVideo) {
		// The new item keeps presentation order 0, so such items tie and the base sort orders them
		// by key string.
		R01MAssetsGalleryVideoItem<R01MAssetLocated<R01MVideoAsset,? extends Path>> item = new R01MAssetsGalleryVideoItem<R01MAssetLocated<R01MVideoAsset,? extends Path>>(theVideo);
		this.addVideoAsset(item);		
		return this;
	}
}
