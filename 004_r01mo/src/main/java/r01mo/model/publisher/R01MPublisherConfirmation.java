package r01mo.model.publisher;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.publish.R01MPublishModelObject;

/**
 * Confirmation returned by the publisher for an operation
 */
@ConvertToDirtyStateTrackable
public class R01MPublisherConfirmation
	 implements R01MPublishModelObject {

	private static final long serialVersionUID = 4020716930812271505L;
}
