/*
 * Creates ranged facets over Float values for one metadata entry, using two forMetaData factories
 * because the constructor is private. A String argument is turned into an OID and passed to the
 * OID factory, which does the construction. Float ranges can then be chained on with
 * constrainedToRange or constrainedToRanges, and filteringBy sets a query that narrows the results
 * the facet covers.
 */
package r01mo.model.search.query.facets;

import r01mo.model.oids.R01MMetaDataOID;

/**
 * Represents a structure metadata float info range facet
 */
public class R01MSearchQueryFloatMetaDataFacet
     extends R01MSearchQueryRangedMetaDataFacet<Float> {
/////////////////////////////////////////////////////////////////////////////////////////
//  SERIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 3592197010207902044L;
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
	private R01MSearchQueryFloatMetaDataFacet(final R01MMetaDataOID metaDataOid) {
		// Only the OID is stored here; the range collection in the base stays null, so a fresh
		// facet carries no bounds.
		super(metaDataOid);
	}
	/**
	 * Factory method
	 * @param metaDataOid
	 * @return
	 */
	public static R01MSearchQueryFloatMetaDataFacet forMetaData(final R01MMetaDataOID metaDataOid) {
		R01MSearchQueryFloatMetaDataFacet outFacet = new R01MSearchQueryFloatMetaDataFacet(metaDataOid);
		return outFacet;
	}
	/**
	 * Factory method
	 * @param metaDataOid
	 * @return
	 */
	public static R01MSearchQueryFloatMetaDataFacet forMetaData(final String metaDataOid) {
		// Delegates after R01MMetaDataOID.forId, so construction happens in one place.
		return R01MSearchQueryFloatMetaDataFacet.forMetaData(R01MMetaDataOID.forId(metaDataOid));
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  MODEL
/////////////////////////////////////////////////////////////////////////////////////////
}
