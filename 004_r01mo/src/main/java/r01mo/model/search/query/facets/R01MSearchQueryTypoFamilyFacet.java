/*
 * Creates facets keyed by a typo family OID, with no ranges, because the class extends the facet
 * base directly. forFamily is the only entry point. The String overload builds the OID with
 * R01MTypoFamilyOID.forId and passes it to the OID overload, which creates the instance. A
 * narrowing query can then be chained on with the inherited filteringBy.
 */
package r01mo.model.search.query.facets;

import r01mo.model.oids.typo.R01MTypoFamilyOID;

/**
 * Represents a structure family info range facet
 */
public class R01MSearchQueryTypoFamilyFacet
     extends R01MSearchQueryFacetBase<R01MTypoFamilyOID> {

/////////////////////////////////////////////////////////////////////////////////////////
//  SERIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -8872088622061503396L;
/////////////////////////////////////////////////////////////////////////////////////////
//  CLASS FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////
//  FACTORY
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor
	 * @param familyOid
	 */
	private R01MSearchQueryTypoFamilyFacet(final R01MTypoFamilyOID familyOid) {
		// The family OID is stored as the base's final entity OID; no filter is set yet.
		super(familyOid);
	}
	/**
	 * Factory method
	 * @param familyOid
	 * @return
	 */
	public static R01MSearchQueryTypoFamilyFacet forFamily(final R01MTypoFamilyOID familyOid) {
		R01MSearchQueryTypoFamilyFacet outFacet = new R01MSearchQueryTypoFamilyFacet(familyOid);
		return outFacet;
	}
	/**
	 * Factory method
	 * @param familyOid
	 * @return
	 */
	public static R01MSearchQueryTypoFamilyFacet forFamily(final String familyOid) {
		// Text ids reach the same constructor once converted by forId.
		return R01MSearchQueryTypoFamilyFacet.forFamily(R01MTypoFamilyOID.forId(familyOid));
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  MODEL
/////////////////////////////////////////////////////////////////////////////////////////
}
