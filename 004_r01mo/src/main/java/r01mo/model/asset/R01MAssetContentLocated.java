/*
 * Pairs an asset's data with a content-relative path so callers can handle the asset together with
 * where it lives. Either part can be set at construction, through the chaining forAsset and
 * inLocation methods, or through the interface setters, and each of these simply overwrites the
 * field. The static createFor overloads wrap an asset of a known kind without a path. The file
 * extension is read from the path on demand.
 */
package r01mo.model.asset;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.asset.features.R01MAssetFeatures;
import r01mo.paths.R01MContentRelativePath;

/**
 * Generic asset located in a content relative path
 * @param <ASSET> The asset type
 */
@ConvertToDirtyStateTrackable
public class R01MAssetContentLocated<ASSET extends R01MAssetBase<? extends R01MAssetFeatures>>
	 implements R01MAssetLocated<ASSET,
	 						   R01MContentRelativePath>,
	 			R01MAssetModelObject {
/////////////////////////////////////////////////////////////////////////////////////////
// SERIALVERSION UID
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 1576086960943696536L;
/////////////////////////////////////////////////////////////////////////////////////////
// FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	private ASSET _assetData;
	
	/**
	 * Null until given; getFileExtension depends on it.
	 */
	private R01MContentRelativePath _path;
/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTOR / BUILDER
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MAssetContentLocated() {
	}
	/**
	 * Leaves the path null, so the extension stays null until a path is added.
	 */
	public R01MAssetContentLocated(final ASSET asset) {
		_assetData = asset;
	}
	public R01MAssetContentLocated(final ASSET asset,
								   final R01MContentRelativePath path) {
		_assetData = asset;
		_path = path;
	}
	@Override
	public String getFileExtension() {
		// Asks the path for its extension on each call instead of storing one, and yields null
		// while no path is set.
		return _path != null ? _path.fileExtension()
							 : null;
	}
	/**
	 * Changes this object and returns it so calls can chain, e.g. createFor(img).inLocation(path).
	 */
	public R01MAssetContentLocated<ASSET> forAsset(final ASSET asset) {
		_assetData = asset;
		return this;
	}
	public R01MAssetContentLocated<ASSET> inLocation(final R01MContentRelativePath path) {
		_path = path;
		return this;
	}
	// subclass builders constructor
	public static R01MAssetContentLocated<R01MAnyTypeAsset> createFor(final R01MAnyTypeAsset anyTypeAsset) {
		// The compiler picks the overload from the argument's static type, so an argument declared
		// as R01MImageAsset yields R01MAssetContentLocated<R01MImageAsset>; the path stays null
		// until inLocation or setPath is called.
		R01MAssetContentLocated<R01MAnyTypeAsset> locAsset = new R01MAssetContentLocated<R01MAnyTypeAsset>(anyTypeAsset);
		return locAsset;
	}
	public static R01MAssetContentLocated<R01MImageAsset> createFor(final R01MImageAsset imgAsset) {
		R01MAssetContentLocated<R01MImageAsset> locAsset = new R01MAssetContentLocated<R01MImageAsset>(imgAsset);
		return locAsset;
	}
	public static R01MAssetContentLocated<R01MVideoAsset> createFor(final R01MVideoAsset videoAsset) {
		R01MAssetContentLocated<R01MVideoAsset> locAsset = new R01MAssetContentLocated<R01MVideoAsset>(videoAsset);
		return locAsset;
	}
	public static R01MAssetContentLocated<R01MDocumentAsset> createFor(final R01MDocumentAsset documentAsset) {
		R01MAssetContentLocated<R01MDocumentAsset> locAsset = new R01MAssetContentLocated<R01MDocumentAsset>(documentAsset);
		return locAsset;
	}
	public static R01MAssetContentLocated<R01MOpenDataAsset> createFor(final R01MOpenDataAsset openDataAsset) {
		R01MAssetContentLocated<R01MOpenDataAsset> locAsset = new R01MAssetContentLocated<R01MOpenDataAsset>(openDataAsset);
		return locAsset;
	}

/////////////////////////////////////////////////////////////////////////////////////////
// GETTERS / SETTERS
/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public ASSET getAssetData() {
		return _assetData;
	}

	@Override
	public void setAssetData(final ASSET assetData) {
		_assetData = assetData;
	}
	@Override
	public R01MContentRelativePath getPath() {
		return _path;
	}
	@Override
	public void setPath(final R01MContentRelativePath path) {
		_path = path;
	}
}
