/*
 * Serializable holder for one URL reference type, with a numeric type, whether it uses a
 * presentation page, a visual area type string and a raw description map.
 */
package com.solmevo.r01m.objects.urlreference;

import java.io.Serializable;
import java.util.Map;

public class R01MUrlReferenceType
   implements Serializable {

	private static final long serialVersionUID = -4965498427734825410L;
	
	public int type;
	public boolean presentationPage;
	public String visualAreaType;
	/**
	 * Stays null until setDescription is called, because no constructor or initializer creates the
	 * map.
	 */
	public Map description;

	public Map getDescription()
	{
		return description;
	}
	public void setDescription(Map newDescription)
	{
		description= newDescription;
	}
	public boolean isPresentationPage()
	{
		return presentationPage;
	}	
	public void setPresentationPage(boolean thePresentationPage)
	{
		presentationPage = thePresentationPage;
	}
	
	public int getType()
	{
		return type;
	}
	
	public void setType(int theType)
	{
		type = theType;
	}
	
	public String getVisualAreaType()
	{
		return visualAreaType;
	}
	
	public void setVisualAreaType(String theVisualAreaType)
	{
		visualAreaType = theVisualAreaType;
	}

}
