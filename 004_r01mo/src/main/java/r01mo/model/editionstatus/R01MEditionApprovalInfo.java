package r01mo.model.editionstatus;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

/**
 * Approval state machine: EDITING or REJECTED to APPROVAL_PENDING, then to APPROVED or REJECTED. A
 * move not allowed from the current state throws IllegalStateException.
 */
@ConvertToDirtyStateTrackable
public class R01MEditionApprovalInfo
  implements R01MEditionStatusModelObject {	

	private static final long serialVersionUID = 4715188035875114376L;
	
	private R01MApprovalStatus _status = R01MApprovalStatus.EDITING;		// estado general de aprobación
	/**
	 * Stays -1 until moveToApprovalPending sets it, and changeToEditing puts it back to -1.
	 */
	private int _remainingApprovals = -1;									// número de aprobaciones restantes hasta que el alad esté aprobado
	
	private int _neededApprovals = -1;										// número de aprobaciones totales necesarias
	
	
/// ciclo de vida de edición
	public void changeToEditing() {
		_status = R01MApprovalStatus.EDITING;
		_remainingApprovals = -1;
	}
	public void moveToApprovalPending(final int numberOfApprovalsNeeded) {
		if (!_status.isIn(R01MApprovalStatus.EDITING
				         ,R01MApprovalStatus.REJECTED)) throw new IllegalStateException("NO se puede pasar al estado 'pendiente de aprobación' si NO se está en el estado de 'en redacción");
		// Kept so that reject can restore the full count. With 3 needed and 1 given, a reject
		// leaves 3 remaining again.
		_neededApprovals = numberOfApprovalsNeeded;
		_status = R01MApprovalStatus.APPROVAL_PENDING;
		_remainingApprovals = numberOfApprovalsNeeded;
	}
	public void addApproval() {
		if (_status != R01MApprovalStatus.APPROVAL_PENDING) throw new IllegalStateException("NO se puede aprobar si el estado NO es 'pendiente de X aprobaciones'");
		// The status becomes APPROVED only when the count reaches exactly 0. With 2 needed, it
		// takes two calls.
		_remainingApprovals--;
		// se alcanzaron las aprobaciones? cambiar el estado
		if (_remainingApprovals == 0) _status = R01MApprovalStatus.APPROVED;
	}
	public void reject() {
		// Rejecting an edition that is already rejected is allowed and only resets the count
		// again.
		if (!_status.isIn(R01MApprovalStatus.APPROVAL_PENDING
				        ,R01MApprovalStatus.REJECTED)) throw new IllegalStateException("NO se puede rechazar si el estado NO es 'pendiente de X aprobaciones' o 'rechazado'");
		_remainingApprovals = _neededApprovals;					// vuelven a quedar X aprobaciones pendientes
		_status = R01MApprovalStatus.REJECTED;
	}
	
/// getters & setters
	public R01MApprovalStatus getStatus() {
		return _status;
	}
	public int getRemainingApprovals() {
		return _remainingApprovals;
	}
	public int getNeededApprovals() {
		return _neededApprovals;
	}
}
