package r01mo.model.assets.gallery;

import com.google.common.base.Predicate;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;
import r01f.types.Path;
import r01f.util.types.collections.CollectionUtils;

import r01mo.model.asset.R01MAssetBase;
import r01mo.model.asset.R01MAssetLocated;
import r01mo.model.asset.R01MAssetModelObject;
import r01mo.model.asset.features.R01MAssetFeatures;
import r01mo.model.oids.R01MResourcesContainerOID;
import r01mo.model.oids.assets.R01MAssetsGalleryItemOID;
import r01mo.model.oids.assets.R01MAssetsGalleryOID;

/**
 * Asset containers are resource containers: each resource in it has an OID that uniquely identifies it inside the container
 * Resource containers hold resources (assets)
 * 
 */
@ConvertToDirtyStateTrackable
@NoArgsConstructor
abstract class R01MAssetsGalleryBase<A extends R01MAssetsGalleryItemBase<? extends R01MAssetLocated<? extends R01MAssetBase<? extends R01MAssetFeatures>,? extends Path>>>
  implements R01MAssetModelObject {

/////////////////////////////////////////////////////////////////////////////////////////
//	 FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	
	private static final long serialVersionUID = -84965107673862586L;
		
	/** Asset gallery id */
    @Getter @Setter private R01MAssetsGalleryOID _oid;
    
    /** Gallery content type */
	@Getter @Setter private R01MAssetsGalleryContentType _type = R01MAssetsGalleryContentType.MIXED;
    
    /** name for this asset gallery  */
    @Getter @Setter private String _name;
	
	/** optional description for this asset gallery */
	@Getter @Setter private String _description;

	/** Resources per page (resources list rendering) */
	@Getter @Setter private int _resourcesPerPage = 4;
	
	/** The container itself */
	@Getter @Setter private R01MResourcesContainerOID _containerOid;
	
	/** The resources */
	@Getter @Setter
                private Map<R01MAssetsGalleryItemOID,A> _items;
	
/////////////////////////////////////////////////////////////////////////////////////////
// 	USES 	
/////////////////////////////////////////////////////////////////////////////////////////  

	/**
	 * Returns a map of items ordered by presentationOrder attribute
	 * The map implementation keeps the order
	 * @return
	 */
	public Map<R01MAssetsGalleryItemOID,A> getItemsSortedByPresentationOrder() {
		// A null or empty item map is handed back as is, so callers may receive null.
		if (CollectionUtils.isNullOrEmpty(_items)) return _items;
		// The comparator ranks OIDs by looking up their items in _items, so it can only order keys
		// present in that map.
		R01MAssetsGalleryItemComparatorByPresentationOrder comparator = new R01MAssetsGalleryItemComparatorByPresentationOrder(_items);		
		SortedMap<R01MAssetsGalleryItemOID, A> sorted = new TreeMap<R01MAssetsGalleryItemOID, A>(comparator);
		// The result is a new map, so later changes to _items do not show up in it.
		sorted.putAll(_items);
		return sorted;				
	}

	/**
	 * Returns the items which asset data has a tag with the arg name
	 * @param tag
	 * @return
	 */
	public Map<R01MAssetsGalleryItemOID,A> getItemsTaggedBy(final String tag) {
		// A null or empty item map is returned unchanged, as above.
		if (CollectionUtils.isNullOrEmpty(_items)) return _items;
		Predicate<A> filter = new Predicate<A>() {
				@Override
				public boolean apply(final A item) {
					// Items lacking an asset, asset data or tags are left out instead of failing.
					if (item.getAsset() != null 
					 && item.getAsset().getAssetData() != null 
					 && item.getAsset().getAssetData().getTags() != null 
					 && item.getAsset().getAssetData().getTags().containsTag(tag)) return true;
					return false;
				}
		};
		// Guava returns a live filtered view of _items, not a copy. Later gallery changes show
		// through it, and any entry put into the view must pass the filter.
		return Maps.filterValues(_items,filter);				
	}
}
