/*
 * Records the outcome of one publisher operation: its id, when it happened, its status and the
 * confirmation the publisher returned. The status queries pass straight to R01MPublishStatus. Each
 * returns false while no status is set, so a fresh result reports neither success, failure nor
 * running.
 */
package r01mo.model.publisher;

import java.util.Calendar;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.oids.publisher.R01MPublisherOperationOID;
import r01mo.model.publish.R01MPublishModelObject;
import r01mo.model.publish.R01MPublishStatus;

/**
 * Represents the result of an operation in a {@link R01MPublisher}
 */
@ConvertToDirtyStateTrackable
@Accessors(prefix="_")
public class R01MPublisherOperationResult
	 implements R01MPublishModelObject {

	private static final long serialVersionUID = 5355732790401483696L;
	
/////////////////////////////////////////////////////////////////////////////////////////
//	FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	@Setter @Getter private R01MPublisherOperationOID _publisherOperationOid;
	/**
	 * Defaults to the instant this object is created rather than the time the operation ran,
	 * unless a caller sets it.
	 */
	@Setter @Getter private Date _operationDate = Calendar.getInstance().getTime();
	@Setter @Getter private R01MPublishStatus _status;
	@Setter @Getter private R01MPublisherConfirmation _publisherConfirmation;	// returned by the publisher

	public boolean isUnPublished() {
		// A null status yields false instead of throwing a NullPointerException, and every query
		// below uses the same guard.
		return _status != null ? _status.isUnPublished() : false;
	}
	public boolean isUnPublishing() {
		return _status != null ? _status.isUnPublishing() : false;
	}
	public boolean isPublished() {
		return _status != null ? _status.isPublished() : false;
	}
	public boolean isPublishing() {
		return _status != null ? _status.isPublishing() : false;
	}
	public boolean hasFailed() {
		return _status != null ? _status.hasFailed() : false;
	}
	public boolean isRunning() {
		// With status PUBLISH_OPERATION_RUNNING this returns true, and with PUBLISH_OPERATION_OK
		// it returns false.
		return _status != null ? _status.isRunning() : false;
	}
}
