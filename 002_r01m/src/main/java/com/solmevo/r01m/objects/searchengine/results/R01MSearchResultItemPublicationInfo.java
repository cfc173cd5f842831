/*
 * Carries one publication record of a document: the repository by oid and alias, an int state and
 * a date. ITEM_PUBLISHED (1) and ITEM_UNPUBLISHED (0) name two state values. The constructor and
 * setState accept any int.
 */
package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;
import java.util.Date;

public class R01MSearchResultItemPublicationInfo 
	 implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -6040205317948172556L;
	
	public static int ITEM_PUBLISHED = 1;
	public static int ITEM_UNPUBLISHED = 0;
	
	private String repositoryOid;
	private String repositoryAlias;
	private Date date;
	private int state;
	
	public R01MSearchResultItemPublicationInfo() {	
	}
	/**
	 * Arguments run oid, alias, state, date. The state comes before the date even though the field
	 * declarations list the date first.
	 */
	public R01MSearchResultItemPublicationInfo(final String newRepositoryOid,final String newRepositoryAlias, 
									 		   final int newState,final Date newDate) {
		this.repositoryAlias = newRepositoryAlias;
		this.repositoryOid = newRepositoryOid;
		this.state = newState;	
		this.date = newDate;
	}
	
	/**
	 * Copies the four fields of other, which must not be null because its fields are read
	 * directly. The Date instance is shared rather than cloned, so changing it through either
	 * object shows in both.
	 */
	public R01MSearchResultItemPublicationInfo(final R01MSearchResultItemPublicationInfo other) {
		this.repositoryAlias = other.repositoryAlias;
		this.repositoryOid = other.repositoryOid;
		this.state = other.state;
		this.date = other.date;
	}
	
	// getter/setter
	public String getRepositoryOid() {
		return this.repositoryOid;
	}
	public void setRepositoryOid(final String repositoryOid) {
		this.repositoryOid = repositoryOid;
	}
	public String getRepositoryAlias() {
		return this.repositoryAlias;
	}
	public void setRepositoryAlias(final String repositoryAlias) {
		this.repositoryAlias = repositoryAlias;
	}
	public Date getDate() {
		return this.date;
	}
	public void setDate(final Date date) {
		this.date = date;
	}
	public int getState() {
		return this.state;
	}
	public void setState(final int state) {
		this.state = state;
	}
	
	
}
