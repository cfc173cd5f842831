package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;
import java.util.List;

/**
 * Resumen de un origen de búsquedas
 */

public class R01MSearchSourceResume
     implements Serializable {

	/**
	 * Fixed version id so that instances already serialized stay readable; changing it breaks
	 * deserialization.
	 */
	private static final long serialVersionUID = -1033316748314847436L;
	
	private String sourceOid = null;		// id del origen de búsqueda
	private String sourceName = null;		// nombre del origen de búsqueda
	/**
	 * Raw List, so the element type is not checked. The list is serialized with this object, so
	 * its elements must be Serializable.
	 */
	private List availablePublicationTargets = null;
	
	public R01MSearchSourceResume() {
		super();
	}
	/**
	 * The list is stored as given, not copied.
	 */
	public R01MSearchSourceResume(final String newSourceOid,
									   final String newSourceName,
									   final List newAvailablePublicationTargets) {
		sourceOid = newSourceOid;
		sourceName = newSourceName;
		availablePublicationTargets = newAvailablePublicationTargets;
	}
	/**
	 * @return the sourceOid
	 */
	public String getSourceOid() {
		return sourceOid;
	}
	/**
	 * @param sourceOid the sourceOid to set
	 */
	public void setSourceOid(String sourceOid) {
		this.sourceOid = sourceOid;
	}
	/**
	 * @return the sourceName
	 */
	public String getSourceName() {
		return sourceName;
	}
	/**
	 * @param sourceName the sourceName to set
	 */
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	/**
	 * @return the availablePublicationTargets
	 */
	public List getAvailablePublicationTargets() {
		return availablePublicationTargets;
	}
	/**
	 * @param availablePublicationTargets the availablePublicationTargets to set
	 */
	public void setAvailablePublicationTargets(List availablePublicationTargets) {
		this.availablePublicationTargets = availablePublicationTargets;
	}
}
