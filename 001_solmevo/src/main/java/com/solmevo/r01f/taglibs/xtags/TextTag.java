/*
 * Configures the shared input tag base as a plain text field with type "text" and the TAG_TEXT
 * code.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;

public final class TextTag
	 extends BaseInputXTag {

	private static final long serialVersionUID = -1635128450907466683L;

	public TextTag(){
    	super();
    	_type = "text";
    	_tagType = XTagConstants.TAG_TEXT;
    }
}
