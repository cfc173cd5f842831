package r01mo.model.publish;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

/**
 * Publication info of a document: the status of its last publisher operation
 */
@ConvertToDirtyStateTrackable
public class R01MPublishInfo
	 implements R01MPublishModelObject {

	private static final long serialVersionUID = -6128573349036410127L;

	private R01MPublishStatus _status;

	public void setStatus(final R01MPublishStatus status) {
		_status = status;
	}
	/**
	 * False while no status is set
	 */
	public boolean isPublished() {
		return _status != null ? _status.isPublished() : false;
	}
}
