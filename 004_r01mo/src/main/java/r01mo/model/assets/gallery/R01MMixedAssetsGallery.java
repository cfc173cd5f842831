/*
 * Gallery that holds document, image and video items together in one map. Each add overload taking
 * a located asset wraps it in the matching item type and calls the item overload, which creates
 * the shared map on first use and files the entry under a freshly supplied OID. The three sorted
 * getters later split that single map again by asset class: each sorts all items by presentation
 * order, keeps those whose asset data matches one class, and copies the survivors into a
 * LinkedHashMap.
 */
package r01mo.model.assets.gallery;

import com.google.common.base.Predicate;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;
import r01f.reflection.ReflectionUtils;
import r01f.types.Path;
import r01f.util.types.collections.CollectionUtils;

import r01mo.model.asset.R01MAssetBase;
import r01mo.model.asset.R01MAssetLocated;
import r01mo.model.asset.R01MDocumentAsset;
import r01mo.model.asset.R01MImageAsset;
import r01mo.model.asset.R01MVideoAsset;
import r01mo.model.asset.features.R01MAssetFeatures;
import r01mo.model.oids.assets.R01MAssetsGalleryItemOID;

/**************************************************************************************
 * Mixed resources container
 */
@ConvertToDirtyStateTrackable
public class R01MMixedAssetsGallery
	 extends R01MAssetsGalleryBase<R01MAssetsGalleryItemBase<? extends R01MAssetLocated<? extends R01MAssetBase<? extends R01MAssetFeatures>,? extends Path>>> {

	private static final long serialVersionUID = 7605874837617985741L;
	
/////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTOR / BUILDER
///////////////////////////////////////////////////////////////////////////////////////// 
    
	/**
	 * Add a {@link R01MAssetsGalleryDocumentItem<R01MDocumentAsset>} gallery item
	 * @param theDocument
	 * @return
	 */
	public R01MMixedAssetsGallery addDocumentAsset(final R01MAssetsGalleryDocumentItem<? extends R01MAssetLocated<R01MDocumentAsset,? extends Path>> theDocument) {
		Map<R01MAssetsGalleryItemOID,R01MAssetsGalleryItemBase<? extends R01MAssetLocated<? extends R01MAssetBase<? extends R01MAssetFeatures>,? extends Path>>> items = this.getItems();
		// The map starts out null; the first add of any kind creates one HashMap and stores it, so
		// all later adds of every kind share it.
		if (items == null) {
			items = new HashMap<R01MAssetsGalleryItemOID,R01MAssetsGalleryItemBase<? extends R01MAssetLocated<? extends R01MAssetBase<? extends R01MAssetFeatures>,? extends Path>>>();
			this.setItems(items);
		}
		// Every item kind goes into the same map under a key from supply(); the item's own OID
		// field is not used or changed.
		items.put(R01MAssetsGalleryItemOID.supply(),theDocument);
		return this;
	}
	/**
	 * Add a {@link R01MDocumentAsset} located asset
	 * @param theDocument
	 * @return
	 */
	public R01MMixedAssetsGallery addDocumentAsset(final R01MAssetLocated<R01MDocumentAsset,? extends Path> theDocument) {
		// The new item keeps presentation order 0, so items added this way tie on order and the
		// sort falls back to key strings.
		R01MAssetsGalleryDocumentItem<R01MAssetLocated<R01MDocumentAsset,? extends Path>> item = new R01MAssetsGalleryDocumentItem<R01MAssetLocated<R01MDocumentAsset,? extends Path>>(theDocument);
		this.addDocumentAsset(item);		
		return this;
	}
	/**
	 * Add a {@link R01MAssetsGalleryImageItem<R01MImageAsset>} gallery item
	 * @param theImage
	 * @return
	 */
	public R01MMixedAssetsGallery addImageAsset(final R01MAssetsGalleryImageItem<? extends R01MAssetLocated<R01MImageAsset,? extends Path>> theImage) {
		Map<R01MAssetsGalleryItemOID,R01MAssetsGalleryItemBase<? extends R01MAssetLocated<? extends R01MAssetBase<? extends R01MAssetFeatures>,? extends Path>>> items = this.getItems();
		// Same first-use creation as for documents; whichever add runs first creates the map.
		if (items == null) {
			items = new HashMap<R01MAssetsGalleryItemOID,R01MAssetsGalleryItemBase<? extends R01MAssetLocated<? extends R01MAssetBase<? extends R01MAssetFeatures>,? extends Path>>>();
			this.setItems(items);
		}
		// Images share the map with documents and videos, so only the class of the asset data
		// tells the kinds apart later.
		items.put(R01MAssetsGalleryItemOID.supply(),theImage);
		return this;
	}
	/**
	 * Add a {@link R01MImageAsset} located asset
	 * @param theImage
	 * @return
	 */
	public R01MMixedAssetsGallery addImageAsset(final R01MAssetLocated<R01MImageAsset,? extends Path> theImage) {
		// Wraps the image in a new item with default order 0 and reuses the item overload.
		R01MAssetsGalleryImageItem<R01MAssetLocated<R01MImageAsset,? extends Path>> item = new R01MAssetsGalleryImageItem<R01MAssetLocated<R01MImageAsset,? extends Path>>(theImage);
		this.addImageAsset(item);		
		return this;
	}
	/**
	 * Add a {@link R01MAssetsGalleryVideoItem<R01MVideoAsset>} gallery item
	 * @param theImage
	 * @return
	 */
	public R01MMixedAssetsGallery addVideoAsset(final R01MAssetsGalleryVideoItem<? extends R01MAssetLocated<R01MVideoAsset,? extends Path>> theImage) {
		Map<R01MAssetsGalleryItemOID,R01MAssetsGalleryItemBase<? extends R01MAssetLocated<? extends R01MAssetBase<? extends R01MAssetFeatures>,? extends Path>>> items = this.getItems();
		if (items == null) {
			items = new HashMap<R01MAssetsGalleryItemOID,R01MAssetsGalleryItemBase<? extends R01MAssetLocated<? extends R01MAssetBase<? extends R01MAssetFeatures>,? extends Path>>>();
			this.setItems(items);
		}
		// Keyed the same way as the other adds; nothing but the asset data class marks this entry
		// as a video.
		items.put(R01MAssetsGalleryItemOID.supply(),theImage);
		return this;
	}
	/**
	 * Add a {@link R01MVideoAsset} located asset
	 * @param theVideo
	 * @return
	 */
	public R01MMixedAssetsGallery addVideoAsset(final R01MAssetLocated<R01MVideoAsset,? extends Path> theVideo) {
		// Wraps the video in a new item with default order 0 and reuses the item overload.
		R01MAssetsGalleryVideoItem<R01MAssetLocated<R01MVideoAsset,? extends Path>> item = new R01MAssetsGalleryVideoItem<R01MAssetLocated<R01MVideoAsset,? extends Path>>(theVideo);
		this.addVideoAsset(item);		
		return this;
	}
	/**
	 * An internal utility class that filters the gallery items by the class of their asset data
	 */
	private class AssetTypeFilter
	implements Predicate<R01MAssetsGalleryItemBase<? extends R01MAssetLocated<?,? extends Path>>> {
		/**
		 * Class the asset data is checked against; set once by the constructor and read by every
		 * apply call.
		 */
		Class<? extends R01MAssetBase<?>> _assetClass;
		public AssetTypeFilter(final Class<? extends R01MAssetBase<?>> theClass) {
			_assetClass = theClass;
		}
		/**
		 * Reads each item's asset data through getAsset and tests it with
		 * ReflectionUtils.isSameClassAs against the stored class; Maps.filterValues keeps the
		 * entries that pass.
		 */
		@Override
		public boolean apply(final R01MAssetsGalleryItemBase<? extends R01MAssetLocated<?,? extends Path>> item) {
			return ReflectionUtils.isSameClassAs(item.getAsset().getAssetData(),_assetClass);
		}
	}
	/**
	 * Return a map with the image items
	 * @return
	 */
	public Map<R01MAssetsGalleryItemOID,R01MAssetsGalleryImageItem<? extends R01MAssetLocated<R01MImageAsset,? extends Path>>> getImageItemsSorted() {
		// A null or empty items map gives null, not an empty map, so callers must check the result
		// for null.
		if (CollectionUtils.isNullOrEmpty(this.getItems())) return null;
		// Example: items with orders 2 (image), 0 (video) and 1 (image) sort to 0, 1, 2, and the
		// filter leaves the two images in order 1, 2. The raw Map lets the filtered view be copied
		// into the image-item typed map below.
		Map images = Maps.filterValues(this.getItemsSortedByPresentationOrder(),new AssetTypeFilter(R01MImageAsset.class));
		// The items come sorted by presentation order; copying them into a new LinkedHashMap keeps
		// that order and detaches the result from the gallery, so later adds do not appear in it.
		return images != null ? new LinkedHashMap<R01MAssetsGalleryItemOID,R01MAssetsGalleryImageItem<? extends R01MAssetLocated<R01MImageAsset,? extends Path>>>(images) : null;
	}
	/**
	 * Return a map with the video items
	 * @return
	 */
	public Map<R01MAssetsGalleryItemOID,R01MAssetsGalleryVideoItem<? extends R01MAssetLocated<R01MVideoAsset,? extends Path>>> getVideoItemsSorted() {
		// A null or empty items map gives null here as well.
		if (CollectionUtils.isNullOrEmpty(this.getItems())) return null;
		// Same sort-then-filter steps as for images, using the video asset class; ties on
		// presentation order come out in key string order.
		Map videos = Maps.filterValues(this.getItemsSortedByPresentationOrder(),new AssetTypeFilter(R01MVideoAsset.class));
		// The copy keeps the sorted order and no longer follows later changes to the gallery's
		// map.
		return videos != null ? new LinkedHashMap<R01MAssetsGalleryItemOID,R01MAssetsGalleryVideoItem<? extends R01MAssetLocated<R01MVideoAsset,? extends Path>>>(videos) : null;
	}
	/**
	 * Return a map with the document items
	 * @return
	 */
	public Map<R01MAssetsGalleryItemOID,R01MAssetsGalleryDocumentItem<? extends R01MAssetLocated<R01MDocumentAsset,? extends Path>>> getDocItemsSorted() {
		// A null or empty items map gives null here as well.
		if (CollectionUtils.isNullOrEmpty(this.getItems())) return null;
		// Same sort-then-filter steps, using the document asset class; a gallery holding only
		// images and videos gives an empty map, not null.
		Map docs = Maps.filterValues(this.getItemsSortedByPresentationOrder(),new AssetTypeFilter(R01MDocumentAsset.class));
		return docs != null ? new LinkedHashMap<R01MAssetsGalleryItemOID,R01MAssetsGalleryDocumentItem<? extends R01MAssetLocated<R01MDocumentAsset,? extends Path>>>(docs) : null;
	}
}
