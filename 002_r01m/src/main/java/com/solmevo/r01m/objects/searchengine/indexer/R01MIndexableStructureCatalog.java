/*
 * Records where a label sits within a structure: the structure oid, the label oid and numeric id,
 * the label's role there, and a raw list of terms. The four-argument constructor fills everything
 * except the numeric id, which only setLabelNumericId sets. The no-argument constructor leaves all
 * fields null.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;
import java.util.List;

public class R01MIndexableStructureCatalog
        implements Serializable {

    private static final long serialVersionUID = 1705566013296476268L;
    
    private String labelOid;
    /**
     * The numeric id is held as a String, not a number.
     */
    private String labelNumericId;
    private String structureOid;
    private String labelRoleInStructure;
    /**
     * Raw list, so its elements are not type-checked here. The constructor and setTerms keep the
     * caller's list object itself.
     */
    @SuppressWarnings("rawtypes")
	private List terms;
    
    public R01MIndexableStructureCatalog() {
    }

    /**
     * The arguments come in structure, label, role, terms order.
     */
    @SuppressWarnings("rawtypes")
	public R01MIndexableStructureCatalog(String newStructureOid,
                String newLabelOid, String newLabelRoleInStructure, List newTerms) {
        this.structureOid = newStructureOid;
        this.labelOid = newLabelOid;
        this.labelRoleInStructure = newLabelRoleInStructure;
        this.terms = newTerms;
    }    

    public String getLabelOid() {
        return labelOid;
    }

    public void setLabelOid(String theLabelOid) {
        this.labelOid = theLabelOid;
    }

    public String getLabelNumericId() {
        return labelNumericId;
    }

    public void setLabelNumericId(String theLabelNumericId) {
        this.labelNumericId = theLabelNumericId;
    }

    public String getLabelRoleInStructure() {
        return labelRoleInStructure;
    }

    public void setLabelRoleInStructure(String theLabelRoleInStructure) {
        this.labelRoleInStructure = theLabelRoleInStructure;
    }

    public String getStructureOid() {
        return structureOid;
    }

    public void setStructureOid(String theStructureOid) {
        this.structureOid = theStructureOid;
    }

	@SuppressWarnings("rawtypes")
	public List getTerms() {
		return terms;
	}

	@SuppressWarnings("rawtypes")
	public void setTerms(List theTerms) {
		this.terms = theTerms;
	}

}
