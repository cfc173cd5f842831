/*
 * Creates facets keyed by a typo type OID, without range constraints, since the class extends the
 * facet base directly. Its factories are named forCluster but take a type OID or its String id.
 * The String overload converts the id with R01MTypoTypeOID.forId and delegates to the OID
 * overload, which constructs the facet. filteringBy can then add a narrowing query.
 */
package r01mo.model.search.query.facets;

import r01mo.model.oids.typo.R01MTypoTypeOID;

/**
 * Represents a structure type info range facet
 */
public class R01MSearchQueryTypoTypeFacet
     extends R01MSearchQueryFacetBase<R01MTypoTypeOID> {

/////////////////////////////////////////////////////////////////////////////////////////
//  SERIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -1358543763433203209L;
/////////////////////////////////////////////////////////////////////////////////////////
//  CLASS FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////
//  FACTORY
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor
	 * @param typeOid
	 */
	private R01MSearchQueryTypoTypeFacet(final R01MTypoTypeOID typeOid) {
		// The type OID becomes the base's final entity OID; the filter starts null.
		super(typeOid);
	}
	/**
	 * Factory method
	 * @param typeOid
	 * @return
	 */
	public static R01MSearchQueryTypoTypeFacet forCluster(final R01MTypoTypeOID typeOid) {
		R01MSearchQueryTypoTypeFacet outFacet = new R01MSearchQueryTypoTypeFacet(typeOid);
		return outFacet;
	}
	/**
	 * Factory method
	 * @param typeOid
	 * @return
	 */
	public static R01MSearchQueryTypoTypeFacet forCluster(final String typeOid) {
		// A text id is converted and routed through the OID overload.
		return R01MSearchQueryTypoTypeFacet.forCluster(R01MTypoTypeOID.forId(typeOid));
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  MODEL
/////////////////////////////////////////////////////////////////////////////////////////
}
