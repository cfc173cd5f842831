/*
 * Base for urls tied to a portal and a portal page, adding the portal OID, the page OID and a page
 * language to R01MUrl. Unlike R01MUrl it is concrete, so it can be instantiated directly as well
 * as extended by the content, search query and BOPV urls.
 */
package r01mo.model.url;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;
import r01f.locale.Language;

import r01mo.model.oids.portal.R01MPortalOID;
import r01mo.model.oids.portal.R01MPortalPageOID;

/**
 * An integrated URL
 */
@Accessors(prefix="_")
@Setter @Getter
@ConvertToDirtyStateTrackable
public class R01MUrlIntegrated 
     extends R01MUrl {

	private static final long serialVersionUID = 8490631619294988784L;

	/////////////////////////////////////////////////////////////////////////////////////////
	//	FIELDS
	/////////////////////////////////////////////////////////////////////////////////////////
	private R01MPortalOID _portalOid;
	private R01MPortalPageOID _portalPageOid;
	/**
	 * Lombok generates no getter or setter for this field, so in the shown code only the
	 * constructor assigns it, always to Language.DEFAULT.
	 */
	@Getter(AccessLevel.NONE) @Setter(AccessLevel.NONE)
	private Language _portalPageLanguage;
	
	public R01MUrlIntegrated() {
		super();
		_portalPageLanguage = Language.DEFAULT;
	}
}
