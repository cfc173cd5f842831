/*
 * Navigable search guide: name and description maps keyed by language, an array of first-level
 * nodes, an index from each node's path in the guide to the node, and a cursor at the current
 * node. Lookups by path, gotoNode and removeNode go through the index, while element listings go
 * through firstLevelNodes or the cursor's future nodes, so the index and the tree links must
 * describe the same nodes. A null cursor means the guide is at its start, where the first-level
 * nodes act as the next choices. cloneGuide rebuilds the whole node graph so that the copy can be
 * navigated on its own.
 */
package com.solmevo.r01m.objects.searchengine.guide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class R01MSearchGuide implements Serializable {

	
	private static final long serialVersionUID = 3623968304877854630L;

	private String guideDefOid;

	private Map name;
	private Map description;

	/**
	 * Null until setFirstLevelNodes is called; the null checks in the listing methods depend on
	 * this.
	 */
	private R01MSearchGuideNode[] firstLevelNodes;

	private R01MSearchGuideNode currentGuideNode = null;

	/**
	 * Keyed by each node's path in the guide; lookups by path go through this map, not through the
	 * tree.
	 */
	private Map guideNodesIndex = new HashMap();
	
	
	public R01MSearchGuide() {
		super();		
	}
	
	public R01MSearchGuide(final String newGuideDefOid, final Map newName, final Map newDescription) {
		this();
		
		this.guideDefOid = newGuideDefOid;
		this.description = newDescription;
		this.name = newName;
	}	
	
	public String getGuideDefOid() {
		return this.guideDefOid;
	}
	public void setGuideDefOid(final String theGuideDefOid) {
		this.guideDefOid = theGuideDefOid;
	}	
	public Map getName() {
		return this.name;
	}
	/**
	 * Null when the map is unset or has no entry for lang; a non-String value would fail the cast.
	 */
	public String getName(final String lang) {
		return this.name == null ? null : (String)this.name.get(lang);
	}
	public void setName(final Map theName) {
		this.name = theName;
	}
	
	public Map getDescription() {
		return this.description;
	}
	public String getDescription(final String lang) {
		return this.description == null ? null : (String)this.description.get(lang);
	}	
	public void setDescription(final Map theDescription) {
		this.description = theDescription;
	}
	
	public R01MSearchGuideNode[] getFirstLevelNodes() {
		return this.firstLevelNodes;
	}
	public void setFirstLevelNodes(final R01MSearchGuideNode[] theFirstLevelNodes) {
		this.firstLevelNodes = theFirstLevelNodes;
	}
	
	public R01MSearchGuideNode getCurrentGuideNode() {
		return this.currentGuideNode;
	}
	public void setCurrentGuideNode(final R01MSearchGuideNode theCurrentGuideNode) {
		this.currentGuideNode = theCurrentGuideNode;
	}
	public Map getGuideNodesIndex() {
		return this.guideNodesIndex;
	}
	public void setGuideNodesIndex(final Map theNodeElementsIndex) {
		this.guideNodesIndex = theNodeElementsIndex;
	}	
	
	/**
	 * Plain prefix match on the index keys: for "a/b" it keeps "a/b" and "a/b/c", and also "a/bc".
	 * Returns null rather than an empty map when the index is null or nothing matches.
	 */
	public Map getBranchNodesIndex(final String branchDefPath) {		
		Map outBranchNodesIndex = null;
		
		Map index = this.getGuideNodesIndex();
		if (index == null) return null;
		
		Map.Entry me = null;
		R01MSearchGuideNode currNode = null;  
		String currNodeGuidePath = null;
		Iterator it = index.entrySet().iterator();
		while (it.hasNext()) {
			me = (Map.Entry)it.next();
			
			currNodeGuidePath = (String)me.getKey();
			currNode = (R01MSearchGuideNode)me.getValue();
			
			if (currNodeGuidePath.startsWith(branchDefPath)) {
				if (outBranchNodesIndex == null) outBranchNodesIndex = new HashMap();
				outBranchNodesIndex.put(currNodeGuidePath,currNode);
			}
		}
		return outBranchNodesIndex;
	}


	/**
	 * One element per first-level node, in the same order. Null when firstLevelNodes is unset, and
	 * an empty array when it is empty.
	 */
	public R01MSearchGuideElement[] getFirstLevelNodesElements() {
		R01MSearchGuideElement[] outEls = null;
		if (this.firstLevelNodes != null) {			
			outEls = new R01MSearchGuideElement[this.firstLevelNodes.length];
			for (int i=0; i < this.firstLevelNodes.length; i++) {
				outEls[i] = this.firstLevelNodes[i].getNodeElement();
			}
			return outEls;
		}
		return outEls;
	}
	/**
	 * Searches a single level only, the cursor's future nodes or, with no cursor, the first-level
	 * nodes. It returns the first exact path match, or null if there is none.
	 */
	public R01MSearchGuideNode getNextLevelNode(final String nodeElementPathInBranch) {
		R01MSearchGuideNode[] futureNodes = this.currentGuideNode != null 
													? this.currentGuideNode.getFutureNodesArray()
													: this.firstLevelNodes;
		
		if (futureNodes == null) return null;
		
		R01MSearchGuideNode outNode = null;
		for (int i=0; i < futureNodes.length; i++) {
			if (futureNodes[i].getPathInGuide().equals(nodeElementPathInBranch)) {
				outNode = futureNodes[i];
				break;
			}
		}
		return outNode;
	}
	public R01MSearchGuideElement[] getCurrentNodeFutureElementsArray() {
		if (this.currentGuideNode == null) {
			return this.getFirstLevelNodesElements();
		}
		return this.currentGuideNode.getFutureElementsArray();
	}	
	/**
	 * Null before any navigation, because the start has no past.
	 */
	public R01MSearchGuideElement[] getCurrentNodePastElementsArray() {
		if (this.currentGuideNode == null) {
			return null;
		}
		return this.currentGuideNode.getPastElementsArray();
	}	
	/**
	 * Resets the cursor's future elements or, at the start, each first-level element.
	 */
	public void resetFutureNodesState() {
		if (this.currentGuideNode != null) this.currentGuideNode.resetFutureNodeElements();
		else {
			R01MSearchGuideElement[] firstLevelEls = this.getFirstLevelNodesElements();
			if (firstLevelEls != null) {
				for (int i=0; i < firstLevelEls.length; i++) {
					firstLevelEls[i].reset();
				}				
			}
		}
	}
	
	public R01MSearchGuideNode findNode(final String nodePathInGuide) {
		return this.guideNodesIndex == null ? null : (R01MSearchGuideNode)this.guideNodesIndex.get(nodePathInGuide);
	}
	/**
	 * Removes only the exact path from the index, so entries for the removed node's descendants
	 * stay indexed. firstLevelNodes must be set, because its length is read with no null check.
	 */
	public void removeNode(final String nodePathInGuide) {
		if (nodePathInGuide == null) return;
		
		this.guideNodesIndex.remove(nodePathInGuide);
		
		Set nodesToRemove = new HashSet();
		// Cleans each subtree before testing the node itself, so matches below a first-level node
		// are removed too.
		for (int i=0; i < this.firstLevelNodes.length; i++) {
			_removeGuideNode(nodePathInGuide,this.firstLevelNodes[i]);
			if (this.firstLevelNodes[i].getPathInGuide().equals(nodePathInGuide)) nodesToRemove.add(new Integer(i));
		}
		if (!nodesToRemove.isEmpty()) {
			List newFirstLevelNodes = new ArrayList();
			for (int i=0; i < this.firstLevelNodes.length; i++) {
				if (!nodesToRemove.contains(new Integer(i))) {
					newFirstLevelNodes.add(this.firstLevelNodes[i]);
				}
			}
			// Rebuilds the array without the matched positions and keeps the order of the rest.
			this.firstLevelNodes = (R01MSearchGuideNode[])newFirstLevelNodes.toArray(new R01MSearchGuideNode[newFirstLevelNodes.size()]);
		}
	}
	/**
	 * Depth-first: cleans each future node's subtree first, then records the positions of direct
	 * future nodes whose path matches.
	 */
	private void _removeGuideNode(final String nodeToRemoveGuidePath, final R01MSearchGuideNode node) {
		if (node.getFutureNodes() == null || node.getFutureNodes().size() <= 0) return;
		
		List nodesToRemove = new ArrayList();
		R01MSearchGuideNode currNode = null;
		int i=0;
		Iterator it = node.getFutureNodes().iterator();
		while(it.hasNext()) {
			currNode = (R01MSearchGuideNode)it.next();
			_removeGuideNode(nodeToRemoveGuidePath,currNode);
			if (currNode.getPathInGuide().equals(nodeToRemoveGuidePath)) {
				nodesToRemove.add(new Integer(i));
			}
			i++;
		}
		it = nodesToRemove.iterator();
		while (it.hasNext()) {
			// Unboxed to int so that the list's positional remove(int) is chosen instead of
			// remove(Object).
			int index = ((Integer)it.next()).intValue();
			node.getFutureNodes().remove(index);
		}
	}
	
	/**
	 * Like rewindGuide, delegates to gotoNode without checking direction, so any indexed path is
	 * accepted.
	 */
	public boolean followGuide(final String futureNodePathInGuide) {
		return this.gotoNode(futureNodePathInGuide);
	}
	public boolean rewindGuide(final String pastNodePathInGuide) {
		return this.gotoNode(pastNodePathInGuide);
	}
	/**
	 * Returns true whenever the path is indexed, but moves the cursor only when the node has an
	 * element, so true does not always mean the cursor moved.
	 */
	public boolean gotoNode(final String nodePathInGuide) {
		R01MSearchGuideNode node = this.findNode(nodePathInGuide);
		if (node == null) return false;
		
		if (node.getNodeElement() != null) this.setCurrentGuideNode(node);		
		
		return true;
	}
	
	/**
	 * Runs in two passes. The first clones every indexed node under its path. The second rewires
	 * parent and future links by looking the clones up by path, so the copy does not link to the
	 * original nodes. A parent, future or first-level node missing from the index gets a null
	 * link. The copy's cursor starts at null, and guideDefOid must be non-null.
	 */
	public R01MSearchGuide cloneGuide() {
		R01MSearchGuide clonedGuide = new R01MSearchGuide(new String(this.guideDefOid),_cloneStringMap(this.name),_cloneStringMap(this.description));
		Map clonedGuideIndex = clonedGuide.getGuideNodesIndex();
		
		R01MSearchGuideNode clonedNode = null;

		Iterator it = this.guideNodesIndex.values().iterator();
		while (it.hasNext()) {
			clonedNode = ((R01MSearchGuideNode)it.next()).cloneNode();
			clonedGuideIndex.put(clonedNode.getPathInGuide(),clonedNode);
		}
		
		R01MSearchGuideNode masterNode = null;
		
		it = this.guideNodesIndex.values().iterator();
		while (it.hasNext()) {
			masterNode = (R01MSearchGuideNode)it.next();
			clonedNode = clonedGuide.findNode(masterNode.getPathInGuide());
			
			if (masterNode.getParentNode() != null) clonedNode.setParentNode(clonedGuide.findNode(masterNode.getParentNode().getPathInGuide()));
			
			if (masterNode.getFutureNodes() != null) {
				Iterator fit = masterNode.getFutureNodes().iterator();
				while (fit.hasNext()) {
					clonedNode.addFutureGuideNode(clonedGuide.findNode((((R01MSearchGuideNode)fit.next()).getPathInGuide())));
				}
			}
		}
		
		if (this.firstLevelNodes != null) {
			R01MSearchGuideNode[] clonedGuideFirstLevelNodes = new R01MSearchGuideNode[this.firstLevelNodes.length];
			for (int i=0; i < this.firstLevelNodes.length; i++) {
				clonedGuideFirstLevelNodes[i] = clonedGuide.findNode(this.firstLevelNodes[i].getPathInGuide());
			}
			clonedGuide.setFirstLevelNodes(clonedGuideFirstLevelNodes);
		
			return clonedGuide;
		}
		
		return clonedGuide;		
	}
	/**
	 * Copies each entry into new String instances; a null map gives null, and every key and value
	 * must be a non-null String.
	 */
	private Map _cloneStringMap(final Map theMap) {
		Map outMap = null;
		if (theMap != null) {
			outMap = new HashMap(theMap.size());
			Iterator it = theMap.entrySet().iterator();
			while(it.hasNext()) {
				Map.Entry me = (Map.Entry)it.next();
				outMap.put(new String((String)me.getKey()),new String((String)me.getValue()));
			}			
			return outMap;			
		}
		return outMap;
	}
	
	/**
	 * Needs a non-null name map and reads its "es" entry. Each first-level node prints itself
	 * starting at depth 1.
	 */
	public String composeDebugInfo() {
		StringBuffer dbg = new StringBuffer(28);
		
		dbg.append("GUIA: ").append(this.name.get("es")).append(" guideDefOid=").append(this.guideDefOid).append("\r\n");
		
		if (this.firstLevelNodes != null) {
			for (int i=0; i < this.firstLevelNodes.length; i++) {
				dbg.append(this.firstLevelNodes[i].composeDebugInfo(1)).append("\r\n");
			}
		}
		
		return dbg.toString();
	}
}
