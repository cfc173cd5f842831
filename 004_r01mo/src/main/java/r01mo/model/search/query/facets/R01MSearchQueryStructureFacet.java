/*
 * Creates facets keyed by a structure OID rather than a metadata OID, with no range constraints,
 * because the class extends the facet base directly. forStructure is the only way to get one. The
 * String overload builds the OID with R01MStructureOID.forId and calls the OID overload, which
 * constructs the facet. filteringBy can then attach a query so the facet covers only that query's
 * results.
 */
package r01mo.model.search.query.facets;

import r01mo.model.oids.structures.R01MStructureOID;

/**
 * Represents a structure extent info range facet
 */
public class R01MSearchQueryStructureFacet
     extends R01MSearchQueryFacetBase<R01MStructureOID> {

/////////////////////////////////////////////////////////////////////////////////////////
//  SERIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -4631893820144474158L;
/////////////////////////////////////////////////////////////////////////////////////////
//  CLASS FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////
//  FACTORY
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor
	 * @param structureOid
	 */
	private R01MSearchQueryStructureFacet(final R01MStructureOID structureOid) {
		// Stored in the base's final OID field; the filter stays null until filteringBy is called.
		super(structureOid);
	}
	/**
	 * Factory method
	 * @param structureOid
	 * @return
	 */
	public static R01MSearchQueryStructureFacet forStructure(final R01MStructureOID structureOid) {
		R01MSearchQueryStructureFacet outFacet = new R01MSearchQueryStructureFacet(structureOid);
		return outFacet;
	}
	/**
	 * Factory method
	 * @param structureOid
	 * @return
	 */
	public static R01MSearchQueryStructureFacet forStructure(final String structureOid) {
		// Text ids reach the same constructor once forId has converted them.
		return R01MSearchQueryStructureFacet.forStructure(R01MStructureOID.forId(structureOid));
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  MODEL
/////////////////////////////////////////////////////////////////////////////////////////
}
