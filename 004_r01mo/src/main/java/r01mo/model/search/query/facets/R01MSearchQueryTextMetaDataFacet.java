/*
 * Creates facets for a text metadata entry. They carry only the metadata OID and an optional
 * narrowing query, since the class extends the facet base directly and has no range setters. Both
 * forMetaData factories end in the private constructor: the String one converts its argument with
 * R01MMetaDataOID.forId first, then delegates to the OID one. filteringBy, inherited and
 * chainable, sets the query.
 */
package r01mo.model.search.query.facets;

import r01mo.model.oids.R01MMetaDataOID;

/**
 * Represents a structure metadata text info range facet
 */
public class R01MSearchQueryTextMetaDataFacet
     extends R01MSearchQueryFacetBase<R01MMetaDataOID> {

/////////////////////////////////////////////////////////////////////////////////////////
//  SERIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -6297197675313134020L;
/////////////////////////////////////////////////////////////////////////////////////////
//  CLASS FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////
//  FACTORY
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor
	 * @param metaDataOid
	 */
	private R01MSearchQueryTextMetaDataFacet(final R01MMetaDataOID metaDataOid) {
		// Only the OID is kept; it is final in the base, so it cannot change after this.
		super(metaDataOid);
	}
	/**
	 * Factory method
	 * @param metaDataOid
	 * @return
	 */
	public static R01MSearchQueryTextMetaDataFacet forMetaData(final R01MMetaDataOID metaDataOid) {
		R01MSearchQueryTextMetaDataFacet outFacet = new R01MSearchQueryTextMetaDataFacet(metaDataOid);
		return outFacet;
	}
	/**
	 * Factory method
	 * @param metaDataOid
	 * @return
	 */
	public static R01MSearchQueryTextMetaDataFacet forMetaData(final String metaDataOid) {
		// Same outcome as the OID factory, reached through forId.
		return R01MSearchQueryTextMetaDataFacet.forMetaData(R01MMetaDataOID.forId(metaDataOid));
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  MODEL
/////////////////////////////////////////////////////////////////////////////////////////	
}
