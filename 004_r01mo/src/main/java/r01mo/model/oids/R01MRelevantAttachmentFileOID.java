/*
 * Identifier type for relevant attachment files, with forId and supply factories like the other
 * OID subclasses, plus one factory with a constant value.
 */
package r01mo.model.oids;

import r01f.types.annotations.Inmutable;

/**
 * Relevant attachment file identifier
 */
@Inmutable
public class R01MRelevantAttachmentFileOID 
     extends R01MOID {

	private static final long serialVersionUID = -6261663436549096653L;

	public R01MRelevantAttachmentFileOID(final String oid) {
		super(oid);
	}
	public static R01MRelevantAttachmentFileOID forId(final String id) {
		return new R01MRelevantAttachmentFileOID(id);
	}
	public static R01MRelevantAttachmentFileOID supply() {
		return R01MRelevantAttachmentFileOID.forId(R01MOID.supplyOid());
	}	
	/**
	 * Wraps a fixed literal rather than a supplied value, so every call carries the same id
	 * string.
	 */
	public static R01MRelevantAttachmentFileOID anyRepository() {
		return R01MRelevantAttachmentFileOID.forId("r01mAnyPubRepository");
	}	
}
