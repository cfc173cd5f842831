/*
 * An integrated url pointing at one content by its content OID, together with a search query; both
 * fields start null and have plain Lombok getters and setters. isUrlForContent() is also true for
 * its file subclass.
 */
package r01mo.model.url;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.oids.content.R01MContentOID;
import r01mo.model.search.query.R01MSearchQuery;

/**
 * A content URL
 */
@Accessors(prefix="_")
@Setter @Getter
@ConvertToDirtyStateTrackable
public class R01MUrlForContent 
     extends R01MUrlIntegrated {

	private static final long serialVersionUID = -4349741492569755964L;

	/////////////////////////////////////////////////////////////////////////////////////////
	//	FIELDS
	/////////////////////////////////////////////////////////////////////////////////////////
	private R01MSearchQuery _searchQuery;
	private R01MContentOID _contentOid;
}
