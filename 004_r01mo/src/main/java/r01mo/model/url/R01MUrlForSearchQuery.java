/*
 * An integrated url for a search query, together with a set of pre-selected result items. Because
 * it is a Set, duplicates collapse according to R01MSearchResultItem's equals and hashCode, and
 * the field is null until set rather than empty.
 */
package r01mo.model.url;

import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.search.R01MSearchResultItem;
import r01mo.model.search.query.R01MSearchQuery;

/**
 * A query search URL
 */
@Accessors(prefix="_")
@Setter @Getter
@ConvertToDirtyStateTrackable
public class R01MUrlForSearchQuery 
     extends R01MUrlIntegrated {

	private static final long serialVersionUID = 285320832549972108L;
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	FIELDS
	/////////////////////////////////////////////////////////////////////////////////////////
	private R01MSearchQuery _searchQuery;
	private Set<R01MSearchResultItem> _preSelectedSearchResultItems;
}
