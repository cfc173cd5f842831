/*
 * Configures the shared input tag base as a text area by setting its type string and the
 * TAG_TEXTAREA code.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;

public final class TextAreaTag
	 extends BaseInputXTag {

	private static final long serialVersionUID = 132048004660204249L;
	
	public TextAreaTag(){
    	super();
    	_type = "textarea";
    	_tagType = XTagConstants.TAG_TEXTAREA;
    }
}
