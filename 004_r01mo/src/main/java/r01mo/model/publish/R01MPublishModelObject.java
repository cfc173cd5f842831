package r01mo.model.publish;

import r01mo.model.R01MModelObject;

/**
 * Publishing model object type
 */
public interface R01MPublishModelObject
	 extends R01MModelObject {
	// empty
}
