package r01mo.model.search.query.metadata;

/**
 * Condition to match when searching by metadata
 * 
 * Above the implementation, all this must behave independently of Elastic or Google implementation, ie: 
 * for Elastic:
 * 			matchsSearchQuery in attributes -> new TermsQueryBuilder(metaDataId,"anyof:value1,value2,...,valueN")
 * for Google:
 * 			withMetaData -> { "in": [ "value1",value2,...,valueN ] }
 */
public interface R01MSearchQueryMetaDataCondition<T> {

	/**
	 * Zero or more fixes the exact count with(...) accepts; negative allows any count.
	 */
	public int requiredNumberOfArguments();
}
