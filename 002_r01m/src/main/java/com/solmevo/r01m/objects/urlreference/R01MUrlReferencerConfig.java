/*
 * Serializable container for a raw map of URL types, created empty and replaceable through
 * setUrlTypes.
 */
package com.solmevo.r01m.objects.urlreference;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class R01MUrlReferencerConfig 
	implements Serializable {

	private static final long serialVersionUID = 8476106991059547525L;
   
	public Map urlTypes = new HashMap();
	
	public Map getUrlTypes()
	{
		return urlTypes;
	}
	
	public void setUrlTypes(Map theUrlTypes)
	{
		urlTypes = theUrlTypes;
	}
}
