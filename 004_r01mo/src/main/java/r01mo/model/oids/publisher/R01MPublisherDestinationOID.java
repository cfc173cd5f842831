/*
 * Typed String identifier on top of R01MOID, offering a public constructor, a forId factory with
 * the same effect, and supply for a generated value.
 */
package r01mo.model.oids.publisher;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MPublisherDestinationOID
     extends R01MOID {

	private static final long serialVersionUID = -9201037761216027093L;

	public R01MPublisherDestinationOID(final String oid) {
		super(oid);
	}
	public static R01MPublisherDestinationOID forId(final String id) {
		return new R01MPublisherDestinationOID(id);
	}
	/**
	 * Delegates generation to R01MOID.supplyOid, then wraps the result through forId.
	 */
	public static R01MPublisherDestinationOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
