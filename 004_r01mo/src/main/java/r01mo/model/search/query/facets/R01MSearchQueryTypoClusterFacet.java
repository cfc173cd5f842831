/*
 * Creates facets keyed by a typo cluster OID, without range bounds, since the class extends the
 * facet base directly. Construction is private and reached through forCluster. The String overload
 * converts the id with R01MTypoClusterOID.forId and calls the OID overload, which builds the
 * object. The returned facet can then be narrowed by a query through the inherited, chainable
 * filteringBy.
 */
package r01mo.model.search.query.facets;

import r01mo.model.oids.typo.R01MTypoClusterOID;

/**
 * Represents a structure cluster info range facet
 */
public class R01MSearchQueryTypoClusterFacet
     extends R01MSearchQueryFacetBase<R01MTypoClusterOID> {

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
	 * @param clusterOid
	 */
	private R01MSearchQueryTypoClusterFacet(final R01MTypoClusterOID clusterOid) {
		// The cluster OID becomes the base's final entity OID; the filter is null until set.
		super(clusterOid);
	}
	/**
	 * Factory method
	 * @param clusterOid
	 * @return
	 */
	public static R01MSearchQueryTypoClusterFacet forCluster(final R01MTypoClusterOID clusterOid) {
		R01MSearchQueryTypoClusterFacet outFacet = new R01MSearchQueryTypoClusterFacet(clusterOid);
		return outFacet;
	}
	/**
	 * Factory method
	 * @param clusterOid
	 * @return
	 */
	public static R01MSearchQueryTypoClusterFacet forCluster(final String clusterOid) {
		// Text ids follow the OID path after conversion, so there is one construction path.
		return R01MSearchQueryTypoClusterFacet.forCluster(R01MTypoClusterOID.forId(clusterOid));
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  MODEL
/////////////////////////////////////////////////////////////////////////////////////////
}
