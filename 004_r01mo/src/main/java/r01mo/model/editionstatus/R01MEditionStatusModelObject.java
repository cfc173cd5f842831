/*
 * Marker interface that ties the edition status types to R01MModelObject without adding methods.
 */
package r01mo.model.editionstatus;

import r01mo.model.R01MModelObject;

public interface R01MEditionStatusModelObject
	 extends R01MModelObject {

}
