/*
 * Typed String identifier built on R01MOID, created either from a caller's id through forId or
 * from R01MOID.supplyOid through supply.
 */
package r01mo.model.oids.publish;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MPublishDestinationRepositoryOID
     extends R01MOID {

	private static final long serialVersionUID = -6291130534743233006L;
	
	public R01MPublishDestinationRepositoryOID(final String oid) {
		super(oid);
	}
	public static R01MPublishDestinationRepositoryOID forId(final String id) {
		return new R01MPublishDestinationRepositoryOID(id);
	}
	public static R01MPublishDestinationRepositoryOID supply() {
		return forId(R01MOID.supplyOid());
	}
	/**
	 * Wraps the fixed literal "r01mAnyPubRepository" on every call instead of drawing a new value
	 * from supplyOid.
	 */
	public static R01MPublishDestinationRepositoryOID anyRepository() {
		return forId("r01mAnyPubRepository");
	}
}
