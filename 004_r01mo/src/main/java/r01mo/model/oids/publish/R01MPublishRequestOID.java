/*
 * Typed String identifier extending R01MOID, so a parameter of this type accepts no other R01MOID
 * subclass; forId passes the id unchanged to the constructor.
 */
package r01mo.model.oids.publish;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MPublishRequestOID
     extends R01MOID {

	private static final long serialVersionUID = 2206098198672083161L;
	
	public R01MPublishRequestOID(final String oid) {
		super(oid);
	}
	public static R01MPublishRequestOID forId(final String id) {
		return new R01MPublishRequestOID(id);
	}
	public static R01MPublishRequestOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
