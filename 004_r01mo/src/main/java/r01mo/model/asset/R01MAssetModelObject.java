/*
 * Marker type grouping asset model classes under R01MModelObject; it declares nothing.
 */
package r01mo.model.asset;

import r01mo.model.R01MModelObject;

public interface R01MAssetModelObject
         extends R01MModelObject {
	// marker interface
}
