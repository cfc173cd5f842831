/*
 * Narrows an alias to one portal and host domain by adding a portal OID and a domain string to the
 * base alias fields. Both start null and are filled only through setters, since the only
 * constructor takes no arguments.
 */
package r01mo.model.url.alias;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.oids.portal.R01MPortalOID;

/**
 * URL alias bound to a portal and domain
 */
@ConvertToDirtyStateTrackable
public class R01MUrlAliasForPortal 
	 extends R01MUrlAliasBase {

	private static final long serialVersionUID = 4130529614160887216L;
	
	private R01MPortalOID _portalOid;
	/**
	 * Kept as a plain string; this class applies no format check to it.
	 */
	private String _domain;		// Ex: www.domain.example; domain1.domain.example
    
/////////////////////////////////////////////////////////////////////////////////////////
//		
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MUrlAliasForPortal() {
		super();
	}
/////////////////////////////////////////////////////////////////////////////////////////
//		
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MPortalOID getPortalOid() {
		return _portalOid;
	}
	public void setPortalOid(final R01MPortalOID portalOid) {
		_portalOid = portalOid;
	}
	
	public String getDomain() {
		return _domain;
	}
	public void setDomain(final String domain) {
		_domain = domain;
	}
}
