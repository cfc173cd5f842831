/*
 * Base of the typed string identifiers; supplyOid, backed by R01M.generateGUID, feeds the supply
 * factory of each subclass.
 */
package r01mo.model.oids;

import r01f.guids.OID;
import r01f.types.annotations.Inmutable;

import r01mo.common.internal.R01M;

@Inmutable
public abstract class R01MOID
	     extends OID<String> {

	private static final long serialVersionUID = 4449032738491944411L;

	public R01MOID(final String id) {
		super(id);
	}	
	protected static String supplyOid() {
		return R01M.generateGUID();
	}
}
