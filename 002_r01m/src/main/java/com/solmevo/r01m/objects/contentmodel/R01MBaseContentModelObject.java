/*
 * Abstract base content-model type that adds no members to R01MBaseObject.
 */
package com.solmevo.r01m.objects.contentmodel;

import com.solmevo.r01m.objects.R01MBaseObject;

public abstract class R01MBaseContentModelObject extends R01MBaseObject {

	private static final long serialVersionUID = -5124135126714632521L;


}
