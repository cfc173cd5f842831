package r01mo.model.search.query.metadata;

import r01mo.model.R01MModelObject;

/**
 * Base interface for search queries
 */
public interface R01MSearchQueryModelObject
         extends R01MModelObject {

}
