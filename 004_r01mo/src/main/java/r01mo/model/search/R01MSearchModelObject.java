package r01mo.model.search;

import java.io.Serializable;

/**
 * Root interface for search model objects
 */
public interface R01MSearchModelObject
	 extends Serializable {
	// a tagging interface
}
