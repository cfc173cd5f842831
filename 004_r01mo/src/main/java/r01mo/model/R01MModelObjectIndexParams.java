/*
 * Holds two indexing switches for a model object: one to skip indexing the object and one to skip
 * indexing its attachments. Both start false, so a fresh instance asks for normal indexing, and
 * plain getters and setters read and write them.
 */
package r01mo.model;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

/**
 * Indexation params
 * Exendable by implementators (if necessary)
 */
@ConvertToDirtyStateTrackable
public class R01MModelObjectIndexParams
  implements R01MModelObject {
	private static final long serialVersionUID = -1412482250594037444L;
/////////////////////////////////////////////////////////////////////////////////////////
//  FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	private boolean _doNotIndexEnabled = false;
	private boolean _doNotIndexAttachmentsEnabled = false;
	
	public boolean isDoNotIndexEnabled() {
		return _doNotIndexEnabled;
	}
	public void setDoNotIndexEnabled(final boolean doNotIndexEnabled) {
		_doNotIndexEnabled = doNotIndexEnabled;
	}
	public boolean isDoNotIndexAttachmentsEnabled() {
		return _doNotIndexAttachmentsEnabled;
	}
	public void setDoNotIndexAttachmentsEnabled(final boolean doNotIndexAttachmentsEnabled) {
		_doNotIndexAttachmentsEnabled = doNotIndexAttachmentsEnabled;
	}
}
