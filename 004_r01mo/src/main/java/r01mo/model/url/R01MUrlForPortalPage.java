/*
 * A portal url narrowed to one page, adding the page OID and a language to the inherited portal
 * OID. Unlike the language in R01MUrlIntegrated, _lang has no default here and stays null until
 * setLang is called.
 */
package r01mo.model.url;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;
import r01f.locale.Language;

import r01mo.model.oids.portal.R01MPortalPageOID;

/**
 * A URL for a portal page
 */
@Accessors(prefix="_")
@Setter @Getter
@ConvertToDirtyStateTrackable
public class R01MUrlForPortalPage 
     extends R01MUrlForPortal {

	private static final long serialVersionUID = 3773883094262489682L;
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	FIELDS
	/////////////////////////////////////////////////////////////////////////////////////////
	private R01MPortalPageOID _portalPageOid;
	private Language _lang;

}
