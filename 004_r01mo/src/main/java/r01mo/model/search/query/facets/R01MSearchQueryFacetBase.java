package r01mo.model.search.query.facets;

import r01mo.model.oids.R01MOID;
import r01mo.model.search.query.R01MSearchQuery;

/**
 * Base type for all search result facets
 */
public abstract class R01MSearchQueryFacetBase<T extends R01MOID>
           implements R01MSearchQueryFacetModelObject {

/////////////////////////////////////////////////////////////////////////////////////////
//  SERIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 3483225188855128486L;
/////////////////////////////////////////////////////////////////////////////////////////
//  CLASS FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	final T _oid;					// OID of the entity this facet refers to
	
	R01MSearchQuery _filter;		// a filter to avoid computing the facet data for EVERY search result, only for the subset that is returned by provided filter
/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTOR
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor
	 * @param oid
	 */
	public R01MSearchQueryFacetBase(final T oid) {
		// The OID is final, so a facet always refers to one entity; only the filter may change
		// later.
		_oid = oid;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  FILTER
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Sets the filter for the facet
	 */
	@SuppressWarnings("unchecked")
	public <R extends R01MSearchQueryFacetBase<T>> R filteringBy(final R01MSearchQuery filter) {
		// Replaces any earlier filter, and null clears it. Returning this cast to R keeps the
		// subclass type in a chain; a mismatched R fails with ClassCastException at the caller.
		_filter = filter;
		return (R)this;
	}
}
