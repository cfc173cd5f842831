/*
 * Holds one publish request as a mutable bean: its id, the destination repository, the publish
 * type, the scheduled date and an optional callback URL. Lombok generates a getter and setter for
 * each field, named without the leading underscore, such as getType and setType.
 */
package r01mo.model.publish;

import java.util.Calendar;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.oids.publish.R01MPublishDestinationRepositoryOID;
import r01mo.model.oids.publish.R01MPublishRequestOID;
import r01mo.model.url.R01MUrl;

/**
 * A request for publishing
 */
@ConvertToDirtyStateTrackable
@Accessors(prefix="_")
public class R01MPublishRequest
	 implements R01MPublishModelObject {


	private static final long serialVersionUID = 1430852176106784642L;

/////////////////////////////////////////////////////////////////////////////////////////
//	FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	@Setter @Getter private R01MPublishRequestOID _oid;
	@Setter @Getter private R01MPublishDestinationRepositoryOID _publishRepositoryOid;
	@Setter @Getter private R01MPublishType _type = R01MPublishType.INMEDIATE_PUB;
	/**
	 * Set to the moment the object is built, so a request whose date is never set is scheduled for
	 * its own creation time.
	 */
	@Setter @Getter private Date _requestedSchedulledDate = Calendar.getInstance().getTime();
	@Setter @Getter private R01MUrl _callbackUrl = null;

}
