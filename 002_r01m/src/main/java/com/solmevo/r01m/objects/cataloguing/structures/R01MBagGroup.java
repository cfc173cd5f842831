/*
 * Groups bags: it carries an id (EMPTY_ID until assigned), a generated GUID, per-language names
 * and descriptions, and the list of member bags. The name and description maps are created on the
 * first setName or setDescription call. The per-language getters therefore return null both when
 * the map is absent and when the language is missing. getBelongBag looks up a member bag by its
 * numeric id given as a string.
 */
package com.solmevo.r01m.objects.cataloguing.structures;

import com.solmevo.r01f.guids.GUIDDispenserException;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class R01MBagGroup implements Serializable{
	private static final long serialVersionUID = -3008144987381636462L;
	/**
	 * Marks a group that has not been given an id yet; new instances start with it.
	 */
	public static final int EMPTY_ID = -1;
	private int id = EMPTY_ID;
	private String guid;
	private Map descriptions;
	private Map names;
	private List belongBags;
	
	public R01MBagGroup()
    {
        try
        {
            // Same GUID generation as the other structure objects: on failure the trace is printed
            // and guid stays null.
            guid = R01MUtils.generateNewOid(R01MConstants.STRUCTURES_APPCODE);
        }
        catch(GUIDDispenserException guidDispEx)
        {
            guidDispEx.printStackTrace(System.out);
            guid = null;
        }
    }
	
	public Map getNames() {
		return names;
	}
	
	public String getName(String lang){
		return names != null ? (String)names.get(lang) : null;
	}
	
	public void setNames(Map theNames) {
		this.names = theNames;
	}
	
	public void setName(String lang, String theName){
		if(names == null){
			names = new HashMap();
		}
		names.put(lang, theName);
	}
	
	public List getBelongBags() {
		return belongBags;
	}
	
	public void setBelongBags(List theBelongBags) {
		this.belongBags = theBelongBags;
	}
	
	/**
	 * Linear scan comparing each bag's int id with theBagId parsed as an integer. For bags with
	 * ids 3 and 7 and theBagId "7", the second bag is returned; null is returned if no id matches.
	 * Parsing happens inside the loop, so a non-numeric theBagId throws NumberFormatException only
	 * when the list is non-empty.
	 */
	public R01MBag getBelongBag(String theBagId) {
		R01MBag bagResult = null;
		if(belongBags == null){
			// Creates an empty list instead of failing when no bags were set, which also leaves
			// belongBags non-null afterwards.
			belongBags = new ArrayList();
		}
		Iterator bags = belongBags.iterator();
		
		while(bags.hasNext()){
			R01MBag bag = (R01MBag)bags.next();
			if(bag.getBagId() == Integer.parseInt(theBagId)){
				bagResult = bag;
				break;
			}
		}
		return bagResult;
	}
	
	public String getDescription(String lang){
		return descriptions != null ? (String)descriptions.get(lang) : null;
	}
	
	public void setDescription(String lang, String theDescription){
		if(descriptions == null){
			descriptions = new HashMap();
		}
		descriptions.put(lang, theDescription);
	}
	
	public void setDescriptions(Map theDescriptions) {
		this.descriptions = theDescriptions;
	}

	public Map getDescriptions() {
		return descriptions;
	}

	public int getId() {
		return id;
	}

	public void setId(int theId) {
		this.id = theId;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String theGUID) {
		this.guid = theGUID;
	}
	
}
