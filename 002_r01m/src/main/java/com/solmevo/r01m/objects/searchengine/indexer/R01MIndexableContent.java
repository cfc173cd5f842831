/*
 * Holds the indexable data of a content item, on top of the root object's storage, typology and
 * catalog data: a search boost, portal presentation, a newness limit date, a responsible, an SEO
 * name and description, and a map of its documents. The no-argument constructor fixes the object
 * type to OBJECT_TYPE_CONTENT and sets the defaults. Every other member reads or replaces a single
 * field, apart from getDocument, which looks one document up in the map.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Busqueda de contenidos 
 */
public class R01MIndexableContent 
	 extends R01MBaseIndexableRootObject 
  implements Serializable {

	private static final long serialVersionUID = -5241682553254050064L;
	
	/**
	 * Starts at 1 in the constructor rather than the int default of 0.
	 */
	private int boosting;
	private R01MIndexablePresentationInPortal presentationInPortal;
	private Date newnessUntilDate;
	private String responsible;
    /* SEO portal data for a CONTENT */
    private String portalDataContentSEOName;
    /**
     * Both SEO fields start as empty strings rather than null, so readers get "" until a setter
     * replaces them.
     */
    private String portalDataContentSEODescription;

	/**
	 * Values are read back as R01MIndexableDocument by getDocument. The field stays null until
	 * setDocuments runs, and this class has no add method, so the caller supplies the whole map.
	 */
	private Map documents;
	
	
	public R01MIndexableContent() {
		this.setObjectType(OBJECT_TYPE_CONTENT);
		this.boosting = 1;
		this.presentationInPortal = null;
		this.newnessUntilDate = null;
		this.responsible = null;
	    /* SEO portal data for an CONTENT */
	    this.portalDataContentSEOName = "";
	    this.portalDataContentSEODescription = "";

		this.documents = null;
	}
	
	
	public int getBoosting() {
		return boosting;
	}

	public void setBoosting(final int theBoosting) {
		this.boosting = theBoosting;
	}

	public R01MIndexablePresentationInPortal getPresentationInPortal() {
		return presentationInPortal;
	}

	public void setPresentationInPortal(final R01MIndexablePresentationInPortal thePresentationInPortal) {
		this.presentationInPortal = thePresentationInPortal;
	}

	public String getResponsible() {
		return responsible;
	}

	public void setResponsible(final String theResponsible) {
		this.responsible = theResponsible;
	}
	public Date getNewnessUntilDate() {
		return newnessUntilDate;
	}
	public void setNewnessUntilDate(final Date theNewnessUntilDate) {
		this.newnessUntilDate = theNewnessUntilDate;
	}
    public String getPortalDataContentSEOName() {
        return portalDataContentSEOName;
    }
    public void setPortalDataContentSEOName(final String thePortalDataContentSEOName) {
        this.portalDataContentSEOName = thePortalDataContentSEOName;
    }
    public String getPortalDataContentSEODescription() {
        return portalDataContentSEODescription;
    }
    public void setPortalDataContentSEODescription(final String thePortalDataContentSEODescription) {
        this.portalDataContentSEODescription = thePortalDataContentSEODescription;
    }
    public Map getDocuments() {
		return documents;
	}
	public void setDocuments(final Map theDocuments) {
		this.documents = theDocuments;
	}
	/**
	 * Returns null both when no map is set and when the key is absent. A stored value of any other
	 * type makes the cast throw ClassCastException.
	 */
	public R01MIndexableDocument getDocument(final String documentOid) {
		return documents == null ? null : (R01MIndexableDocument)documents.get(documentOid);
	}
  
}
