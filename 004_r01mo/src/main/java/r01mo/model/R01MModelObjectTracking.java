package r01mo.model;

import java.util.Calendar;
import java.util.Date;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

/**
 * Tracking de operaciones sobre un objeto modelo de datos del 
 * mundo de dominio o esquema de datos
 * Exendable by implementators
 */
@ConvertToDirtyStateTrackable
public class R01MModelObjectTracking
  implements R01MModelObject {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 8951212654265804694L;
/////////////////////////////////////////////////////////////////////////////////////////
//  FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Fecha de creación
	 */
	private Date _createDate = Calendar.getInstance().getTime();

	/**
	 * Usuario creador
	 */
	private R01MUserCode _creatorUserCode;	

	/**
	 * Fecha de últimas actualización
	 */
	private Date _lastUpdateDate = Calendar.getInstance().getTime();	
	
	/**
	 * Último usuario que actualizó
	 */
	private R01MUserCode _lastUpdaterUserCode;
	
	/**
	 * Both dates are set at construction, each from its own Calendar call, so they can differ by a
	 * few milliseconds. Set them explicitly when they must match.
	 */
	public Date get_createDate() {
		return _createDate;
	}
	public void set_createDate(final Date createDate) {
		_createDate = createDate;
	}
	/**
	 * Both user codes stay null until set. Bean properties here carry a leading underscore, for
	 * example _creatorUserCode.
	 */
	public R01MUserCode get_creatorUserCode() {
		return _creatorUserCode;
	}
	public void set_creatorUserCode(final R01MUserCode creatorUserCode) {
		_creatorUserCode = creatorUserCode;
	}
	public Date get_lastUpdateDate() {
		return _lastUpdateDate;
	}
	public void set_lastUpdateDate(final Date lastUpdateDate) {
		_lastUpdateDate = lastUpdateDate;
	}
	public R01MUserCode get_lastUpdaterUserCode() {
		return _lastUpdaterUserCode;
	}
	public void set_lastUpdaterUserCode(final R01MUserCode lastUpdaterUserCode) {
		_lastUpdaterUserCode = lastUpdaterUserCode;
	}
}
