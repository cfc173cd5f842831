/*
 * Describes one element of the typology hierarchy: its oid, an int numeric id, and two raw maps,
 * one of names and one of search terms. getSearchTerms(String) looks a language up in the
 * search-terms map.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;
import java.util.Map;

/**
 * This class represents individual elements of TypoBP (cluster, family and
 * type)
 */
public class R01MIndexableTypoObject implements Serializable {

	private static final long serialVersionUID = -4926595535342342197L;

	private String oid;
	private int numericId;
	@SuppressWarnings("rawtypes")
	private Map name;
	@SuppressWarnings("rawtypes")
	private Map searchTerms;

	public R01MIndexableTypoObject() {
	}

	/**
	 * The arguments come in oid, numeric id, name, search terms order. With the no-argument
	 * constructor, numericId stays 0.
	 */
	@SuppressWarnings("rawtypes")
	public R01MIndexableTypoObject(String newOid, int newNumericId,
			Map newName, Map newSearchTerms) {
		this();
		this.oid = newOid;
		this.name = newName;
		this.searchTerms = newSearchTerms;
		this.numericId = newNumericId;
	}

	@SuppressWarnings("rawtypes")
	public Map getName() {
		return name;
	}

	@SuppressWarnings("rawtypes")
	public void setName(Map theName) {
		this.name = theName;
	}

	@SuppressWarnings("rawtypes")
	public Map getSearchTerms() {
		return searchTerms;
	}

	/**
	 * Returns null when the map is unset or has no entry for the language. Throws
	 * ClassCastException when the value under that key is not a String.
	 */
	public String getSearchTerms(String lang) {
		return searchTerms != null ? (String) searchTerms.get(lang) : null;
	}

	@SuppressWarnings("rawtypes")
	public void setSearchTerms(Map theSearchTerm) {
		this.searchTerms = theSearchTerm;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String theOid) {
		this.oid = theOid;
	}

	public int getNumericId() {
		return numericId;
	}

	public void setNumericId(int theNumericId) {
		this.numericId = theNumericId;
	}
}
