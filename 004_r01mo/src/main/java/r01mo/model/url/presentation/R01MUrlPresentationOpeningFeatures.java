package r01mo.model.url.presentation;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.url.R01MUrlModelObject;

/**
 * Features of the window an url opens in
 */
@ConvertToDirtyStateTrackable
public class R01MUrlPresentationOpeningFeatures
     implements R01MUrlModelObject {

	private static final long serialVersionUID = -3397108211850945636L;
}
