/*
 * Models one node of a label tree in a cataloguing structure: label ids and texts, a parent link,
 * and a map of child nodes keyed by each child's root label oid. The parent link, the child map
 * and the hasChildren flag are each set on their own, and nothing here keeps them in step. The two
 * recursive walks, getChildrenGUIDs and getChildrenRelations, only descend into the child map when
 * the flag is true. debugInfo renders the node as indented text and follows the parent chain
 * upward.
 */
package com.solmevo.r01m.objects.cataloguing.structures;

import com.solmevo.r01f.util.StateMap;
import com.solmevo.r01m.objects.R01MPrintableInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class R01MStructureItem implements Serializable, R01MPrintableInterface {

	private static final long serialVersionUID = -8805143727227093981L;
	
	/**
	 * CRLF separator that debugInfo puts after every line it writes.
	 */
	public static final String SALTO_LINEA = "\r\n";
	/**
	 * Text printed by debugInfo in place of a null string field.
	 */
	public static final String NULL_VALUE = "null";

	private int relationId;
	private int relationParentId;
	private int rootLabelId;
	private String rootLabelOid;
	private int childLabelId;
	private String structureGuid;
	private int structureId;
	/**
	 * Stays null for a root node; getChildrenRelations then uses 0 as the parent id.
	 */
	private R01MStructureItem parent = null;
	/**
	 * Filled by addChild under each child's root label oid, so under Map's put contract a second
	 * child with the same oid replaces the first.
	 */
	private Map children = new StateMap();
	/**
	 * Starts at -1 until setRole is called.
	 */
	private int role = -1;
	/**
	 * Null until setSimilarLabels supplies a list; addSimilarLabel needs that list to exist and be
	 * mutable.
	 */
	private List similarLabels;

	private String childLabelPath;
	
	private String standarizedTermInLanguage;
	
	private String labelDescription;
	
	/**
	 * Separate from the children map: the recursive walks read this flag and never check whether
	 * the map is empty, so setHasChildren must be kept in step with addChild.
	 */
	private boolean hasChildren = false;
	public R01MStructureItem getParent() {
		return this.parent;
	}
	public void setParent(R01MStructureItem theParent) {
		this.parent = theParent;
	}
	public Map getChildren() {
		return this.children;
	}
	public void setChildren(final Map theChildren) {
		this.children = theChildren;
	}
	public String getStructureGuid() {
		return this.structureGuid;
	}
	public void setStructureGuid(String theStructureGuid) {
		this.structureGuid = theStructureGuid;
	}
	public int getStructureId() {
		return this.structureId;
	}
	public void setStructureId(final int theStructureId) {
		this.structureId = theStructureId;
	}
	public int getRole() {
		return this.role;
	}
	public void setRole(final int theRole) {
		this.role = theRole;
	}
	public List getSimilarLabels() {
		return this.similarLabels;
	}
	public void setSimilarLabels(final List theSimilarLabels) {
		this.similarLabels = theSimilarLabels;
	}
	public String getChildLabelPath() {
		return this.childLabelPath;
	}
	public void setChildLabelPath(String theChildLabelPath) {
		this.childLabelPath = theChildLabelPath;
	}

	/**
	 * Null and empty lists both count as no similar labels.
	 */
	public boolean hasSimilarLabels() {
		if (this.similarLabels == null || this.similarLabels.isEmpty()) return false;
		else return true;
	}
	/**
	 * Does not set the child's parent, so setParent must also be called for getChildrenRelations
	 * to name this node as the child's parent.
	 */
	public void addChild(R01MStructureItem child){
		this.children.put(child.getRootLabelOid(),child);
	}
	/**
	 * Stores the similar item's root label id as a string, for example 42 becomes "42"; throws if
	 * similarLabels was never set.
	 */
	public void addSimilarLabel(R01MStructureItem similar){
		this.similarLabels.add(similar.getRootLabelId()+"");
	}
	
	/**
	 * Pre-order walk that lists this node's oid, then each child's whole subtree. Example: A with
	 * child B, which has child C, and both flags true, gives [A, B, C]. If B's flag is false the
	 * result is [A, B]. Child order follows the map's key set.
	 */
	public List getChildrenGUIDs() {
		List childrenGUIDs = new ArrayList();
		
		Iterator childrenIterator = getChildren().keySet().iterator();
		childrenGUIDs.add(getRootLabelOid());
		if (hasChildren()) {
			while (childrenIterator.hasNext()) {
				R01MStructureItem st = (R01MStructureItem) getChildren().get(childrenIterator.next());
				childrenGUIDs.addAll(st.getChildrenGUIDs());
			}
			return childrenGUIDs;
		} else {
			return childrenGUIDs;
		}

	}
	/**
	 * Post-order walk that emits one relation per node with type 'H', built from the parent's root
	 * label id and this node's own id, after all the child relations. Example: root id 1 with
	 * child id 2 gives [(1,2), (0,1)]. The two branches differ only in whether they recurse first.
	 */
	public List getChildrenRelations() {
		List childrenRelations = new ArrayList();
		if (hasChildren()){
			Iterator childrenIterator = getChildren().keySet().iterator();
			while (childrenIterator.hasNext()){
				R01MStructureItem st = (R01MStructureItem) getChildren().get(childrenIterator.next());
				childrenRelations.addAll(st.getChildrenRelations());
			}
			if (getParent() == null){
				childrenRelations.add(new R01MRelation(0,getRootLabelId(),'H'));
			}
			else {
				childrenRelations.add(new R01MRelation(getParent().getRootLabelId(),getRootLabelId(),'H'));
			}
			return childrenRelations;
		}
		else {
			if (getParent() == null){
				childrenRelations.add(new R01MRelation(0,getRootLabelId(),'H'));
			}
			else {
				childrenRelations.add(new R01MRelation(getParent().getRootLabelId(),getRootLabelId(),'H'));
			}
			return childrenRelations;
		}
	}
	public int getRelationId() {
		return this.relationId;
	}
	public void setRelationId(final int theRelationId) {
		this.relationId = theRelationId;
	}
	public int getRelationParentId() {
		return this.relationParentId;
	}
	public void setRelationParentId(final int theRelationParentId) {
		this.relationParentId = theRelationParentId;
	}
	public int getRootLabelId() {
		return this.rootLabelId;
	}
	public void setRootLabelId(final int theRootLabelId) {
		this.rootLabelId = theRootLabelId;
	}
	public String getRootLabelOid() {
		return this.rootLabelOid;
	}
	public void setRootLabelOid(final String theRootLabelOid) {
		this.rootLabelOid = theRootLabelOid;
	}
	public int getChildLabelId() {
		return this.childLabelId;
	}
	public void setChildLabelId(final int theChildLabelId) {
		this.childLabelId = theChildLabelId;
	}
	public String getStandarizedTermInLanguage() {
		return this.standarizedTermInLanguage;
	}
	public void setStandarizedTermInLanguage(
			final String theStandarizedTermInLanguage) {
		this.standarizedTermInLanguage = theStandarizedTermInLanguage;
	}
	public String getLabelDescription() {
		return this.labelDescription;
	}
	public void setLabelDescription(final String theLabelDescription) {
		this.labelDescription = theLabelDescription;
	}
	public boolean hasChildren() {
		return this.hasChildren;
	}
	public void setHasChildren(final boolean theHasChildren) {
		this.hasChildren = theHasChildren;
	}

	/**
	 * Null text fields print as "null". Similar labels are listed by the root label ids that
	 * addSimilarLabel stored. The parent is printed in full and recursively upward.
	 * Children are listed only by their term, so a parent's output never re-enters a child's
	 * debugInfo and loops back.
	 */
	public StringBuffer debugInfo(final String prefix) {
		// One tab deeper than prefix; used for list entries and for the nested parent block.
		String tabPrefix = prefix + "\t";
		
		// Initial capacity only; the buffer grows as lines are appended.
		StringBuffer sb = new StringBuffer(163);
		
		sb.append(SALTO_LINEA);sb.append(prefix).append("======== R01MStructureItem  ========").append(SALTO_LINEA);
		
		sb.append(prefix).append("\tStructureId:").append(getStructureId()).append(SALTO_LINEA);
		sb.append(prefix).append("\tStructureGuid:").append(getStructureGuid()==null ? NULL_VALUE : getStructureGuid()).append(SALTO_LINEA);
		sb.append(prefix).append("\tStandarizedTermInLanguage:").append(getStandarizedTermInLanguage()==null ? NULL_VALUE : getStandarizedTermInLanguage()).append(SALTO_LINEA);
		sb.append(prefix).append("\tLabelDescription:").append(getLabelDescription()==null ? NULL_VALUE : getLabelDescription()).append(SALTO_LINEA);
		
		if (getSimilarLabels()!=null && !getSimilarLabels().isEmpty()) {
			sb.append(prefix).append("\tSimilarLabels:").append(SALTO_LINEA);
			Iterator it = getSimilarLabels().iterator();
			while(it.hasNext()) {
				sb.append(tabPrefix).append(it.next()).append(SALTO_LINEA);
			}
		}
		
		sb.append(prefix).append("\tRelationParentId:").append(getRelationParentId()).append(SALTO_LINEA);
		sb.append(prefix).append("\tRelationId:").append(getRelationId()).append(SALTO_LINEA);
		sb.append(prefix).append("\tRootLabelId:").append(getRootLabelId()).append(SALTO_LINEA);
		sb.append(prefix).append("\tRootLabelOid:").append(getRootLabelOid()==null ? NULL_VALUE : getRootLabelOid()).append(SALTO_LINEA);
		sb.append(prefix).append("\tRole:").append(getRole()).append(SALTO_LINEA);
		// The parent renders its own block, and that block includes the grandparent, so output
		// grows with the depth of the node.
		sb.append(prefix).append("\tParent:").append(getParent()==null ? NULL_VALUE : getParent().debugInfo(tabPrefix).toString()).append(SALTO_LINEA);
		
		sb.append(prefix).append("\tHasChildren:").append(hasChildren()).append(SALTO_LINEA);
		sb.append(prefix).append("\tChildLabelId:").append(getChildLabelId()).append(SALTO_LINEA);
		sb.append(prefix).append("\tChildLabelPath:").append(getChildLabelPath()==null ? NULL_VALUE : getChildLabelPath()).append(SALTO_LINEA);
		if (getChildren()!=null && !getChildren().isEmpty()) {
			sb.append(prefix).append("\tChildren (").append(getChildren().size()).append("):").append(SALTO_LINEA);
			Iterator it = getChildren().entrySet().iterator();
			while(it.hasNext()) {
				Map.Entry me = (Map.Entry)it.next();
				// Each child map value is cast to R01MStructureItem, so any other value type
				// throws here.
				sb.append(tabPrefix).append(((R01MStructureItem)me.getValue()).getStandarizedTermInLanguage()).append(SALTO_LINEA);				
			}
			
			
		}
		
		return sb;
	}
}
