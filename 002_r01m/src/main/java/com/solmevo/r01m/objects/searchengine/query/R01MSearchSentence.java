/*
 * Holds one search sentence: a family oid, the query text, and three label strings for filter
 * precedence, OR conditions and AND conditions. Each field is read and written through its own
 * getter and setter, with no checks.
 */
package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;

public class R01MSearchSentence implements Serializable {
	private static final long serialVersionUID = 5623101232662421477L;
	
	private String familyOID;
	private String query;
	/**
	 * Every field starts null, and setters store null or empty text exactly as given.
	 */
	private String filterlabelsprecedence;
	private String orlabelscondition;
	private String andlabelscondition;

	public String getFamilyOID() {
		return familyOID;
	}
	public void setFamilyOID(final String theFamilyOid) {
		this.familyOID = theFamilyOid;
	}
	public String getQuery() {
		return query;
	}
	public void setQuery(final String theQuery) {
		this.query = theQuery;
	}
	public String getFilterlabelsprecedence() {
		return filterlabelsprecedence;
	}
	public void setFilterlabelsprecedence(final String theFilterLabelsPrecedence) {
		this.filterlabelsprecedence = theFilterLabelsPrecedence;
	}
	public String getAndlabelscondition() {
		return andlabelscondition;
	}
	public void setAndlabelscondition(final String theAndLabelsConditions) {
		this.andlabelscondition = theAndLabelsConditions;
	}
	public String getOrlabelscondition() {
		return orlabelscondition;
	}
	public void setOrlabelscondition(final String theOrLabelConditions) {
		this.orlabelscondition = theOrLabelConditions;
	}
}
