/*
 * Pairs one tag with the list of document oids linked under it. R01MSearchResultItem keeps lists
 * of these, one for links where the item is the source and one where it is the destination.
 */
package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;
import java.util.List;

public class R01MSearchResultItemDocumentLinkedDataInfo 
	 implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 7178180265289428858L;
	
	////////////////////////////////////////////////////////////////////////////////////////////
	/// Instance data
	////////////////////////////////////////////////////////////////////////////////////////////
	// the tag info: category
	private String tag;	

	// the linked document ids
	private List<String> documentOids;
	
	
	////////////////////////////////////////////////////////////////////////////////////////////
	/// Constructor
	////////////////////////////////////////////////////////////////////////////////////////////
	public R01MSearchResultItemDocumentLinkedDataInfo() {
		// Leaves tag and documentOids null so they can be filled through the setters.
		super();
	}
	public R01MSearchResultItemDocumentLinkedDataInfo(final String theTag,final List<String> theDocumentOids) {
		this.tag = theTag;
		// The list is kept by reference, so later changes by the caller show through
		// getDocumentOids. A null list is stored as is.
		this.documentOids = theDocumentOids;
	}

	
	////////////////////////////////////////////////////////////////////////////////////////////
	/// Getter/Setter
	////////////////////////////////////////////////////////////////////////////////////////////
	public String getTag() {
		return this.tag;
	}
	public void setTag(final String tag) {
		this.tag = tag;
	}
	public List<String> getDocumentOids() {
		return this.documentOids;
	}
	public void setDocumentOids(final List<String> documentOids) {
		this.documentOids = documentOids;
	}
}
