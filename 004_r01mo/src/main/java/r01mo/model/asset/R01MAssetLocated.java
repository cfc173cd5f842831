package r01mo.model.asset;

import r01f.types.Path;

import r01mo.model.asset.features.R01MAssetFeatures;

/**
 * The asset <b>data</b> located in some location
 * @param <A> The asset type
 * @param <L> The location type
 */
public interface R01MAssetLocated<A extends R01MAssetBase<? extends R01MAssetFeatures>,
								  L extends Path> {

	/**
	 * Pairs asset data with its location. The location type must extend Path.
	 */
	public A getAssetData();
	public void setAssetData(A asset);
	public L getPath();
	public void setPath(L path);
	
	/* helper */
	public String getFileExtension();
}
