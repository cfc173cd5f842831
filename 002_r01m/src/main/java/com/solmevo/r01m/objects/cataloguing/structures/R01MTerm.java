/*
 * Serializable value holder for a catalogue term: its text and language, a label id, a term id,
 * and a one-character type that defaults to the standardized constant.
 */
package com.solmevo.r01m.objects.cataloguing.structures;

import java.io.Serializable;

public class R01MTerm implements Serializable {

	private static final long serialVersionUID = 383698137797385525L;

	/**
	 * Value and language start as empty strings, so a term made with the no-argument constructor
	 * has non-null text; the two-argument constructor stores whatever it is given, null included.
	 */
	private String value = "";
	
	private String language = "";

	private int labelId;
	
	public static final char TERM_TYPE_SYNONYMOUS = 'N';
	public static final char TERM_TYPE_STANDARIZED = 'S';
	
	private char type = TERM_TYPE_STANDARIZED;
	
	/**
	 * Stays 0 until setTermId is called.
	 */
	private int termId = 0;
	
	public R01MTerm() {
		super();
	}

	public R01MTerm(final String newValue, final String newLanguage ) {
		super();		
		
		this.language = newLanguage;	
		this.value = newValue;
		
	}
	
	public String getLanguage() {
		return this.language;
	}
	public void setLanguage(final String theLanguage) {
		this.language = theLanguage;
	}
	public String getValue() {
		return this.value;
	}
	public void setValue(final String theValue) {
		this.value = theValue;
	}
	public int getLabelId() {
		return this.labelId;
	}
	public void setLabelId(final int theLabelId) {
		this.labelId = theLabelId;
	}
	public int getTermId() {
		return this.termId;
	}
	public void setTermId(final int theTermId) {
		this.termId = theTermId;
	}
	public char getType() {
		return this.type;
	}
	public void setType(final char theType) {
		this.type = theType;
	}	
}
