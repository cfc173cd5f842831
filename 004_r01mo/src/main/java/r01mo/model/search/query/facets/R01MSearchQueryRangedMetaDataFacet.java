/*
 * Holds a metadata facet over comparable values, such as the Date, Float and Long subclasses,
 * together with an optional collection of ranges that narrow it. The first range creates that
 * collection. Each later range replaces it with a view in which every stored range connected to
 * the new one is cut down to their intersection, while unconnected ranges are kept as they are.
 * Both setters return this, cast to the caller's subtype, so calls chain.
 */
package r01mo.model.search.query.facets;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.collect.Range;

import java.util.Collection;

import r01mo.model.oids.R01MMetaDataOID;

/**
 * Represents a structure metadata info range facet
 */
public abstract class R01MSearchQueryRangedMetaDataFacet<T extends Comparable<T>>
     		  extends R01MSearchQueryFacetBase<R01MMetaDataOID> {

/////////////////////////////////////////////////////////////////////////////////////////
//  SERIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -4948238269424155121L;
/////////////////////////////////////////////////////////////////////////////////////////
//  CLASS FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	private Collection<Range<T>> _ranges;	  // range bounds IF ANY
/////////////////////////////////////////////////////////////////////////////////////////
//  FACTORY
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor
	 * @param oid
	 */
	public R01MSearchQueryRangedMetaDataFacet(final R01MMetaDataOID oid) {
		super(oid);
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  MODEL
/////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 * Sets range constraints
	 */
	@SuppressWarnings("unchecked")
	public <R extends R01MSearchQueryRangedMetaDataFacet<T>> R constrainedToRanges(final Range<T>... ranges) {
		// A null array leaves the facet unchanged; null elements are skipped by
		// constrainedToRange. Ranges are applied in array order, and each one narrows the result
		// of the previous ones.
		if (ranges == null) return (R)this;
		for (Range<T> r : ranges) {
			constrainedToRange(r);
		}
		return (R)this;
	}
	/**
	 * Sets range constraints
	 */
	@SuppressWarnings("unchecked")
	public <R extends R01MSearchQueryRangedMetaDataFacet<T>> R constrainedToRange(final Range<T> range) {
		if (range == null) return (R)this;
		if (_ranges == null) {
			// The first range is stored alone in a new list.
			_ranges = Lists.newArrayList(range);
		} else {
			// intersect every existing range connected with the new one
			Function<Range<T>,Range<T>> linkerF = new Function<Range<T>,Range<T>>() {
																@Override
																public Range<T> apply(final Range<T> r) {
																	// Example: stored [0..10] and (20..30), new [5..25]
																	// gives [5..10] and (20..25]; a stored [40..50]
																	// stays. Touching ranges count as connected, so
																	// stored [0..5] with new (5..9] becomes the empty
																	// (5..5].
																	return r.isConnected(range) ? r.intersection(range) 
																						   		: r;
																}
															};
			// Guava's transform returns a live view, not a copy, so after several calls each read
			// reapplies every stacked function to the first list.
			_ranges = Collections2.transform(_ranges,linkerF);
		}
		return (R)this;
	}
}
