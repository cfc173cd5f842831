/*
 * Typed String identifier extending R01MOID: the constructor and forId both hand the given id
 * straight to the superclass, while supply wraps R01MOID.supplyOid's value.
 */
package r01mo.model.oids.publisher;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MPublisherOperationOID
     extends R01MOID {

	private static final long serialVersionUID = -3804629588590388483L;
	
	public R01MPublisherOperationOID(final String oid) {
		super(oid);
	}
	public static R01MPublisherOperationOID forId(final String id) {
		return new R01MPublisherOperationOID(id);
	}
	public static R01MPublisherOperationOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
