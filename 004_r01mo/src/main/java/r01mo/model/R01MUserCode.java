/*
 * Wraps a user identifier string in a final field set once by the constructor; getCode and
 * toString both return that string as given, so a null code yields null from both.
 */
package r01mo.model;

import java.beans.ConstructorProperties;

import r01f.types.annotations.Inmutable;

/**
 * User code
 */
@Inmutable
public class R01MUserCode 
	 implements R01MModelObject {
	 
	// serialVersionUID
	private static final long serialVersionUID = 2610624797332893534L;
/////////////////////////////////////////////////////////////////////////////////////////
//  FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	private final String _code;
/////////////////////////////////////////////////////////////////////////////////////////
//  OVERRIDES java.lang.Object
/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public String toString() {
		return _code;
	}
	
	public String getCode() {
		return _code;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTOR
/////////////////////////////////////////////////////////////////////////////////////////
	@ConstructorProperties({"_code"})
	public R01MUserCode(final String code) {
		// No check or trimming is applied; @ConstructorProperties lets bean tools map the "_code"
		// property to this argument.
		_code = code;
	}
}
