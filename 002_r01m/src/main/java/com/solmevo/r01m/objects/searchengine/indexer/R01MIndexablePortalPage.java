/*
 * Presents a content record as a portal page. The internal name and the documents map are reached
 * under page names, and each constructed instance starts with object type 4. getLangPage casts the
 * looked-up document to a language page.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;
import java.util.Map;

public class R01MIndexablePortalPage extends R01MIndexableContent implements Serializable {
    
    private static final long serialVersionUID = 6185028450738325301L;
    
    public R01MIndexablePortalPage() {
        super();
        // Object type code of a portal page
        this.setObjectType(4);
    }
    
    public String getPageInternalName() {
        return this.getInternalName();
    }

    public void setPageInternalName(String thePageInternalName) {
        this.setInternalName(thePageInternalName);
    }

    @SuppressWarnings("rawtypes")
	public Map getLangPages() {
        return this.getDocuments();
    }

    /**
     * Stores the map through setDocuments, and getLangPages reads it back through getDocuments.
     */
    @SuppressWarnings("rawtypes")
	public void setLangPages(Map theLangPages) {
        this.setDocuments(theLangPages);
    }

    /**
     * Throws ClassCastException if the document under that oid is not an
     * R01MIndexablePortalLangPage. A null result passes through the cast unchanged.
     */
    public R01MIndexablePortalLangPage getLangPage(String langPageOid) {
        return (R01MIndexablePortalLangPage) getDocument(langPageOid);
    }

}
