/*
 * Presents a document record under page-oriented names. The page accessors read and write the
 * inherited oid and internal name, and each constructed instance starts with object type 5.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

public class R01MIndexablePortalLangPage extends R01MIndexableDocument
        implements Serializable {

    private static final long serialVersionUID = 6185028450738325301L;
    
    public R01MIndexablePortalLangPage() {
        super();
        // Object type code of a portal language page
        this.setObjectType(5);
    }
    
    /**
     * Returns the same value as getOid(), so setPageOid and setOid overwrite each other.
     */
    public String getPageOid() {
        return this.getOid();
    }

    public void setPageOid(String thePageOid) {
        this.setOid(thePageOid);
    }

    public String getPageInternalName() {
        return this.getInternalName();
    }

    public void setPageInternalName(String thePageInternalName) {
        this.setInternalName(thePageInternalName);
    }

}
