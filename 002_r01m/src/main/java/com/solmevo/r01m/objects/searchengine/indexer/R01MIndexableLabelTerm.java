/*
 * Holds one term of a label as a pair of plain strings: a language code and the term text.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

public class R01MIndexableLabelTerm implements Serializable {

	private static final long serialVersionUID = 1104260379322720724L;

	private String lang;
    private String termText;

    /**
     * Leaves both fields null until the setters are called. Callers that read the term straight
     * away should use the two-argument constructor.
     */
    public R01MIndexableLabelTerm() {
    	
    }

    public R01MIndexableLabelTerm(String newLang, String newTermText) {
        this.lang = newLang;
        this.termText = newTermText;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String theLang) {
        this.lang = theLang;
    }

    public String getTermText() {
        return termText;
    }

    public void setTermText(String theTermText) {
        this.termText = theTermText;
    }

}
