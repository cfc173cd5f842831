/*
 * Lists the operators allowed on numeric metadata, such as long, int or double values. Each
 * constant pairs the code the search engine expects with the number of values it takes. is and
 * isIn delegate to a static wrapper built from values().
 */
package r01mo.model.search.query.metadata;

import r01f.enums.EnumWithCode;
import r01f.enums.EnumWithCodeWrapper;

/**
 * Conditions for Number (long, int, double...) metadata; the code is the operator the search engine expects
 * and a negative number of arguments means any number (ie IN)
 */
public enum R01MSearchQueryNumberMetaDataCondition
 implements R01MSearchQueryMetaDataCondition<R01MSearchQueryNumberMetaDataCondition>,
 			EnumWithCode<String,R01MSearchQueryNumberMetaDataCondition> {
	EQUALS("EQ",1),
	NOT_EQUALS("NEQ",1),
	LESS_THAN("LT",1),
	GREATER_THAN("GT",1),
	LESS_THAN_OR_EQUALS("LTE",1),
	GREATER_THAN_OR_EQUALS("GTE",1),
	/**
	 * BETWEEN is the only numeric operator that takes two values; every other operator takes
	 * exactly one.
	 */
	BETWEEN("BETWEEN",2);

	private final String _code;
	private final int _requiredNumberOfArguments;

	private R01MSearchQueryNumberMetaDataCondition(final String code,final int requiredNumberOfArguments) {
		_code = code;
		_requiredNumberOfArguments = requiredNumberOfArguments;
	}
	@Override
	public String getCode() {
		return _code;
	}
	@Override
	public int requiredNumberOfArguments() {
		// The metadata builder checks the count it is given against this value; EQUALS with(1,2)
		// throws an IllegalArgumentException that names the condition and the expected count of 1.
		return _requiredNumberOfArguments;
	}
	@Override
	public boolean isIn(final R01MSearchQueryNumberMetaDataCondition... others) {
		return _enums.isIn(this,others);
	}
	@Override
	public boolean is(final R01MSearchQueryNumberMetaDataCondition other) {
		return _enums.is(this,other);
	}
	private static EnumWithCodeWrapper<String,R01MSearchQueryNumberMetaDataCondition> _enums = new EnumWithCodeWrapper<String,R01MSearchQueryNumberMetaDataCondition>(R01MSearchQueryNumberMetaDataCondition.values());
}
