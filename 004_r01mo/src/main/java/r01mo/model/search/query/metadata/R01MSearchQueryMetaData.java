package r01mo.model.search.query.metadata;

import r01mo.model.oids.R01MMetaDataOID;

/**
 * Base interface for metadata search query
 * 
 * Above this interface, everything must be unaware of the specific 
 * IMPLEMENTATION of the provided metadata search query
 * (be careful not to build an ElasticSearch TermsQueryBuilder or 
 * a Google Search query)
 * The philosophy is that ABOVE the implementations independence,
 * ANY specific implementation must be used
 * 
 * ie: 
 * 		R01MSearchQuery searchQuery = R01MSearchQuery.forQueryString(...)
 * 														.filteringByMetaData(R01MSearchQueryLiteralMetaData.forMetaData("ie-general-0002")
 * 																										   .usingCondition(ContainedIn)		// ContainedIn is the IMPLEMENTATION SPECIFIC
 * 																										   .with(...)
 * 																											I
 * 								WRONG!!!!!!!!  -------------------------------- !!!!!!!!!!!!!!- Both field are SPECIFIC of an [GOOGLE|ELASTIC] implementation
 */
public interface R01MSearchQueryMetaData
	 extends R01MSearchQueryModelObject {

/////////////////////////////////////////////////////////////////////////////////////////
//  MODEL
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return the metadata OID
	 */
	public R01MMetaDataOID getOid();
	/**
	 * @return the condition as string as is expected by the provider implementation
	 */
	public String getConditionAsString();
	/**
	 * @return the set of values as string array as is expected by the provider implementation
	 */
	public String getValueAsString();
}
