/*
 * Typed String identifier built on R01MOID; supply wraps the value R01MOID.supplyOid returns, and
 * forId wraps an id the caller already holds.
 */
package r01mo.model.oids.publisher;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MPublisherSourceOID
     extends R01MOID {

	private static final long serialVersionUID = -1201592831762228996L;

	public R01MPublisherSourceOID(final String oid) {
		super(oid);
	}
	public static R01MPublisherSourceOID forId(final String id) {
		return new R01MPublisherSourceOID(id);
	}
	public static R01MPublisherSourceOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
