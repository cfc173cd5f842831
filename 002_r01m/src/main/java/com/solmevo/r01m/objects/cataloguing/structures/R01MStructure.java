/*
 * Holds one structure: its definition plus a map of top-level structure items keyed by each item's
 * root label oid. Items form trees through their children maps. findLabel walks each tree
 * depth-first via findLabelInSubBranch to report which top-level items contain a given label oid.
 * debugInfo prints the definition and then each top-level item, passing an extra tab of
 * indentation down.
 */
package com.solmevo.r01m.objects.cataloguing.structures;

import com.solmevo.r01f.util.StateMap;
import com.solmevo.r01m.objects.R01MPrintableInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class R01MStructure implements Serializable ,R01MPrintableInterface{
	
	private static final long serialVersionUID = -658010022470457242L;
	public static final String SALTO_LINEA = "\r\n";
	public static final String NULL_VALUE = "null";
	
	
	/**
	 * Keyed by root label oid, so adding a second item with the same root oid through
	 * addStructureItem replaces the first.
	 */
	private Map structureItems = new StateMap();
	private R01MStructureDefinition sDefinition = null;
	
	public R01MStructure() {		
	}
	
	public R01MStructure(R01MStructureDefinition sDef) {
		this.sDefinition = sDef;
	}
	
	public void addStructureItem(R01MStructureItem newStructureItem){
		structureItems.put(newStructureItem.getRootLabelOid(), newStructureItem);
	}
	public R01MStructureDefinition getSDefinition() {
		return sDefinition;
	}
	public void setSDefinition(R01MStructureDefinition definition) {
		sDefinition = definition;
	}
	/**
	 * Returns the same map as getStructureItems; both getter/setter pairs work on this one field.
	 */
	public Map getStructuresItem() {
		return structureItems;
	}
	public void setStructuresItem(Map newStructuresItem) {
		this.structureItems = newStructuresItem;
	}
	public Map getStructureItems() {
		return structureItems;
	}
	public void setStructureItems(Map theStructureItems) {
		this.structureItems = theStructureItems;
	}
	/**
	 * Returns the top-level items whose branch contains the label, not the matched nodes: if the
	 * trees rooted at A and B both contain the oid somewhere below, the list holds A and B.
	 * Returns null when the map is null and an empty list when nothing matches.
	 */
	public Collection findLabel(String labelOid)
	{
		if (structureItems == null) return null;
		List outStructureItems = new ArrayList();
		R01MStructureItem currItem=null, foundItem = null;
		for (Iterator it = structureItems.values().iterator(); it.hasNext();) {
			currItem = (R01MStructureItem)it.next();
			if ((foundItem = findLableInSubBranch(currItem,labelOid))!=null) {
				outStructureItems.add(currItem);
			}
		}
		return outStructureItems;
	}
	// Misspelled alias of findLabelInSubBranch
	public R01MStructureItem findLableInSubBranch(R01MStructureItem parentItem, String labelOid) {
		return findLabelInSubBranch(parentItem, labelOid);
	}
	/**
	 * Depth-first search: checks the item's own root label oid first, then recurses into each
	 * child in the children map's iteration order. It returns the first match, or null if none is
	 * found.
	 */
	public R01MStructureItem findLabelInSubBranch(R01MStructureItem parentItem, String labelOid) {
		if (parentItem.getRootLabelOid().equals(labelOid)) {
			return parentItem;
		}
		R01MStructureItem currItem = null, foundItem = null;
		for (Iterator it = parentItem.getChildren().values().iterator(); it.hasNext();) {
			currItem = (R01MStructureItem)it.next();
			if ((foundItem = findLableInSubBranch(currItem,labelOid))!=null) {
				return foundItem; 
			}
		}
		return null;
	}
	public StringBuffer debugInfo(String prefix) {
		String tabPrefix = prefix + '\t';
		StringBuffer sb = new StringBuffer(80 * 2 + 3);
		sb.append(SALTO_LINEA);
		sb.append(prefix); sb.append("======== R01MStructure "); 
		sb.append(" ========"); sb.append(SALTO_LINEA);
		sb.append(prefix); sb.append("\tStructure definition:");
		// Requires a definition to be set; its text is nested one tab deeper than this block.
		sb.append(this.getSDefinition().debugInfo(tabPrefix));
		sb.append(SALTO_LINEA);
		// With no items, only the header and definition are printed.
		if (this.getStructureItems() == null || this.getStructureItems().isEmpty()) {
			return sb;
		}
		sb.append(prefix); sb.append("\tStructureItems (");sb.append(this.getStructureItems().size());
		sb.append("):");
		sb.append(SALTO_LINEA);
		
		Map.Entry me = null;
		for (Iterator it = this.getStructureItems().entrySet().iterator(); it.hasNext();) {
			me = (Map.Entry)it.next();
			sb.append(tabPrefix); 
			sb.append(((R01MStructureItem)me.getValue()).debugInfo(tabPrefix));
			sb.append(SALTO_LINEA);
		}
		return sb;
	}
}
