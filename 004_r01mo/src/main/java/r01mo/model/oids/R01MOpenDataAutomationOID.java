/*
 * String identifier typed for open data automations; callers use forId for an existing id, or
 * supply for a new one drawn from R01MOID.supplyOid.
 */
package r01mo.model.oids;

import r01f.types.annotations.Inmutable;

/**
 * Open data automation identifier
 */
@Inmutable
public class R01MOpenDataAutomationOID 
     extends R01MOID {

	private static final long serialVersionUID = -5209921318130577292L;

	public R01MOpenDataAutomationOID(final String oid) {
		super(oid);
	}
	public static R01MOpenDataAutomationOID forId(final String id) {
		return new R01MOpenDataAutomationOID(id);
	}
	public static R01MOpenDataAutomationOID supply() {
		return R01MOpenDataAutomationOID.forId(R01MOID.supplyOid());
	}	
}
