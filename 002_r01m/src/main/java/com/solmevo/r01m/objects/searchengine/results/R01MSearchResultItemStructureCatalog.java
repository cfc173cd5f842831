/*
 * Ties a search hit to one label of a structure catalog, together with the role it plays there,
 * all held as strings. R01MSearchResultItem keeps a list of these.
 */
package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;

public class R01MSearchResultItemStructureCatalog 
     implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -2328615711258952555L;
	
	// structure info
	private String structureOid;
	private String labelOid;
	private String role;
	
	// constructor
	public R01MSearchResultItemStructureCatalog() {
	}
	/**
	 * Arguments run structure oid, label oid, role. All three are Strings, so mixing them up still
	 * compiles.
	 */
	public R01MSearchResultItemStructureCatalog(final String newStructureOid,final String newLabelOid,final String newRole) {
		this.structureOid = newStructureOid;
		this.labelOid = newLabelOid;
		this.role = newRole;
	}
	
	// setter/getter
	public String getStructureOid() {
		return this.structureOid;
	}
	public void setStructureOid(final String structureOid) {
		this.structureOid = structureOid;
	}
	public String getLabelOid() {
		return this.labelOid;
	}
	public void setLabelOid(final String labelOid) {
		this.labelOid = labelOid;
	}
	public String getRole() {
		return this.role;
	}
	public void setRole(final String role) {
		this.role = role;
	}
	
}
