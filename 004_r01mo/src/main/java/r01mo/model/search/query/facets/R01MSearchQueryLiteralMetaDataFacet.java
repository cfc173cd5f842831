/*
 * Creates a facet over a metadata entry with no range support, because it extends the facet base
 * directly rather than the ranged one. After construction, the only setting is an optional
 * narrowing query through filteringBy. Instances come only from the forMetaData factories. The
 * String variant converts its argument with R01MMetaDataOID.forId and delegates to the OID
 * variant.
 */
package r01mo.model.search.query.facets;

import r01mo.model.oids.R01MMetaDataOID;

/**
 * Represents a structure metadata literal info range facet
 */
public class R01MSearchQueryLiteralMetaDataFacet
     extends R01MSearchQueryFacetBase<R01MMetaDataOID> {

/////////////////////////////////////////////////////////////////////////////////////////
//  SERIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 373595186106244272L;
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
	private R01MSearchQueryLiteralMetaDataFacet(final R01MMetaDataOID metaDataOid) {
		// The base keeps this OID in a final field, so a facet cannot be pointed at other metadata
		// later; a new facet must be created instead.
		super(metaDataOid);
	}
	/**
	 * Factory method
	 * @param metaDataOid
	 * @return
	 */
	public static R01MSearchQueryLiteralMetaDataFacet forMetaData(final R01MMetaDataOID metaDataOid) {
		R01MSearchQueryLiteralMetaDataFacet outFacet = new R01MSearchQueryLiteralMetaDataFacet(metaDataOid);
		return outFacet;
	}
	/**
	 * Factory method
	 * @param metaDataOid
	 * @return
	 */
	public static R01MSearchQueryLiteralMetaDataFacet forMetaData(final String metaDataOid) {
		// Gives the same result as calling the OID factory with
		// R01MMetaDataOID.forId(metaDataOid).
		return R01MSearchQueryLiteralMetaDataFacet.forMetaData(R01MMetaDataOID.forId(metaDataOid));
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  MODEL
/////////////////////////////////////////////////////////////////////////////////////////
}
