/*
 * Identifier type for history entries over a string; use forId to wrap a known id, or supply to
 * get a new one from R01MOID.supplyOid.
 */
package r01mo.model.oids;

import r01f.types.annotations.Inmutable;

/**
 * Entity identifier
 */
@Inmutable
public class R01MHistoryEntryOID 
     extends R01MOID {

	private static final long serialVersionUID = 8044184386892275112L;

	public R01MHistoryEntryOID(final String oid) {
		super(oid);
	}
	public static R01MHistoryEntryOID forId(final String id) {
		return new R01MHistoryEntryOID(id);
	}
	public static R01MHistoryEntryOID supply() {
		return R01MHistoryEntryOID.forId(R01MOID.supplyOid());
	}
}
