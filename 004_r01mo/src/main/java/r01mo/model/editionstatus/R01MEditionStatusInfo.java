/*
 * Groups the edition state of an item: a map of edition comments keyed by their OID, and an
 * optional R01MEditionApprovalInfo. Four query methods turn the approval status into yes or no
 * answers, and each one checks for a null approval info first. With no approval info set, the item
 * counts as being edited and as neither approved, pending nor rejected.
 */
package r01mo.model.editionstatus;

import java.util.Map;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.oids.R01MEditionCommentOID;

@ConvertToDirtyStateTrackable
public class R01MEditionStatusInfo
  implements R01MEditionStatusModelObject {	

	private static final long serialVersionUID = 3354345618660047024L;
/**************************************************************************************************
	ATTRIBUTES
***************************************************************************************************/
	private Map<R01MEditionCommentOID,R01MEditionComment> _editionComments;
/**************************************************************************************************
	COMPOSED STATES
***************************************************************************************************/		
	private R01MEditionApprovalInfo _approvalInfo;

/**************************************************************************************************
	COMPOSED STATES
***************************************************************************************************/
	public boolean isInEditionStatus() {
		// A null approval info returns true here, so an item with no approval data is treated as
		// still being edited; any status other than EDITING returns false.
		if (_approvalInfo != null 
		 && _approvalInfo.getStatus() != R01MApprovalStatus.EDITING) return false;
		return true;
	}
	public boolean isInApprovedStatus() {
		// A null approval info gives false, as it does in the next two checks.
		if (_approvalInfo != null 
		 && _approvalInfo.getStatus() == R01MApprovalStatus.APPROVED) return true;		
		return false;
	}
	public boolean areTherePendingApprovals() {
		if (_approvalInfo != null 
		 && _approvalInfo.getStatus() == R01MApprovalStatus.APPROVAL_PENDING) return true;
		return false;
	}
	public boolean isInRejectedStatus() {
		if (_approvalInfo != null 
		 && _approvalInfo.getStatus() == R01MApprovalStatus.REJECTED) return true;		
		return false;
	}
/**************************************************************************************************
	GETTERS & SETTERS
***************************************************************************************************/		
    public Map<R01MEditionCommentOID,R01MEditionComment> getEditionComments() {
		return _editionComments;
	}
	/**
	 * The map is stored as given, not copied, so later changes the caller makes to it show through
	 * getEditionComments.
	 */
	public void setEditionComments(final Map<R01MEditionCommentOID,R01MEditionComment> editionComments) {
		_editionComments = editionComments;
	}
	public R01MEditionApprovalInfo getApprovalInfo() {
		return _approvalInfo;
	}
	public void setApprovalInfo(final R01MEditionApprovalInfo approvalInfo) {
		_approvalInfo = approvalInfo;
	}
}
