package r01mo.model.search.query.facets;

import r01mo.model.R01MModelObject;

/**
 * Base type for all the search results facets
 *
 * Example:
 * R01MSearchQueryResults = {
 * 	 :
 * 	 results: [
 * 	 	R01MSearchQueryResult,
 * 	 	R01MSearchQueryResult,
 * 	 	R01MSearchQueryResult
 * 	 	:
 * 	 ],
 * 	 facets: [
 * 	 	R01MSearchResultFacet,
 * 	 	R01MSearchResultFacet,
 * 	 	R01MSearchResultFacet
 * 	 ]
 * }
 */
public interface R01MSearchQueryFacetModelObject 
     extends R01MModelObject {

}
