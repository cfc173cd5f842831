/*
 * Lists the six states a publish or unpublish operation can be in: succeeded, failed or running.
 * Each helper compares this constant with one state through is(), or with a pair through isIn().
 * Both go through one static wrapper built over all the values.
 */
package r01mo.model.publish;

import r01f.enums.EnumExtended;
import r01f.enums.EnumExtendedWrapper;

/**
 * Publication status
 */
public enum R01MPublishStatus
 implements EnumExtended<R01MPublishStatus> {
	PUBLISH_OPERATION_OK,
	UNPUBLISH_OPERATION_OK,
	PUBLISH_OPERATION_FAILED,
	UNPUBLISH_OPERATION_FAILED,
	PUBLISH_OPERATION_RUNNING,
	UNPUBLISH_OPERATION_RUNNING;
///// EnumExtended implementation
	private static EnumExtendedWrapper<R01MPublishStatus> _enums = new EnumExtendedWrapper<R01MPublishStatus>(R01MPublishStatus.values());
	@Override
	public boolean isIn(final R01MPublishStatus... things) {
		return _enums.isIn(this,things);
	}
	@Override
	public boolean is(final R01MPublishStatus other) {
		return _enums.is(this,other);
	}

	// PUT HERE ANY UTIL METHOD FOR THE ENUM
	// (methods that do not modify the enum state)
	public boolean isUnPublished() {
		return this.is(R01MPublishStatus.UNPUBLISH_OPERATION_OK);
	}
	public boolean isUnPublishing() {
		return this.is(R01MPublishStatus.UNPUBLISH_OPERATION_RUNNING);
	}
	public boolean isPublished() {
		return this.is(R01MPublishStatus.PUBLISH_OPERATION_OK);
	}
	public boolean isPublishing() {
		return this.is(R01MPublishStatus.PUBLISH_OPERATION_RUNNING);
	}
	public boolean isRunning() {
		// True for either running state, so a request still publishing or unpublishing counts,
		// while any finished or failed state gives false.
		return this.isIn(PUBLISH_OPERATION_RUNNING,UNPUBLISH_OPERATION_RUNNING);
	}
	public boolean hasFailed() {
		// A failure in either direction counts, so UNPUBLISH_OPERATION_FAILED gives true just as
		// PUBLISH_OPERATION_FAILED does.
		return this.isIn(PUBLISH_OPERATION_FAILED,UNPUBLISH_OPERATION_FAILED);
	}
}
