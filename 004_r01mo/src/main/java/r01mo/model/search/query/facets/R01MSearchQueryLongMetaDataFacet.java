/*
 * Creates ranged facets over Long values for a single metadata entry; the constructor is private,
 * so only the forMetaData factories build them. Text ids are converted by R01MMetaDataOID.forId
 * and routed to the OID factory. The returned facet accepts Long ranges through the inherited
 * constrainedToRange(s), and an optional narrowing query through filteringBy, all chainable.
 */
package r01mo.model.search.query.facets;

import r01mo.model.oids.R01MMetaDataOID;

/**
 * Represents a structure metadata long info range facet
 */
public class R01MSearchQueryLongMetaDataFacet
     extends R01MSearchQueryRangedMetaDataFacet<Long> {
/////////////////////////////////////////////////////////////////////////////////////////
//  SERIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 654240287621169169L;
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
	private R01MSearchQueryLongMetaDataFacet(final R01MMetaDataOID metaDataOid) {
		// The OID goes to the ranged base; no ranges exist until one of the range setters is
		// called.
		super(metaDataOid);
	}
	/**
	 * Factory method
	 * @param metaDataOid
	 * @return
	 */
	public static R01MSearchQueryLongMetaDataFacet forMetaData(final R01MMetaDataOID metaDataOid) {
		R01MSearchQueryLongMetaDataFacet outFacet = new R01MSearchQueryLongMetaDataFacet(metaDataOid);
		return outFacet;
	}
	/**
	 * Factory method
	 * @param metaDataOid
	 * @return
	 */
	public static R01MSearchQueryLongMetaDataFacet forMetaData(final String metaDataOid) {
		// Text ids take the same path as OIDs once forId has converted them.
		return R01MSearchQueryLongMetaDataFacet.forMetaData(R01MMetaDataOID.forId(metaDataOid));
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  MODEL
/////////////////////////////////////////////////////////////////////////////////////////
}
