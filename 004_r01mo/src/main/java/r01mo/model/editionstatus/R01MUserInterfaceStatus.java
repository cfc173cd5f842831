package r01mo.model.editionstatus;

import r01f.enums.EnumExtended;
import r01f.enums.EnumExtendedWrapper;

import r01mo.model.publish.R01MPublishInfo;

/**
 * Posibles estados de un documento de cara al usuario
 */
public enum R01MUserInterfaceStatus 
 implements EnumExtended<R01MUserInterfaceStatus> {
		NOT_PUBLISHED,								// no se ha publicado nunca el documento
		PUBLISHED_AND_NOT_MODIFIED_AFTERWARDS,		// el documento fué publicado y desde entonces no cambió nada
		PUBLISH_AND_MODIFIED_AFTERWARDS;			// el documento fué publicado pero cambió y el cambio todavía no se publicó

	/**
	 * Built once from values(), so that isIn and is delegate to this shared wrapper.
	 */
	private static EnumExtendedWrapper<R01MUserInterfaceStatus> _enums = new EnumExtendedWrapper<R01MUserInterfaceStatus>(R01MUserInterfaceStatus.values());
	
	/**
	 * @param values
	 * @return true si la instancia es uno de los enums suministrados
	 */
	@Override
	public boolean isIn(final R01MUserInterfaceStatus... values) {
		return _enums.isIn(this,values);
	}
	@Override
	public boolean is(final R01MUserInterfaceStatus other) {
		return _enums.is(this,other);
	}
	public boolean isNeverPublished() {
		return this.is(R01MUserInterfaceStatus.NOT_PUBLISHED);
	}
	public boolean isPublishedAndNotModifiedAfterwards() {
		return this.is(R01MUserInterfaceStatus.PUBLISHED_AND_NOT_MODIFIED_AFTERWARDS);
	}
	public boolean areThereModificationsPendingToBePublished() {
		return this.is(R01MUserInterfaceStatus.PUBLISH_AND_MODIFIED_AFTERWARDS);
	}
	/**
	 * Calcula el estado de un documento a partir de la información de publicación y edición
	 * @param pubInfo
	 * @param editStatus
	 */
	public static R01MUserInterfaceStatus guessFrom(final R01MPublishInfo pubInfo,
												 final R01MEditionStatusInfo editStatus) {
		R01MUserInterfaceStatus outStatus = null;
		// A null or unpublished publish info always gives NOT_PUBLISHED, whatever the edition
		// status is.
		if (pubInfo != null && pubInfo.isPublished()) {		
			// A published document counts as unmodified only when its edition is approved. A null
			// edition status, or one in editing, pending or rejected, means changes still await
			// publication.
			if (editStatus != null && editStatus.isInApprovedStatus()) { 
				outStatus = R01MUserInterfaceStatus.PUBLISHED_AND_NOT_MODIFIED_AFTERWARDS;
			} else {	 							
				outStatus =  R01MUserInterfaceStatus.PUBLISH_AND_MODIFIED_AFTERWARDS;
			}
		} else {									
			outStatus =  R01MUserInterfaceStatus.NOT_PUBLISHED;
		}
		return outStatus;
	}
}
