/*
 * Holds the guide condition attached to a searched object: guide oid, branch definition path and
 * element path in the branch. Lombok adds a no-argument constructor and an all-arguments one
 * taking the three fields in declaration order.
 */
package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
public class R01MSearchedGuideConditionDetails 
	 implements Serializable {
		
	private static final long serialVersionUID = 7953777092602053663L;

	public String guideOid;
	public String getGuideOid() {
		return this.guideOid;
	}
	public void setGuideOid(final String theGuideOid) {
		this.guideOid = theGuideOid;
	}
	public String branchDefPath;
	public String getBranchDefPath() {
		return this.branchDefPath;
	}
	public void setBranchDefPath(final String theBranchDefPath) {
		this.branchDefPath = theBranchDefPath;
	}
	public String elementPathInBranch;
	public String getElementPathInBranch() {
		return this.elementPathInBranch;
	}
	public void setElementPathInBranch(final String theElementPathInBranch) {
		this.elementPathInBranch = theElementPathInBranch;
	}
}
