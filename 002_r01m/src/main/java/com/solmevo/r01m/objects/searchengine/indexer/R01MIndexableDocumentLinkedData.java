/*
 * Carries a document's link relations: a free-form info string, comma-separated oid lists of
 * linked sources and destinations, and three maps keyed by tag. The two AsList methods turn the
 * comma-separated strings into lists. Every other method stores or returns a single field, and all
 * fields start as null.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import com.solmevo.r01f.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class R01MIndexableDocumentLinkedData implements Serializable {
	private static final long serialVersionUID = 2143930631498024317L;
	private String linkedDocumentInfo = null;
	private String allLinkedDocumentSrc = null;
	private String allLinkedDocumentDst = null;
	private Map linkedDocumentsByTagSrc = null;
	private Map linkedDocumentsByTagDst = null;
	private Map linkedSizeByTagSrc = null;
	
	public String getLinkedDocumentInfo() {
		return linkedDocumentInfo;
	}
	public void setLinkedDocumentInfo(final String theLinkedDocumentInfo) {
		this.linkedDocumentInfo = theLinkedDocumentInfo;
	}
	public String getAllLinkedDocumentSrc() {
		return allLinkedDocumentSrc;
	}
	public void setAllLinkedDocumentSrc(final String theAllLinkedDocumentSrc) {
		this.allLinkedDocumentSrc = theAllLinkedDocumentSrc;
	}
	public String getAllLinkedDocumentDst() {
		return allLinkedDocumentDst;
	}
	public void setAllLinkedDocumentDst(final String theAllLinkedDocumentDst) {
		this.allLinkedDocumentDst = theAllLinkedDocumentDst;
	}
	public Map getLinkedDocumentsByTagSrc() {
		return linkedDocumentsByTagSrc;
	}
	public void setLinkedDocumentsByTagSrc(final Map theLinkedDocumentsByTagSrc) {
		this.linkedDocumentsByTagSrc = theLinkedDocumentsByTagSrc;
	}
	public Map getLinkedDocumentsByTagDst() {
		return linkedDocumentsByTagDst;
	}
	public void setLinkedDocumentsByTagDst(final Map theLinkedDocumentsByTagDst) {
		this.linkedDocumentsByTagDst = theLinkedDocumentsByTagDst;
	}
	public Map getLinkedSizeByTagSrc() {
		return linkedSizeByTagSrc;
	}
	public void setLinkedSizeByTagSrc(final Map thelinkedSizeByTagSrc) {
		this.linkedSizeByTagSrc = thelinkedSizeByTagSrc;
	}
	/**
	 * retorna una lista con los oids separados por comas en allLinkedDocumentSrc
	 * @return lista de oids o null si no hay ninguno
	 */
	public List getAllLinkedDocumentSrcAsList() {
		List returnData = null;
		// When StringUtils.isEmptyString reports the string as empty, the method returns null
		// instead of an empty list, so callers must check for null.
		if (!StringUtils.isEmptyString(allLinkedDocumentSrc)) {
			// split keeps whitespace and inner empty entries but drops trailing empty ones, so "a,
			// b,,c," yields ["a", " b", "", "c"].
			final String[] documentOids = allLinkedDocumentSrc.split(",");
			returnData = new ArrayList();
			for (int i = 0; i < documentOids.length; i++) {
				returnData.add(documentOids[i]);
			}
		}
		return returnData;
	}
	/**
	 * retorna una lista con los oids separados por comas en allLinkedDocumentDst
	 * @return lista de oids o null si no hay ninguno
	 */
	public List getAllLinkedDocumentDstAsList() {
		// Same conversion as getAllLinkedDocumentSrcAsList, including the null result and the
		// split behaviour, applied to the destination string.
		List returnData = null;
		if (!StringUtils.isEmptyString(allLinkedDocumentDst)) {
			final String[] documentOids = allLinkedDocumentDst.split(",");
			returnData = new ArrayList();
			for (int i = 0; i < documentOids.length; i++) {
				returnData.add(documentOids[i]);
			}
		}
		return returnData;
	}
}
