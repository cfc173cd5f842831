/*
 * Models a URL alias as an OID, an alias path pattern and the URL it redirects to, read and
 * written through plain getters and setters over these three fields. Subclasses add the scope an
 * alias is bound to, such as a language or a portal and domain. debugInfo renders the same three
 * fields as text.
 */
package r01mo.model.url.alias;

import java.beans.ConstructorProperties;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;
import r01f.debug.Debuggable;
import r01f.util.types.Strings;

import r01mo.model.oids.R01MURLAliasOID;
import r01mo.model.url.R01MUrl;
import r01mo.model.url.R01MUrlModelObject;
import r01mo.paths.R01MAliasPath;

@ConvertToDirtyStateTrackable
public abstract class R01MUrlAliasBase
	   implements R01MUrlModelObject, 
		   		  Debuggable {
	
	private static final long serialVersionUID = -1620552707887191546L;
	
	private R01MURLAliasOID _oid;
	private R01MAliasPath _aliasPath;		// Ex: /asociados/{id}/fichaAsociado
    private R01MUrl _redirectURL;  			// once the alias has been used
	
/////////////////////////////////////////////////////////////////////////////////////////
//																					   //
/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public StringBuffer debugInfo() {
		// The three {} markers are filled in order with _oid, _aliasPath and _redirectURL, so
		// adding a field here needs both a new marker and a new argument in matching position.
		return Strings.of("URL Alias:\r\n\t-oid:{}\r\n-alias:{}\r\n\t-redirectURL:{}")
					  .customizeWith(_oid,_aliasPath,_redirectURL)
					  .asStringBuffer();
	}
/////////////////////////////////////////////////////////////////////////////////////////
//																					   //
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MUrlAliasBase() {
		// nothing
	}
	/**
	 * Names the parameters, in order, as the bean properties _oid, _aliasPath and _redirectURL, so
	 * java.beans tools can rebuild an alias through this constructor rather than the empty one
	 * plus setters.
	 */
	@ConstructorProperties({"_oid","_aliasPath","_redirectURL"})
	public R01MUrlAliasBase(final R01MURLAliasOID oid,final R01MAliasPath aliasPath,final R01MUrl redirectURL) {
		_oid = oid;
		_aliasPath = aliasPath;
		_redirectURL = redirectURL;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//		
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MURLAliasOID getOid() {
		return _oid;
	}
	public void setOid(final R01MURLAliasOID url) {
		_oid = url;
	}
	
	public R01MAliasPath getAliasPath() {
		return _aliasPath;
	}
	public void setAliasPath(final R01MAliasPath aliasPath) {
		_aliasPath = aliasPath;
	}

	public R01MUrl getRedirectURL() {
		return _redirectURL;
	}
	public void setRedirectURL(final R01MUrl url) {
		_redirectURL = url;
	}
}
