package r01mo.model.editionstatus;

import r01f.enums.EnumExtended;
import r01f.enums.EnumExtendedWrapper;

/**
 * Estados de aprobacion de una edicion (ver {@link R01MEditionApprovalInfo})
 */
public enum R01MApprovalStatus
 implements EnumExtended<R01MApprovalStatus> {
	EDITING,				// en redaccion
	APPROVAL_PENDING,		// pendiente de aprobaciones
	APPROVED,				// aprobado
	REJECTED;				// rechazado

	private static EnumExtendedWrapper<R01MApprovalStatus> _enums = new EnumExtendedWrapper<R01MApprovalStatus>(R01MApprovalStatus.values());

	@Override
	public boolean isIn(final R01MApprovalStatus... others) {
		return _enums.isIn(this,others);
	}
	@Override
	public boolean is(final R01MApprovalStatus other) {
		return _enums.is(this,other);
	}
}
