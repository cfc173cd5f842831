package r01mo.model.search.query;

import r01mo.model.R01MModelObject;

/**
 * A Search query model object.
 */
public interface R01MSearchQueryModelObject 
		 extends R01MModelObject {
	
}
