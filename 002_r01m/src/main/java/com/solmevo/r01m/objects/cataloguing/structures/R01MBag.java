/*
 * Holds one bag of the cataloguing structures: a numeric id, the oid of its owning group, a
 * generated GUID, a description, an external UID and a map of names keyed by language code. Names
 * are written with setName and read back through getName. When the map lacks the requested
 * language, getName falls back to the WITHOUT_TERM placeholder, so callers get display text
 * instead of null in that case.
 */
package com.solmevo.r01m.objects.cataloguing.structures;

import com.solmevo.r01f.guids.GUIDDispenserException;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MUtils;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class R01MBag  implements Serializable{

	/**
	 * Placeholder returned by getName when no name is stored for the requested language; it
	 * contains an HTML character entity, so it is meant for HTML output.
	 */
	public static final String WITHOUT_TERM = "**Sin t&eacute;rmino**";
	
	private int bagId;
    private String groupOid;
    private String bagDescription = "";
    private String bagGUID;
    /**
     * Maps language code to name; setBagNames replaces the whole map rather than merging into it.
     */
    private Map bagNames = new Hashtable();
    private List belongStuctures;
    private String bagXlnetsUID = "";
    
    private static final long serialVersionUID = -175346332137931316L;
    
    public R01MBag()
    {
        try
        {
            // Asks the shared OID generator for a new id under the structures application code. If
            // generation fails, the stack trace goes to standard output and the GUID stays null
            // until setBagGUID is called.
            bagGUID = R01MUtils.generateNewOid(R01MConstants.STRUCTURES_APPCODE);
        }
        catch(GUIDDispenserException guidDispEx)
        {
            guidDispEx.printStackTrace(System.out);
            bagGUID = null;
        }
    }
    
    public String getBagDescription() {
		return bagDescription;
	}

	public void setBagDescription(String theBagDescription) {
		this.bagDescription = theBagDescription;
	}

	public String getBagGUID() {
		return bagGUID;
	}

	public void setBagGUID(String theBagGUID) {
		this.bagGUID = theBagGUID;
	}

	public Map getBagNames() {
		return bagNames;
	}

	public List getBelongStructures() {
		return belongStuctures;
	}
	
	public void setBelongStructures(List theBelongStructures) {
		this.belongStuctures = theBelongStructures;
	}

	public void setBagNames(Map theBagNames) {
		this.bagNames = theBagNames;
	}

	public String getBagXlnetsUID() {
		return bagXlnetsUID;
	}

	public void setBagXlnetsUID(String theBagXlnetsUID) {
        this.bagXlnetsUID = theBagXlnetsUID;
    }
	
	public void setName(String name, String languageCode) {		
		bagNames.put(languageCode, name);
	}
	
	/**
	 * Returns the stored name only when the map is non-null, non-empty and has the key; otherwise
	 * it returns the placeholder. If a replacement map holds a null value for the key, null is
	 * returned.
	 */
	public String getName(String languageCode) {
		String name = WITHOUT_TERM;
		
		if (bagNames != null && !bagNames.isEmpty()) {
			if (bagNames.containsKey(languageCode)) {
				return (String)bagNames.get(languageCode);
		      }
		}
		return name;
	}

	public int getBagId() {
		return bagId;
	}

	public void setBagId(int theBagId) {
		this.bagId = theBagId;
	}

	public String getGroupOid() {
		return groupOid;
	}

	public void setGroupOid(String theGroupOid) {
		this.groupOid = theGroupOid;
	}
}
