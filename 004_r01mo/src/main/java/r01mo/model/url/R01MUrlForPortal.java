/*
 * A url for a portal, identified only by its portal OID and extending R01MUrl directly rather than
 * R01MUrlIntegrated. isUrlForPortal() is true both for it and for its page subclass.
 */
package r01mo.model.url;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.oids.portal.R01MPortalOID;

/**
 * A portal URL
 */
@Accessors(prefix="_")
@Setter @Getter
@ConvertToDirtyStateTrackable
public class R01MUrlForPortal 
     extends R01MUrl {

	private static final long serialVersionUID = 7349634828903073415L;

	/////////////////////////////////////////////////////////////////////////////////////////
	//	FIELDS
	/////////////////////////////////////////////////////////////////////////////////////////
	private R01MPortalOID _portalOid;
}
