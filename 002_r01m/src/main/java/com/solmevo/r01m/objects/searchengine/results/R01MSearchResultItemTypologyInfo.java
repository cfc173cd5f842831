/*
 * Describes how content is classified at three levels: cluster, family and type. Each level has an
 * oid, an int numeric id and search terms, and there is also a separate long numericId. The
 * six-argument constructor fills the oids and level ids, while numericId and the search terms are
 * set only through setters. isValid looks only at the three oids.
 */
package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;

public class R01MSearchResultItemTypologyInfo 
     implements Serializable {
		
	/** serialVersionUID */
	private static final long serialVersionUID = 6963192648613960753L;
	
	// the typology is composed by three elements: cluster, family and type
	// - oids
	private String clusterOid;
	private String familyOid;
	private String typeOid;
	
	// - numeric id
	private long numericId;
	private int clusterNumericId;
	private int familyNumericId;
	private int typeNumericId;
	
	// - search terms
	private String clusterSearchTerms;
	private String familySearchTerms;
	private String typeSearchTerms;

	/**
	 * Leaves the oids and search terms null and every numeric id 0.
	 */
	public R01MSearchResultItemTypologyInfo() {
	}
	public R01MSearchResultItemTypologyInfo(final String newClusterOid,final String newFamilyOid,final String newTypeOid,
											final int newClusterNumericId,final int newFamilyNumericId,final int newTypeNumericId) {
		// this() runs the empty no-arg constructor, which adds nothing. numericId and the three
		// search-term fields keep their defaults of 0 and null.
		this();
		this.clusterOid = newClusterOid;
		this.familyOid = newFamilyOid;
		this.typeOid = newTypeOid;
		this.clusterNumericId = newClusterNumericId;
		this.familyNumericId = newFamilyNumericId;
		this.typeNumericId = newTypeNumericId;
	}
	
	/**
	 * True only when the cluster, family and type oids are all non-null and non-empty; numeric ids
	 * and search terms are ignored. For example, clusterOid "a", familyOid "b" and typeOid "" give
	 * false, while three non-empty oids with all ids at 0 give true.
	 */
	public boolean isValid() {
		if (this.clusterOid != null && this.clusterOid.length() > 0 && 
		    this.familyOid != null && this.familyOid.length() > 0 && 
		    this.typeOid != null && this.typeOid.length() > 0) return true;
		else return false;
	}


	public String getClusterOid() {
		return this.clusterOid;
	}
	/**
	 * The parameter names classOid, tagOid and tagSimOid differ from the fields they set. The
	 * method name, not the parameter, shows which field changes.
	 */
	public void setClusterOid(final String classOid) {
		this.clusterOid = classOid;
	}
	public String getFamilyOid() {
		return this.familyOid;
	}
	public void setFamilyOid(final String tagOid) {
		this.familyOid = tagOid;
	}
	public String getTypeOid() {
		return this.typeOid;
	}
	public void setTypeOid(final String tagSimOid) {
		this.typeOid = tagSimOid;
	}
	/**
	 * A long independent of the three int level ids; nothing in this class derives it from them.
	 */
	public long getNumericId() {
		return this.numericId;
	}
	public void setNumericId(final long numericId) {
		this.numericId = numericId;
	}
	public int getClusterNumericId() {
		return this.clusterNumericId;
	}
	public void setClusterNumericId(final int classNumericId) {
		this.clusterNumericId = classNumericId;
	}
	public int getFamilyNumericId() {
		return this.familyNumericId;
	}
	public void setFamilyNumericId(final int tagNumericId) {
		this.familyNumericId = tagNumericId;
	}
	public int getTypeNumericId() {
		return this.typeNumericId;
	}
	public void setTypeNumericId(final int tagSimNumericId) {
		this.typeNumericId = tagSimNumericId;
	}
	public String getClusterSearchTerms() {
		return this.clusterSearchTerms;
	}
	public void setClusterSearchTerms(final String classSearchTerms) {
		this.clusterSearchTerms = classSearchTerms;
	}
	public String getFamilySearchTerms() {
		return this.familySearchTerms;
	}
	public void setFamilySearchTerms(final String tagSearchTerms) {
		this.familySearchTerms = tagSearchTerms;
	}
	public String getTypeSearchTerms() {
		return this.typeSearchTerms;
	}
	public void setTypeSearchTerms(final String tagSimSearchTerms) {
		this.typeSearchTerms = tagSimSearchTerms;
	}
}
