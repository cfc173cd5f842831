/*
 * Builds a tree of guide nodes, each wrapping one R01MSearchGuideElement, with a link to its
 * parent and a list of child ("future") nodes. Children are found or removed by comparing their
 * element's full path in guide, and the tree is read upward with getPastElementsArray (root first)
 * or one level down with getFutureElementsArray. Result state is set or accumulated on a node's
 * element and can be reset on a node or on its direct children. cloneNode(parent) copies a whole
 * subtree and marks each copy with clonedNode, and cloneNode returns a node that carries that mark
 * as it is rather than copying it again.
 */
package com.solmevo.r01m.objects.searchengine.guide;

import com.solmevo.r01f.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class R01MSearchGuideNode
     implements Serializable {
	    private static final long serialVersionUID = -3000958207014210919L;
		//--------------------------------------------------------------------------------------------------
	    // Atributos
	    //--------------------------------------------------------------------------------------------------
	    private boolean clonedNode;
	    private R01MSearchGuideNode parentNode;
	    /**
	     * Null until the first child is added or a list is set; the accessors treat null as "no
	     * children" and return null, not an empty array.
	     */
	    private List futureNodes;
	    private R01MSearchGuideElement nodeElement;
	    private String nodeType = null;
	    //--------------------------------------------------------------------------------------------------
	    // Constructores
	    //--------------------------------------------------------------------------------------------------
	    public R01MSearchGuideNode() {
	    	super();
	    }
	    /**
	     * Shares the parent, child list and element references with src, and clonedNode stays
	     * false; the shared children still have src as their parent.
	     */
	    public R01MSearchGuideNode(final R01MSearchGuideNode src) {
	    	this.parentNode = src.getParentNode();
	    	this.futureNodes = src.getFutureNodes();
	    	this.nodeElement = src.getNodeElement();
	    	this.nodeType = src.getNodeType();
	    }
	    public R01MSearchGuideNode(final String newNodeType,
	    													 final String newBranchDefPath,final String newNodeElementPathInBranch,final Map newNodeElementDescs) {
	    	this.nodeType = newNodeType;
	    	this.nodeElement = new R01MSearchGuideElement(newBranchDefPath,newNodeElementPathInBranch,newNodeElementDescs);
	    }
	    /**
	     * Leaves the element null, so getPathInGuide, getBranchDefPath and the description getters
	     * return null for this node.
	     */
	    public R01MSearchGuideNode(final String newNodeType,final R01MSearchGuideNode newParentNode) {
	    	this.nodeType = newNodeType;
	    	this.parentNode = newParentNode;
	    }
	    public R01MSearchGuideNode(final String newNodeType,final R01MSearchGuideElement newElement) {
	    	this.nodeElement = newElement;
	    	this.nodeType = newNodeType;
	    }
	    public R01MSearchGuideNode(final String newNodeType,
	    													 final R01MSearchGuideNode newParentNode,final R01MSearchGuideElement newElement) {
	    	this(newNodeType,newParentNode);
	    	this.nodeElement = newElement;
	    }
		
	    //--------------------------------------------------------------------------------------------------
	    // Otros métodos
	    //--------------------------------------------------------------------------------------------------
	    public void addFutureGuideNode(final R01MSearchGuideNode futureNode) {
	    	// Null is ignored and duplicates are allowed; unlike setFutureNodes, this does not set
	    	// the added node's parent.
	    	if (futureNode == null) return;
	    	if (this.futureNodes == null) {
	    		this.futureNodes = new ArrayList();
	    	}
	    	this.futureNodes.add(futureNode);
	    }
	    
	    public void removeFutureGuideNode(final String nodePathInGuide) {
	    	if (this.futureNodes == null) return;
	    	// idx is counted in step with the iterator so that only the first child whose path in
	    	// guide equals the argument is removed, by position.
	    	int idx = 0;
	    	boolean nodeFound = false;
	    	Iterator it = this.futureNodes.iterator();
	    	while(it.hasNext()) {
	    		R01MSearchGuideNode currFutureNode = (R01MSearchGuideNode)it.next();
	    		// Each child needs an element here, because a child without one returns a null
	    		// path and calling equals on it throws.
	    		if (currFutureNode.getPathInGuide().equals(nodePathInGuide)) {
	    			nodeFound = true;
	    			break;
	    		}
	    		idx++; 
	    	}
	    	if (nodeFound) {
	    		this.futureNodes.remove(idx);
	    	}
	    }
	    
	    public R01MSearchGuideElement[] getFutureElementsArray() {
	    	// Null when no list was ever set; an empty array when children exist but none has an
	    	// element, since children without elements are skipped.
	    	if (this.futureNodes == null) return null;
	    	List futureGuideElements = new ArrayList();
	    	Iterator it = this.futureNodes.iterator();
	    	while(it.hasNext()) {
	    		R01MSearchGuideNode currFutureNode = (R01MSearchGuideNode)it.next();
	    		if (currFutureNode.getNodeElement() != null) {
	    			futureGuideElements.add(currFutureNode.getNodeElement());
	    		}
	    	}
	    	return (R01MSearchGuideElement[])futureGuideElements.toArray(new R01MSearchGuideElement[futureGuideElements.size()]);
	    }
	    
	    public R01MSearchGuideElement[] getPastElementsArray() {
	    	// A root node returns null; otherwise each ancestor's element is inserted at index 0,
	    	// so for root R above A above this the array is [R's element, A's element], with
	    	// ancestors that have no element skipped.
	    	if (this.parentNode == null) return null;
	    	List pastGuideElements = new ArrayList();
	    	R01MSearchGuideNode currPastNod = this.parentNode;
	    	do {
	    		if (currPastNod.getNodeElement() != null) {
	    			pastGuideElements.add(0,currPastNod.getNodeElement());
	    		}
	    		currPastNod = currPastNod.getParentNode();
	    	} while (currPastNod != null);
	    	return (R01MSearchGuideElement[])pastGuideElements.toArray(new R01MSearchGuideElement[pastGuideElements.size()]);
	    }
	    
	    public void setNodeElementState(final int numberOfResults,final boolean highLight) {
	    	if (this.nodeElement == null) return;
	    	this.nodeElement.setHighLight(highLight);
	    	this.nodeElement.setNumberOfResults(numberOfResults);
	    }
	    
	    public void addNodeElementState(final int numberOfResults,final boolean highLight) {
	    	if (this.nodeElement == null) return;
	    	// Highlight is OR-ed, so once set it stays set; counts are summed, e.g. a stored 3
	    	// plus 2 gives 5.
	    	this.nodeElement.setHighLight(this.nodeElement.isHighLight() | highLight);
	    	this.nodeElement.setNumberOfResults(this.nodeElement.getNumberOfResults() + numberOfResults);
	    }
	    
	    public void resetNodeElement() {
	    	if (this.nodeElement != null) {
	    		this.nodeElement.reset();
	    	}
	    }
	    
	    public void resetFutureNodeElements() {
	    	if (this.futureNodes != null) {
	    		R01MSearchGuideNode theNod = null;
	    		Iterator it = this.futureNodes.iterator();
	    		while(it.hasNext()) {
	    			theNod = (R01MSearchGuideNode)it.next();
	    			theNod.resetNodeElement();
	    		}
	    	}
	    }
	    
	    public R01MSearchGuideNode cloneNode(final R01MSearchGuideNode theParentNode) {
	    	if (this.isClonedNode()) return this;
	    	// Requires a non-null element and node type, since cloneElement and new String are
	    	// called on them directly.
	    	R01MSearchGuideElement clonedEl = this.nodeElement.cloneElement();
	    	R01MSearchGuideNode theClonedNode = new R01MSearchGuideNode(new String(this.nodeType),theParentNode,clonedEl);
	     	theClonedNode.setClonedNode(true);
	     	if (this.futureNodes != null) {
	     		// The empty list is installed first, so setFutureNodes sets no parents here; each
	     		// cloned child is then appended through addFutureGuideNode.
	     		theClonedNode.setFutureNodes(new ArrayList(this.futureNodes.size()));
	     		Iterator it = this.futureNodes.iterator();
	     		while(it.hasNext()) {
	     			R01MSearchGuideNode futureNode = (R01MSearchGuideNode)it.next();
	     			// Recurses with the new clone as parent; a child that is already a clone comes
	     			// back unchanged, keeping its existing parent.
	     			R01MSearchGuideNode clonedFutureNode = futureNode.cloneNode(theClonedNode);
	     			// A child whose branch definition path differs from this clone's loses its
	     			// parent link, so getPastElementsArray on it stops at the branch boundary.
	     			if (!clonedFutureNode.getBranchDefPath().equals(theClonedNode.getBranchDefPath())) {
	     				clonedFutureNode.setParentNode(null);
	     			}
	     			theClonedNode.addFutureGuideNode(clonedFutureNode);
	     		}
	     		return theClonedNode;
	    	}
	    	return theClonedNode;
	    }
	    
	    public R01MSearchGuideNode cloneNode() {
	    	// Copies only this node and its element: the result has no parent and no children, and
	    	// shares the same nodeType string.
	    	if (this.isClonedNode()) return this;
	    	R01MSearchGuideElement clonedEl = this.nodeElement.cloneElement();
	    	R01MSearchGuideNode theClonedNode = new R01MSearchGuideNode(this.nodeType,clonedEl);
	     	theClonedNode.setClonedNode(true);
	    	return theClonedNode;
	    }
	    
	    /**
	     * The element's lines come at the current indent and children are rendered one level
	     * deeper, separated by line breaks with none after the last.
	     */
	    String composeDebugInfo(final int level) {
	    	StringBuffer dbg = new StringBuffer();
	    	String tab = new String(StringUtils.getCharArray('\t',level));
	    	if (this.nodeElement != null) {
	    		dbg.append(this.nodeElement.composeDebugInfo(level));
	    		dbg.append("\r\n");
	    	}
	    	if (this.futureNodes != null) {
	    		if (this.futureNodes != null) {
	    			dbg.append(tab);
	    			dbg.append("* Nodos Futuros...\r\n");
	    		}
	    		Iterator it = this.futureNodes.iterator();
	    		while(it.hasNext()) {
	    			dbg.append(((R01MSearchGuideNode)it.next()).composeDebugInfo(level + 1));
	    			if (it.hasNext()) {
	    				dbg.append("\r\n");
	    			}
	    		}
	    	}
	    	return dbg.toString();
	    }
	    
	    public boolean isClonedNode() {
	    	return clonedNode;
	    }
	    public void setClonedNode(boolean bClonedNode) {
	    	this.clonedNode = bClonedNode;
	    }
	    public String getNodeType() {
	    	return nodeType;
	    }
	    public void setNodeType(String theNodeType) {
	    	this.nodeType = theNodeType;
	    }
	    public List getFutureNodes() {
	    	return futureNodes;
	    }
	    
	    /**
	     * Despite the parameter name, the argument is compared with each child's full path in
	     * guide (branch path + "/" + element path); returns the first match or null.
	     */
	    public R01MSearchGuideNode getFutureNode(final String nodeElementPathInBranch) {
	    	if (this.futureNodes == null) {
	    		return null;
	    	}
	     	R01MSearchGuideNode outNode = null;
	     	Iterator it = this.futureNodes.iterator();
	     	while(it.hasNext()) {
	     		R01MSearchGuideNode currNode = (R01MSearchGuideNode)it.next();
	     		if (currNode.getPathInGuide().equals(nodeElementPathInBranch)) {
	    			outNode = currNode;
	    			break;
	     		}
	    	}
	     	return outNode;
	    }
	    
	    public R01MSearchGuideNode[] getFutureNodesArray() {
	    	// Returns a new array, so reordering it does not change the child list, though the
	    	// nodes themselves are shared.
	    	return (this.futureNodes == null ? null
	    																	 : (R01MSearchGuideNode[])this.futureNodes.toArray(new R01MSearchGuideNode[this.futureNodes.size()])
	    																	);
	    }
	    
	    /**
	     * Keeps the caller's list itself, so later changes to that list show up in this node;
	     * every entry gets this node as its parent.
	     */
	    public void setFutureNodes(final List theChildNodes) {
	    	this.futureNodes = theChildNodes;
	    	if (theChildNodes == null) return;
	    	Iterator it = theChildNodes.iterator();
	    	while(it.hasNext()) {
	    		R01MSearchGuideNode currNode = (R01MSearchGuideNode)it.next();
	    		currNode.setParentNode(this);
	    	}
	    }
	    
	    /**
	     * A null array clears the children; otherwise the nodes are appended to any existing list
	     * rather than replacing it, and each gets this node as parent.
	     */
	    public void setFutureNodesFromArray(R01MSearchGuideNode[] theChildNodes) {
	    	if (theChildNodes == null) {
	    		this.futureNodes = null;
	    		return;
	    	} else if (futureNodes == null) {
	    		this.futureNodes = new ArrayList(theChildNodes.length);
	    	}
	    	for(int i = 0; i < theChildNodes.length; i++) {
	     		// A null entry in the array throws here, after earlier entries have already been
	     		// appended.
	     		theChildNodes[i].setParentNode(this);
	    		futureNodes.add(theChildNodes[i]);
	    	}
	    }
	    
	    public R01MSearchGuideElement getNodeElement() {
	    	return nodeElement;
	    }
	    
	    public Map getDescriptions() {
	    	return this.nodeElement == null ? null : this.nodeElement.getDescription();
	    }
	    public String getDescription(final String lang) {
	    	// Null when there is no element, no description map, or no entry for lang.
	    	return this.getDescriptions() == null ? null : (String)this.getDescriptions().get(lang);
	    }
	    
	     public void setNodeElement(R01MSearchGuideElement theNodeElement) {
	    	this.nodeElement = theNodeElement;
	    }
	     public String getPathInBranch() {
	     	return this.nodeElement == null ? null : this.nodeElement.getElementPathInBranch();
	    }
	    
	    public String getPathInGuide() {
	    	return this.nodeElement == null ? null : this.nodeElement.getPathInGuide();
	    }
	    
	    public String getBranchDefPath() {
	    	return this.nodeElement == null ? null : this.nodeElement.getBranchDefPath();
	    }

	    public R01MSearchGuideNode getParentNode() {
	    	return this.parentNode;
	    }
	    public void setParentNode(R01MSearchGuideNode theParentNode) {
	    	this.parentNode = theParentNode;
	    }
}
