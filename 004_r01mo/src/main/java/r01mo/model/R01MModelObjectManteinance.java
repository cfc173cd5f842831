/*
 * Records upkeep data for portal content: the person in charge, the information source and how
 * often the content should be updated, as an R01MTemporalPeriod. Each field starts null and is
 * read and written through get_/set_ accessors whose names keep the field's underscore.
 */
package r01mo.model;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.common.R01MTemporalPeriod;

/**
 * Help keeping up-to-date portal contents
 * Exendable by implementators
 */
@ConvertToDirtyStateTrackable
public class R01MModelObjectManteinance
     implements R01MModelObject {
/////////////////////////////////////////////////////////////////////////////////////////
// 	DEFAULTS
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 5030137256295445423L;
/////////////////////////////////////////////////////////////////////////////////////////
//  FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	private String _chargePerson;	// responsible for content keep up to date
	private String _source;		// information source
	/**
	 * Null until set_updatePeriod is called; no default period is chosen.
	 */
	private R01MTemporalPeriod _updatePeriod;	// update period
	
	public String get_chargePerson() {
		return _chargePerson;
	}
	public void set_chargePerson(final String chargePerson) {
		_chargePerson = chargePerson;
	}
	public String get_source() {
		return _source;
	}
	public void set_source(final String source) {
		_source = source;
	}
	public R01MTemporalPeriod get_updatePeriod() {
		return _updatePeriod;
	}
	public void set_updatePeriod(final R01MTemporalPeriod updatePeriod) {
		_updatePeriod = updatePeriod;
	}
}
