/*
 * Holds one edition comment as four private fields: its identifier, the date it was made, its
 * author's user code and its text.
 */
package r01mo.model.editionstatus;

import java.util.Date;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.R01MUserCode;
import r01mo.model.oids.R01MEditionCommentOID;

/**
 * Its identifier type is the key type of the comment map kept in R01MEditionStatusInfo.
 */
@ConvertToDirtyStateTrackable
public class R01MEditionComment
  implements R01MEditionStatusModelObject {	

	private static final long serialVersionUID = 635030063701425466L;
/**************************************************************************************************
	ATTRIBUTES
***************************************************************************************************/	
	private R01MEditionCommentOID _oid;
	private Date _date;
	private R01MUserCode _author;
	private String _comment;
	
}
