/*
 * Reuse terms for an asset, a license kind plus free text; R01MAssetFeatures keeps one of these.
 */
package r01mo.model.asset.features;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.asset.R01MAssetModelObject;

@ConvertToDirtyStateTrackable
public class R01MAssetReuseInfo
    	 implements R01MAssetModelObject {

/////////////////////////////////////////////////////////////////////////////////////////
// SERIALVERSIONUID
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -9043733689656483623L;

	/**
	 * One of the R01MReuseLicense values, or null when unset.
	 */
	private R01MReuseLicense _licenseType;
	/**
	 * Free-form license wording, kept separately from the license kind.
	 */
	private String _licenseText;

	public R01MReuseLicense getLicenseType() {
		return _licenseType;
	}
	public void setLicenseType(final R01MReuseLicense licenseType) {
		_licenseType = licenseType;
	}
	
	public String getLicenseText() {
		return _licenseText;
	}
	public void setLicenseText(final String licenseText) {
		_licenseText = licenseText;
	}
}
