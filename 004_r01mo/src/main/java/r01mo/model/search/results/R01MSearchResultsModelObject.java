package r01mo.model.search.results;

import r01mo.model.R01MModelObject;

/**
 * An interface that allows to identify a search results r01m model object
 */
public interface R01MSearchResultsModelObject
		     extends R01MModelObject {
	// just marks an interface as being a model object
	// this is useful to make the api more explicit
}
