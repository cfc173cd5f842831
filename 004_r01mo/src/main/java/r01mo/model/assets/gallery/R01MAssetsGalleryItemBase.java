package r01mo.model.assets.gallery;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;
import r01f.types.Path;

import r01mo.model.asset.R01MAssetBase;
import r01mo.model.asset.R01MAssetLocated;
import r01mo.model.asset.R01MAssetModelObject;
import r01mo.model.asset.features.R01MAssetFeatures;
import r01mo.model.oids.assets.R01MAssetsGalleryItemOID;

/**
 * The base for one gallery entry: a located asset plus its display settings. Items render by
 * default and have presentation order 0 until set. Lower orders come first in
 * getItemsSortedByPresentationOrder.
 */
@ConvertToDirtyStateTrackable
@NoArgsConstructor
abstract class R01MAssetsGalleryItemBase<A extends R01MAssetLocated<? extends R01MAssetBase<? extends R01MAssetFeatures>,? extends Path>>
  implements R01MAssetModelObject {

	/**
	 * Keep this value fixed so that serialized items stay readable.
	 */
	private static final long serialVersionUID = -4128310582295145820L;

/////////////////////////////////////////////////////////////////////////////////////////
//	FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	
	/** Asset gallery item id or OID */
    @Getter @Setter private R01MAssetsGalleryItemOID _oid;
    
    /** true to be rendered by default */
    @Getter @Setter private boolean _showByDefaultRendering = true;
    
    /** presentation order */
    @Getter @Setter private int _presentationOrder = 0;
    
	/** the asset itself */
    @Getter @Setter private A _asset;

	/** optional title for this gallery item */
    @Getter @Setter private String _title;
	
	/** optional description for this gallery item */
	@Getter @Setter private String _description;
	

}
