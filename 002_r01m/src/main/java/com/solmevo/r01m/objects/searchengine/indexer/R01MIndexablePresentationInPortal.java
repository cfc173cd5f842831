package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * Principal data needed to know how to present the documents to the user,
 * and to do references between them, 
 */
public class R01MIndexablePresentationInPortal
        implements Serializable {
    
	/**
	 * Identifies the portal and page in which a document is presented. Both stay null until set
	 * when the no-argument constructor is used.
	 */
	private static final long serialVersionUID = 1204271379102710784L;

    private String portal;
    private String page;
    
    public R01MIndexablePresentationInPortal() {
    }

    public R01MIndexablePresentationInPortal(String newPortal, String newPage) {
        this.portal = newPortal;
        this.page = newPage;
    }

    public String getPortal() {
        return portal;
    }

    public void setPortal(String thePortal) {
        this.portal = thePortal;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String thePage) {
        this.page = thePage;
    }
}
