/*
 * Asset model object for a thumbnail; it declares no fields beyond its serialization version.
 */
package r01mo.model.asset;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

/**
 * Miniatura de un asset
 */
@ConvertToDirtyStateTrackable
public class R01MAssetThumbNail
  implements R01MAssetModelObject {

	private static final long serialVersionUID = 2816374029157203842L;
}
