/*
 * Holds the attributes of an HTML link as public string fields plus an int url type, with getters
 * and setters, and is serializable. Two static helpers rewrite an HTML tag string so that unquoted
 * values of known attribute names become double-quoted. validateHtmlTagAttributes calls
 * validateHtmlTagAttribute once for each name in the attributes array and feeds each result into
 * the next call. A main method marshals a sample link to XML through XOManager and logs the text.
 */
package com.solmevo.r01m.objects.urlreference;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;

import java.io.Serializable;

public class R01MHtmlLink
   implements Serializable {
   //---------------------------------------------------------------------------	
   //	Attributes
   //---------------------------------------------------------------------------

	private static final long serialVersionUID = -7456177936786946926L;
	
	/**
	 * Every string field starts as an empty string and urltype as 0, so getters on a new instance
	 * return no nulls until a setter stores one.
	 */
	public String a="";
	public int urltype=0;
	public String alt="";
	public String title="";
	public String target="";
	public String href="";
	public String onmousedown="";
	public String onkeypress="";
	public String mce_onclick="";
	public String editor_id="";
	public String onclick="";

	//---------------------------------------------------------------------------
	//	Constructor
	//---------------------------------------------------------------------------
	public R01MHtmlLink()  {   
	}
	
	//---------------------------------------------------------------------------
	//	Métodos
	//---------------------------------------------------------------------------
	
	public String getA() {
		return a;
	}
   
	public void setA(String newA) {
		this.a = newA;
	}
   
	public String getHref() {
		return href;
	}
   
	public void setHref(String theHref) {
		href = theHref;
	}
   
	public String getOnmousedown() {
		return onmousedown;
	}
   
	public void setOnmousedown(String theOnmousedown) {
		onmousedown = theOnmousedown;
	}
   
	public int getUrltype() {
		return urltype;
	}
	
	public void setUrltype(int theUrltype) {
		urltype = theUrltype;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String theTitle)
	{
		title = theTitle;
	}
	public String getAlt()
	{
		return alt;
	}
	public void setAlt(String theAlt)
	{
		alt = theAlt;
	}
	public String getOnkeypress()
	{
		return onkeypress;
	}
	public void setOnkeypress(String theOnkeypress)
	{
		onkeypress = theOnkeypress;
	}
	public String getMce_onclick()
	{
		return mce_onclick;
	}
	public void setMce_onclick(String theMceOnclick)
	{
		mce_onclick = theMceOnclick;
	}
	public String getEditor_id()
	{
		return editor_id;
	}
	public void setEditor_id(String theEditorId)
	{
		editor_id = theEditorId;
	}
	public String getOnclick()
	{
		return onclick;
	}
	public void setOnclick(String theOnclick)
	{
		onclick = theOnclick;
	}
	public static String validateHtmlTagAttributes(String htmlTag)
	{
		String newHtmlTag = htmlTag;
		// Names are processed in array order, and each call receives the tag already rewritten for
		// the names before it.
		for(int i=0;i<attributes.length;i++)
		{
			newHtmlTag = validateHtmlTagAttribute(newHtmlTag, attributes[i]);
		}
		return newHtmlTag;
	}
	
	public static String validateHtmlTagAttribute(String htmlTag, String attribute)
	{
		String newHtmlTag = htmlTag;
		// Finding the quoted form name=" anywhere in the tag ends the method early and returns the
		// tag as given.
		int indexOfAttribute = newHtmlTag.indexOf(attribute + "=\"");
		if (indexOfAttribute != -1)
		{
			// El atributo tiene el formato correcto (attribute="valor1")
			return newHtmlTag;
		}
		// comprobar si el atributo existe
		indexOfAttribute = newHtmlTag.indexOf(attribute + "=");
		if (indexOfAttribute == -1)
		{
			//El atributo no existe. Devolver tal cual 
			return newHtmlTag;
		}
		
		//Recuperar el valor del attributo
		int indexOfValue = indexOfAttribute + attribute.length() + 1;
		int indexOfValueEnd = newHtmlTag.indexOf(" ",indexOfValue);
		if (indexOfValueEnd == -1)
		{
			// If no space follows the value, the closing > ends it, as in <a href=page.html>.
			indexOfValueEnd = newHtmlTag.indexOf(">",indexOfValue);
		}
		String value = newHtmlTag.substring(indexOfValue, indexOfValueEnd);
		
		//Transformar el atributo
		String fullAttribute = attribute + "=" + value;
		// String.replace substitutes every literal occurrence of name=value, not only the first
		// one found.
		newHtmlTag = newHtmlTag.replace(fullAttribute, attribute + "=\"" + value + "\"");
		return newHtmlTag;
	}
	
	public static void main (String[] args)  {
		R01MHtmlLink htmlLink = new R01MHtmlLink();
		htmlLink.setA("texto");
		htmlLink.setHref("urlQue se");
		htmlLink.setUrltype(0);
		htmlLink.setOnmousedown("");
		// Marshalling failures are caught and logged at fine level on the r01m.test logger rather
		// than thrown.
		try {
			String pathMap = "d:/eAdmin/aplic/r01m/html/datos/r01mHtmlLinkMap.xml";
			String xml = XOManager.getXML(pathMap,htmlLink);
			R01FLog.to("r01m.test").fine("xml: " + xml);
		}catch(XOMarshallerException maEx) {
			R01FLog.to("r01m.test").fine(maEx.getMessage() + "," + maEx);
		}
	}
	/**
	 * Names searched by validateHtmlTagAttributes, case-sensitively and in this order.
	 */
	private static final  String[] attributes= {"urlType","alt","title","target","href","onmousedown","onkeypress","mce_onclick","editor_id","onclick"};

	/**
	 * @return the target
	 */
	public String getTarget() {
		return target;
	}

	/**
	 * @param theTarget the target to set
	 */
	public void setTarget(String theTarget) {
		this.target = theTarget;
	}
}
