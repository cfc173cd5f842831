/*
 * Serializable single result of a URL reference, holding its url, an HTML form of the url, display
 * text and a raw map of detail values, which R01MUrlReference's oid getters read.
 */
package com.solmevo.r01m.objects.urlreference;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class R01MUrlResult
   implements Serializable {

	private static final long serialVersionUID = 6258256505019574622L;
   
   private String refUrl = "";
   private String refUrlHTML;
   private String refText;
   private Map resultDetail;
	//---------------------------------------------------------------------------
	//	Constructor
	//---------------------------------------------------------------------------
   public R01MUrlResult() {
	   // The constructor gives every field a non-null value, including a new empty detail map, so
	   // getters return empty values rather than null until a setter stores null.
	   this.refUrl = "";
	   this.refUrlHTML = "";
	   this.resultDetail = new HashMap();
	   this.refText = "";
   }

	//---------------------------------------------------------------------------	
	//	Métodos
	//---------------------------------------------------------------------------
	public String getRefUrl()
	{
		return refUrl;
	}

	public void setRefUrl(String newRefUrl)
	{
		refUrl = newRefUrl;
	}
	
	public String getRefUrlHTML()
	{
		return refUrlHTML;
	}
	
	public void setRefUrlHTML(String newRefUrlHTML)
	{
		refUrlHTML = newRefUrlHTML;
	}
	public Map getResultDetail()
	{
		return resultDetail;
	}
	
	public void setResultDetail(Map newResultDetail)
	{
		resultDetail = newResultDetail;
	}
	public String getRefText()
	{
		return refText;
	}
	
	public void setRefText(String theRefText)
	{
		refText = theRefText;
	}

}
