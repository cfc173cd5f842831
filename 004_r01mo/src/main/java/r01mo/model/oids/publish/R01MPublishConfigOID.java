/*
 * Typed String identifier built on R01MOID: forId is a static alias of the constructor, and supply
 * wraps whatever R01MOID.supplyOid returns.
 */
package r01mo.model.oids.publish;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MPublishConfigOID
     extends R01MOID {

	private static final long serialVersionUID = 407620854104699520L;
	
	public R01MPublishConfigOID(final String oid) {
		super(oid);
	}
	public static R01MPublishConfigOID forId(final String id) {
		return new R01MPublishConfigOID(id);
	}
	public static R01MPublishConfigOID supply() {
		return forId(R01MOID.supplyOid());
	}
}
