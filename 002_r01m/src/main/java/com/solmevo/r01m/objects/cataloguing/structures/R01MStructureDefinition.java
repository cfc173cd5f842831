/*
 * Describes a structure's header: numeric id, generated GUID, type and state codes, description,
 * group, the bag it draws from and per-language names. New definitions start as axis type,
 * disabled state and bag id -1. The GUID comes from the shared generator and stays null if
 * generation fails. getName returns the WITHOUT_TERM placeholder whenever no non-null name exists
 * for the language. debugInfo renders the fields as indented lines for logging.
 */
package com.solmevo.r01m.objects.cataloguing.structures;

import com.solmevo.r01f.guids.GUIDDispenserException;
import com.solmevo.r01m.objects.R01MPrintableInterface;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class R01MStructureDefinition
    implements Serializable
                    ,R01MPrintableInterface
{

    public static final String WITHOUT_TERM = "**Sin t&eacute;rmino**";
    public static final String SALTO_LINEA = "\r\n";
	public static final String NULL_VALUE = "null";
    
    /**
     * Char zero, available as an unset code for the type or state fields.
     */
    public static final char STRUCTURE_EMPTY_CHAR = 0;
    public static final char STRUCTURE_TYPE_AXIS = 'E';
    public static final char STRUCTURE_TYPE_GUIDE = 'G';
    /**
     * State codes stored in structureState; new definitions start disabled.
     */
    public static final char STRUCTURE_STATUS_ENABLED = 'H';
    public static final char STRUCTURE_STATUS_DISABLED = 'D';

    private int structureId;
    private String structureGUID;
    private char structureType = STRUCTURE_TYPE_AXIS;
    private String structureDescription = "";
    private String structureGroup = "";
    private Map structureNames = new HashMap();
    /**
     * -1 means no bag has been assigned.
     */
    private int bagId = -1;
    private char structureState = STRUCTURE_STATUS_DISABLED;
    
    private static final long serialVersionUID = -7722810419048309536L;
    
    public R01MStructureDefinition() {
        try
        {
            // On failure the trace is printed and the GUID is left null.
            structureGUID = R01MUtils.generateNewOid(R01MConstants.STRUCTURES_APPCODE);
        }
        catch(GUIDDispenserException guidDispEx)
        {
            guidDispEx.printStackTrace(System.out);
            structureGUID = null;
        }
    }
    
    public int getBagId() {
        return bagId;
    }

    public void setBagId(int theBagId) {
        this.bagId = theBagId;
    }

    public String getStructureDescription() {
        return structureDescription;
    }

    public void setStructureDescription(String theStructureDescription) {
        this.structureDescription = theStructureDescription;
    }

    public String getStructureGUID() {
        return this.structureGUID;
    }

    public void setStructureGUID(String theStructureGUID) {
        this.structureGUID = theStructureGUID;
    }

    public Map getStructureNames() {
        return structureNames;
    }

    public void setStructureNames(Map theStructureNames) {
        this.structureNames = theStructureNames;
    }

    public char getStructureState() {
        return structureState;
    }

    public void setStructureState(char theStructureState) {
        this.structureState = theStructureState;
    }

    public char getStructureType() {
        return structureType;
    }

    public void setStructureType(char theStructureType) {
        this.structureType = theStructureType;
    }

    public int getStructureId() {
        return structureId;
    }

    public void setStructureId(int theStructureId) {
        this.structureId = theStructureId;
    }
    
    /**
     * Stores by language code; a second call with the same code overwrites the earlier name.
     */
    public void setName(String name, String languageCode) {       
        structureNames.put(languageCode, name);
    }
    
    /**
     * Never returns null: the placeholder is used when the map is null or empty, when the code is
     * missing, or when the code maps to null.
     */
    public String getName(String languageCode) {
        String name = WITHOUT_TERM;
        
        if (structureNames != null && !structureNames.isEmpty()) {
            if (structureNames.containsKey(languageCode)) {
                name = (String)structureNames.get(languageCode);
                if (name == null) {
                    name = WITHOUT_TERM;
                }
            }
        }
        return name;
    }

    public String getStructureGroup() {
        return structureGroup;
    }

    public void setStructureGroup(String theStructureGroup) {
        structureGroup = theStructureGroup;
    }  
 
	public StringBuffer debugInfo(String prefix) {
		String tabPrefix = prefix + '\t';
		// 80 * 2 + 3 gives 163 characters of initial capacity; longer output simply grows the
		// buffer.
		StringBuffer sb = new StringBuffer(80 * 2 + 3);
		
		sb.append(SALTO_LINEA);
		sb.append(prefix) ; sb.append("======== R01MStructureDefinition ");
		sb.append(" ========");sb.append(SALTO_LINEA);
		sb.append(prefix);  
		sb.append("\tBagId:");
		sb.append(this.getBagId());
		sb.append(SALTO_LINEA);
		sb.append(prefix);  
		sb.append("\tStructureId:");sb.append(this.getStructureId());
		sb.append(SALTO_LINEA); 
		sb.append(prefix);  
		sb.append("\tStructureGUID:");
		// Null text fields print as the literal NULL_VALUE text, so the output shows explicitly
		// which fields are unset.
		sb.append(this.getStructureGUID() == null ? NULL_VALUE: this.getStructureGUID());
		sb.append(SALTO_LINEA); 
		sb.append(prefix);  
		sb.append("\tgetStructureGroup:");sb.append(this.getStructureGroup() == null ? NULL_VALUE:this.getStructureGroup());
		sb.append(SALTO_LINEA); 
		sb.append(prefix);  
		sb.append("\tStructureDescription:");sb.append(this.getStructureDescription() == null ? NULL_VALUE:this.getStructureDescription());
		sb.append(SALTO_LINEA);
		sb.append(prefix);  
		// Char codes are appended as the characters themselves; a new definition prints
		// StructureState:D and getStructureType:E.
		sb.append("\tStructureState:");sb.append(this.getStructureState());
		sb.append(SALTO_LINEA);  
		sb.append(prefix);  
		sb.append("\tgetStructureType:");sb.append(this.getStructureType());
		sb.append(SALTO_LINEA);  
		// The names section is left out entirely when there are no names.
		if (this.getStructureNames() == null || this.getStructureNames().isEmpty()) {
			return sb;
		}
		sb.append(prefix);  
		sb.append("\tNames:");
		sb.append(SALTO_LINEA); 
		Map.Entry me = null;
		for (Iterator it = this.getStructureNames().entrySet().iterator(); it.hasNext();) {
			me = (Map.Entry)it.next();
			// Each name line is indented by the prefix plus two tabs and written as key=value;
			// with an empty prefix the line starts with exactly two tabs.
			sb.append(tabPrefix);
			sb.append('\t'); 
			sb.append(me.getKey());
			sb.append('=');
			sb.append(me.getValue());	
			sb.append(SALTO_LINEA);
		}
		return sb;
	}
}
