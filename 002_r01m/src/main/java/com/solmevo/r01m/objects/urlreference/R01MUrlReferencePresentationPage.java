/*
 * Serializable description of a presentation page, holding id, oid, name, portal GUID, language,
 * alias URL and a string flag for the alias. All are public string fields, and all default to
 * empty except the flag.
 */
package com.solmevo.r01m.objects.urlreference;

import java.io.Serializable;

public class R01MUrlReferencePresentationPage 
implements Serializable
{


	private static final long serialVersionUID = 4607515780455593754L;
	public String pageId = "";
	public String pageOid = "";
	public String pageName = "";
	public String portalGUID = "";
	public String languagePage = "";
	public String aliasUrlPage = "";
	/**
	 * The flag is held as a string with default "on", not as a boolean.
	 */
	public String isAliasUrlPage = "on";
	
	//---------------------------------------------------------------------------
	//	Constructores
	//---------------------------------------------------------------------------
	public R01MUrlReferencePresentationPage(){}
	
	/**
	 * Fills every field through its setter. Each setter only assigns, so the order of calls has no
	 * effect on the result, and null arguments are stored as null.
	 */
	public R01MUrlReferencePresentationPage(String newId, String newOid, String newName, String newPortalGUID, String newLanguagePage, String newAliasUrlPage,String newIsAliasUrlPage){
		this.setPageId(newId);
		this.setPageOid(newOid);
		this.setPageName(newName);
		this.setPortalGUID(newPortalGUID);
		this.setLanguagePage(newLanguagePage);
		this.setIsAliasUrlPage(newIsAliasUrlPage);
		this.setAliasUrlPage(newAliasUrlPage);
	}
	
	//---------------------------------------------------------------------------
	//	Métodos
	//---------------------------------------------------------------------------
    public String getPageName()
	{
		return pageName;
	}
	public void setPageName(String thePageName)
	{
		pageName = thePageName;
	}
	
    public String getPageOid()
	{
		return pageOid;
	}
	public void setPageOid(String thePageOid)
	{
		pageOid = thePageOid;
	}

	public static void main (String[] args)  {
		

	}



	public String getPortalGUID() {
		return portalGUID;
	}



	public void setPortalGUID(String thePortalGUID) {
		this.portalGUID = thePortalGUID;
	}



	public String getLanguagePage() {
		return languagePage;
	}



	public void setLanguagePage(String theLanguagePage) {
		this.languagePage = theLanguagePage;
	}



	/**
	 * Returns the flag text as stored, so callers compare strings rather than test a boolean.
	 */
	public String getIsAliasUrlPage() {
		return isAliasUrlPage;
	}



	public void setIsAliasUrlPage(String theAliasUrlPageCheck) {
		isAliasUrlPage = theAliasUrlPageCheck;
	}



	public String getAliasUrlPage() {
		return aliasUrlPage;
	}



	public void setAliasUrlPage(String theAliasUrlPage) {
		this.aliasUrlPage = theAliasUrlPage;
	}




	public String getPageId() {
		return pageId;
	}




	public void setPageId(String thePageId) {
		this.pageId = thePageId;
	}
}
