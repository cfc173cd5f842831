/*
 * Serializable model of a URL reference, holding alternative text, window appearance, a url type
 * with a map of type descriptions, a list of R01MUrlResult entries, a presentation page and a map
 * of JavaScript event names. The constructor fills jsEvents from the application's configured
 * property list. Most derived getters read only the first entry of refResults. getRefText,
 * getRefLink and the oid getters pull that entry's text, its url or values from its result detail
 * map, and fall back to null or an empty string when the list or the key is absent.
 */
package com.solmevo.r01m.objects.urlreference;

import com.solmevo.r01f.util.R01FProperties;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.searchengine.R01MSearchResultsFormatterConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class R01MUrlReference
   implements Serializable {
   //---------------------------------------------------------------------------	
   //	Attributes
   //---------------------------------------------------------------------------

	private static final long serialVersionUID = -5807810895705661872L;
	
   public String refTextAlt = null;
   public R01MUrlReferenceWindowAppearance refWindowAppearance = new R01MUrlReferenceWindowAppearance();   
   public int refUrlType = 0;   
   //tipo de referencia "visualareatype" --> "descripcion"
   public Map refUrlTypeDesciption = new HashMap();
   
   /**
    * Raw List expected to hold R01MUrlResult objects; the getters cast entries to that type, so
    * any other element type fails with a ClassCastException.
    */
   public List refResults = new ArrayList();
   public R01MUrlReferencePresentationPage pageObject = new R01MUrlReferencePresentationPage();
   
   //Indica si dentro de la aplicación se utiliza el recolector de información
   public String userInfoCollecter = "false"; 
   //atributo para recoger los eventos JS de base
   public Map jsEvents = new HashMap();
   
   //---------------------------------------------------------------------------
   //	Constructor
   //---------------------------------------------------------------------------
   public R01MUrlReference() {
   // @ Eventos JS de base
   
   List jsList = R01FProperties.getPropertyList(R01MConstants.USERINTERFACE_APPCODE,"referencer/jsEvents/jsEvent");
   // With no configured events the map stays empty, and the early return skips the loop.
   if (jsList==null || jsList.isEmpty()){
	   return;
   }
   for(int i=0;i<jsList.size();i++){
	   // Each configured name becomes a key mapped to an empty string, and repeated names collapse
	   // into one key.
	   this.jsEvents.put(jsList.get(i),"");
   }
   
   }


   //---------------------------------------------------------------------------	
   //	Métodos
   //---------------------------------------------------------------------------


	public Map getRefUrlTypeDesciption()
	{
		return refUrlTypeDesciption;
	}
	
	public void setRefUrlTypeDesciption(Map theRefUrlTypeDesciption)
	{
		refUrlTypeDesciption = theRefUrlTypeDesciption;
	}
	public R01MUrlReferencePresentationPage getPageObject()
	{
		return pageObject;
	}
	
	public void setPageObject(R01MUrlReferencePresentationPage thePageObject)
	{
		pageObject = thePageObject;
	}
	public List getRefResults() {
		return refResults;
	}
	public R01MUrlResult getRefResult(int index) {
		// A null list or an index past the last entry yields null instead of an
		// IndexOutOfBoundsException. For a list of 2 entries, index 2 returns null.
		if(getRefResults()==null || index > getRefResults().size()-1)
		{
			return null;
		}
		else
		{
			return (R01MUrlResult)getRefResults().get(index);
		}
	}
	
	public void setRefResults(List theRefResults) {
		refResults = theRefResults;
	}
	
	public String getRefTextAlt() {
		return refTextAlt;
	}

	public void setRefTextAlt(String theRefTextAlt) {
		refTextAlt = theRefTextAlt;
	}
	public R01MUrlReferenceWindowAppearance getRefWindowAppearance() {
		return refWindowAppearance;
	}

	public void setRefWindowAppearance(
			R01MUrlReferenceWindowAppearance theRefWindowAppearance) {
		refWindowAppearance = theRefWindowAppearance;
	}
	
	
	public String getUserInfoCollecter() {
		return userInfoCollecter;
	}

	public void setUserInfoCollecter(String theUserInfoCollecter) {
		userInfoCollecter = theUserInfoCollecter;
	}
	
	
	
	public int getRefUrlType() {
		return refUrlType;
	}	
	
	public void setRefUrlType(int theRefUrlType) {
		refUrlType = theRefUrlType;
	}
	
	public String getRefText(){
		// Returns null when there are no results, while getRefLink returns an empty string in the
		// same case.
		if(this.getRefResults() != null && !this.getRefResults().isEmpty()) {
			return ((R01MUrlResult)this.getRefResults().get(0)).getRefText();
		} else {
			return null;
		}
	}

	public String getRefLink(){
		if(this.getRefResults() != null && !this.getRefResults().isEmpty()) {
			return ((R01MUrlResult)this.getRefResults().get(0)).getRefUrl();
		}
		return "";
	}
	
	public Map getJsEvents() {
		return jsEvents;
	}
	public void setJsEvents(Map theJsEvents) {
		this.jsEvents = theJsEvents;
	}

	public StringBuffer getRefUrl(String lang,String referencerUrl){
		// Builds a fresh StringBuffer holding referencerUrl as given on every call, so callers may
		// append to it without touching shared state.
		StringBuffer url = new StringBuffer();
		url.append(referencerUrl);
		return url;	
	}
	public String getRefContentOid() {
		// The guards are checked in order, so the later casts and lookups run only on a non-empty
		// list whose first result has a non-empty detail map holding CONTENT_OID. When they pass,
		// the value is converted with toString; otherwise an empty string is returned.
		if(this.getRefResults() != null && !this.getRefResults().isEmpty()
				&& ((R01MUrlResult)this.getRefResults().get(0)).getResultDetail() != null 
				&& !((R01MUrlResult)this.getRefResults().get(0)).getResultDetail().isEmpty()
				&& ((R01MUrlResult)this.getRefResults().get(0)).getResultDetail().containsKey(R01MSearchResultsFormatterConstants.CONTENT_OID)) {
			return ((R01MUrlResult)this.getRefResults().get(0)).getResultDetail().get(R01MSearchResultsFormatterConstants.CONTENT_OID).toString();
		}
		return "";
	}	
	
	public String getRefDocumentOid() {
		// Same guards as getRefContentOid, keyed by DOCUMENT_OID.
		if(this.getRefResults() != null && !this.getRefResults().isEmpty()
				&& ((R01MUrlResult)this.getRefResults().get(0)).getResultDetail() != null 
				&& !((R01MUrlResult)this.getRefResults().get(0)).getResultDetail().isEmpty()
				&& ((R01MUrlResult)this.getRefResults().get(0)).getResultDetail().containsKey(R01MSearchResultsFormatterConstants.DOCUMENT_OID)) {
			return ((R01MUrlResult)this.getRefResults().get(0)).getResultDetail().get(R01MSearchResultsFormatterConstants.DOCUMENT_OID).toString();
		}
		return "";
	}	
	
	public String getRefDocumentRepositoryOid() {
		// Same guards again, keyed by DOCUMENT_PUBLISH_REPOSITORY; only the first result is ever
		// examined.
		if(this.getRefResults() != null && !this.getRefResults().isEmpty()
				&& ((R01MUrlResult)this.getRefResults().get(0)).getResultDetail() != null 
				&& !((R01MUrlResult)this.getRefResults().get(0)).getResultDetail().isEmpty()
				&& ((R01MUrlResult)this.getRefResults().get(0)).getResultDetail().containsKey(R01MSearchResultsFormatterConstants.DOCUMENT_PUBLISH_REPOSITORY)) {
			return ((R01MUrlResult)this.getRefResults().get(0)).getResultDetail().get(R01MSearchResultsFormatterConstants.DOCUMENT_PUBLISH_REPOSITORY).toString();
		}
		return "";
	}	
}
