/*
 * An integrated url for one language version of a content, naming both the content OID and the
 * language version OID, plus a search query. It does not extend R01MUrlForContent, so
 * isUrlForContent() is false for it even though it holds that class's two fields.
 */
package r01mo.model.url;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.oids.content.R01MContentLangVersionOID;
import r01mo.model.oids.content.R01MContentOID;
import r01mo.model.search.query.R01MSearchQuery;

/**
 * A language content version URL
 */
@Accessors(prefix="_")
@Setter @Getter
@ConvertToDirtyStateTrackable
public class R01MUrlForContentLangVersion 
     extends R01MUrlIntegrated {

	private static final long serialVersionUID = 285320832549972108L;
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	FIELDS
	/////////////////////////////////////////////////////////////////////////////////////////
	private R01MSearchQuery _searchQuery;
	private R01MContentOID _contentOid;
	private R01MContentLangVersionOID _langVersionOid;
}
