/*
 * Creates ranged facets over Date values for one metadata entry. The constructor is private, so
 * the two forMetaData factories are the only way to get one. The String factory turns its argument
 * into an OID and hands it to the OID factory, which builds the object. Date ranges and a
 * narrowing query are then added with the inherited constrainedToRange(s) and filteringBy calls.
 */
package r01mo.model.search.query.facets;

import java.util.Date;

import r01mo.model.oids.R01MMetaDataOID;

/**
 * Represents a structure metadata date info range facet
 */
public class R01MSearchQueryDateMetaDataFacet
     extends R01MSearchQueryRangedMetaDataFacet<Date> {

/////////////////////////////////////////////////////////////////////////////////////////
//  SERIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -7221251307109719900L;	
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
	private R01MSearchQueryDateMetaDataFacet(final R01MMetaDataOID metaDataOid) {
		// The ranged base keeps this OID as the facet's entity; its range collection stays null
		// until a range is added.
		super(metaDataOid);
	}
	/**
	 * Factory method
	 * @param metaDataOid
	 * @return
	 */
	public static R01MSearchQueryDateMetaDataFacet forMetaData(final R01MMetaDataOID metaDataOid) {
		R01MSearchQueryDateMetaDataFacet outFacet = new R01MSearchQueryDateMetaDataFacet(metaDataOid);
		return outFacet;
	}
	/**
	 * Factory method
	 * @param metaDataOid
	 * @return
	 */
	public static R01MSearchQueryDateMetaDataFacet forMetaData(final String metaDataOid) {
		// Conversion of the text is left to R01MMetaDataOID.forId, so both factories end in the
		// same construction path.
		return R01MSearchQueryDateMetaDataFacet.forMetaData(R01MMetaDataOID.forId(metaDataOid));
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  MODEL
/////////////////////////////////////////////////////////////////////////////////////////
}
