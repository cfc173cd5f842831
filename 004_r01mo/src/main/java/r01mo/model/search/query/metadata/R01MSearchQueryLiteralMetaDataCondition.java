/*
 * Lists the operators allowed on literal metadata. Each constant pairs the code the search engine
 * expects with its value count, where -1 means any number of values. is and isIn delegate to a
 * static wrapper built from values().
 */
package r01mo.model.search.query.metadata;

import r01f.enums.EnumWithCode;
import r01f.enums.EnumWithCodeWrapper;

/**
 * Conditions for literal metadata; the code is the operator the search engine expects
 * and a negative number of arguments means any number (ie IN)
 */
public enum R01MSearchQueryLiteralMetaDataCondition
 implements R01MSearchQueryMetaDataCondition<R01MSearchQueryLiteralMetaDataCondition>,
 			EnumWithCode<String,R01MSearchQueryLiteralMetaDataCondition> {
	EQUALS("EQ",1),
	NOT_EQUALS("NEQ",1),
	/**
	 * IN takes any number of values; with("es","eu","en") gives the value string "es,eu,en".
	 */
	IN("IN",-1);

	private final String _code;
	private final int _requiredNumberOfArguments;

	private R01MSearchQueryLiteralMetaDataCondition(final String code,final int requiredNumberOfArguments) {
		_code = code;
		_requiredNumberOfArguments = requiredNumberOfArguments;
	}
	@Override
	public String getCode() {
		return _code;
	}
	@Override
	public int requiredNumberOfArguments() {
		// EQUALS and NOT_EQUALS report 1 and IN reports -1, so a caller must treat a negative
		// count as no fixed count.
		return _requiredNumberOfArguments;
	}
	@Override
	public boolean isIn(final R01MSearchQueryLiteralMetaDataCondition... others) {
		return _enums.isIn(this,others);
	}
	@Override
	public boolean is(final R01MSearchQueryLiteralMetaDataCondition other) {
		return _enums.is(this,other);
	}
	private static EnumWithCodeWrapper<String,R01MSearchQueryLiteralMetaDataCondition> _enums = new EnumWithCodeWrapper<String,R01MSearchQueryLiteralMetaDataCondition>(R01MSearchQueryLiteralMetaDataCondition.values());
}
