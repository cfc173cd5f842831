package r01mo.model.url;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

/**
 * A url of an external resource
 */
@ConvertToDirtyStateTrackable
public class R01MUrlForExternalResource 
     extends R01MUrl {

	/**
	 * This adds no fields. The host, port, path and params come from R01MUrl.
	 */
	private static final long serialVersionUID = -4941227356442591419L;
}
