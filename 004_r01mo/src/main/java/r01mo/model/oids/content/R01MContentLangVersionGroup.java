/*
 * Typed string identifier for a language version group; it has no supply method, so each instance
 * comes from a string the caller passes to the constructor or forId.
 */
package r01mo.model.oids.content;

import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MOID;

@Inmutable
public class R01MContentLangVersionGroup
     extends R01MOID {

	private static final long serialVersionUID = -1703906174544830085L;

///////////////////////////////////////////////////////////////
/// CONSTRUCTOR
///////////////////////////////////////////////////////////////
	public R01MContentLangVersionGroup(final String oid) {
		super(oid);
	}
	public static R01MContentLangVersionGroup forId(final String id) {
		return new R01MContentLangVersionGroup(id);
	}
}
