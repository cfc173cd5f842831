/*
 * An integrated url that adds _numBoletin and _numOrden (both int, 0 until set) and the
 * _fechaPublicacionBoletin date to the portal fields it inherits; none of the eight R01MUrl
 * predicates matches it.
 */
package r01mo.model.url;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

@Accessors(prefix="_")
@Setter @Getter
@ConvertToDirtyStateTrackable
public class R01MUrlForBOPV 
     extends R01MUrlIntegrated {

	private static final long serialVersionUID = 7223082846027101273L;
	
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	FIELDS
	/////////////////////////////////////////////////////////////////////////////////////////
	private int _numBoletin;
	private int _numOrden;
	
	private Date _fechaPublicacionBoletin;

}
