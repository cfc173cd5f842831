/*
 * Kinds an asset can have; each asset subclass constructor sets one of them.
 */
package r01mo.model.asset;

import r01f.enums.EnumExtended;
import r01f.enums.EnumExtendedWrapper;

public enum R01MAssetType
 implements EnumExtended<R01MAssetType> {

	IMAGE,
	VIDEO,
	DOC,
	OPENDATA,
	HTML,
	ANY;
	
	/**
	 * A single wrapper over all constants, built once, answers the is and isIn checks.
	 */
	private static EnumExtendedWrapper<R01MAssetType> _enums = new EnumExtendedWrapper<R01MAssetType>(R01MAssetType.values());
	
	@Override
	public boolean isIn(final R01MAssetType... status) {
		return _enums.isIn(this,status);
	}
	@Override
	public boolean is(final R01MAssetType other) {
		return _enums.is(this,other);
	}

}
