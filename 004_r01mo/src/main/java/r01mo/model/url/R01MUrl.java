/*
 * Abstract base for every kind of url in the model, carrying the shared parts: security zone,
 * protocol, host, port, absolute path and query parameters, plus a full url string, a second url
 * in _prePassThroughURL, and presentation data. Subclasses add what identifies the target, and the
 * paired is/as methods let callers branch on the concrete kind and then downcast. Lombok generates
 * accessors without the underscore, such as getHost() and setHost(String).
 */
package r01mo.model.url;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.url.presentation.R01MUrlPresentation;

/**
 * A url model object
 */
@Accessors(prefix="_")
@Setter @Getter
@ConvertToDirtyStateTrackable
public abstract class R01MUrl
  implements R01MUrlModelObject {

	private static final long serialVersionUID = -918099633448265076L;
	/////////////////////////////////////////////////////////////////////////////////////////
	//	FIELDS
	/////////////////////////////////////////////////////////////////////////////////////////
	private R01MSecurityZone _securityZone;
	private R01MURLProtocol _protocol;
	private String _host;
	/**
	 * No constructor sets it, so the port is 0 until a setter is called.
	 */
	private int _port;
	private String _absolutePath;
	/**
	 * As a map it holds one value per parameter name.
	 */
	private Map<String,String> _params;
	
	/**
	 * Kept as its own field; nothing in this class derives it from the parts above.
	 */
	private String _fullURL;
	
	private R01MUrl _prePassThroughURL;
	
	private R01MUrlPresentation _presentation;
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	ENUMS
	/////////////////////////////////////////////////////////////////////////////////////////
	public static enum R01MSecurityZone {
		PRIVATE, PUBLIC, EXTERNAL;
	}
	public static enum R01MURLProtocol {
		HTTP,HTTPS;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	SIMPLIFYING METHODS
	/////////////////////////////////////////////////////////////////////////////////////////
	public boolean isUrlForContent() {
		return this instanceof R01MUrlForContent;
	}
	public boolean isUrlForContentFile() {
		return this instanceof R01MUrlForContentFile;
	}
	public boolean isUrlForContentLangVersion() {
		return this instanceof R01MUrlForContentLangVersion;
	}
	public boolean isUrlForContentLangVersionFile() {
		return this instanceof R01MUrlForContentLangVersionFile;
	}
	public boolean isUrlForExternalResource() {
		return this instanceof R01MUrlForExternalResource;
	}
	public boolean isUrlForPortal() {
		return this instanceof R01MUrlForPortal;
	}
	public boolean isUrlForPortalPage() {
		return this instanceof R01MUrlForPortalPage;
	}
	public boolean isUrlForSearchQuery() {
		return this instanceof R01MUrlForSearchQuery;
	}
	/**
	 * Each cast throws ClassCastException unless the matching predicate is true.
	 */
	public R01MUrlForContent asUrlForContent() {
		return (R01MUrlForContent)this;
	}
	public R01MUrlForContentFile asUrlForContentFile() {
		return (R01MUrlForContentFile)this;
	}
	public R01MUrlForContentLangVersion asUrlForContentLangVersion() {
		return (R01MUrlForContentLangVersion)this;
	}
	public R01MUrlForContentLangVersionFile asUrlForContentLangVersionFile() {
		return (R01MUrlForContentLangVersionFile)this;
	}
	public R01MUrlForExternalResource asUrlForExternalResource() {
		return (R01MUrlForExternalResource)this;
	}
	public R01MUrlForPortal asUrlForPortal() {
		return (R01MUrlForPortal)this;
	}
	public R01MUrlForPortalPage asUrlForPortalPage() {
		return (R01MUrlForPortalPage)this;
	}
	public R01MUrlForSearchQuery asUrlForSearchQuery() {
		return (R01MUrlForSearchQuery)this;
	}
}
