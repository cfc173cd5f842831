/*
 * Lists the comparison operators allowed on date metadata. Each constant pairs the operator code
 * sent to the search engine with the number of values the operator takes. The static wrapper built
 * from values() backs the is and isIn comparisons.
 */
package r01mo.model.search.query.metadata;

import r01f.enums.EnumWithCode;
import r01f.enums.EnumWithCodeWrapper;

/**
 * Conditions for Date metadata; the code is the operator the search engine expects
 * and a negative number of arguments means any number (ie IN)
 */
public enum R01MSearchQueryDateMetaDataCondition
 implements R01MSearchQueryMetaDataCondition<R01MSearchQueryDateMetaDataCondition>,
 			EnumWithCode<String,R01MSearchQueryDateMetaDataCondition> {
	EQUALS("EQ",1),
	NOT_EQUALS("NEQ",1),
	LESS_THAN("LT",1),
	GREATER_THAN("GT",1),
	LESS_THAN_OR_EQUALS("LTE",1),
	GREATER_THAN_OR_EQUALS("GTE",1),
	/**
	 * BETWEEN takes exactly two values, a lower and an upper bound; the query test shows them
	 * formatted in the order given.
	 */
	BETWEEN("BETWEEN",2);

	private final String _code;
	private final int _requiredNumberOfArguments;

	private R01MSearchQueryDateMetaDataCondition(final String code,final int requiredNumberOfArguments) {
		_code = code;
		_requiredNumberOfArguments = requiredNumberOfArguments;
	}
	@Override
	public String getCode() {
		return _code;
	}
	@Override
	public int requiredNumberOfArguments() {
		// The metadata builder's with() checks the count it is given against this value; BETWEEN
		// given a single date is refused.
		return _requiredNumberOfArguments;
	}
	@Override
	public boolean isIn(final R01MSearchQueryDateMetaDataCondition... others) {
		return _enums.isIn(this,others);
	}
	@Override
	public boolean is(final R01MSearchQueryDateMetaDataCondition other) {
		return _enums.is(this,other);
	}
	/**
	 * The wrapper is a static field initialized after the constants, so values() already holds
	 * every constant when it is built.
	 */
	private static EnumWithCodeWrapper<String,R01MSearchQueryDateMetaDataCondition> _enums = new EnumWithCodeWrapper<String,R01MSearchQueryDateMetaDataCondition>(R01MSearchQueryDateMetaDataCondition.values());
}
