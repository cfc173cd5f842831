/*
 * Serializable set of window settings for opening a reference: whether to use a new window, its
 * height, width, x and y position, an accessibility flag and an optional target. All values are
 * kept as strings. The two shorter constructors delegate to the seven-argument form, which stores
 * every value through its setter.
 */
package com.solmevo.r01m.objects.urlreference;

import java.io.Serializable;

public class R01MUrlReferenceWindowAppearance 
   implements Serializable {

	private static final long serialVersionUID = 2164883162457314287L;
   /**
    * These initializers hold the same values the no-argument constructor passes: "false", 600 by
    * 800 at 0,0, not accessible, and a null target.
    */
   public String refNewWindow = "false" ;
   public String refWindowHeight = "600";
   public String refWindowWidth = "800";
   public String refWindowX = "0" ;
   public String refWindowY = "0" ;
   public String refWindowAccessible = "false" ;
   //Atributo "target" no requerido para todos los 'on click' 
   public String refWindowTarget = null ;
   
	//---------------------------------------------------------------------------
	//	Constructor
	//---------------------------------------------------------------------------
   public R01MUrlReferenceWindowAppearance() {
	   // Passes the defaults explicitly. Constructor code runs after the field initializers, so
	   // these are the values a new instance ends up with.
	   this("false","600","800","0","0","false",null) ;
   }
   
   public R01MUrlReferenceWindowAppearance(String newWindow, String windowHeight, String windowWidth, 
		   String windowX, String windowY, String windowAccessible) {
	   // Six-argument form for callers without a target; the target is stored as null.
	   this(newWindow,windowHeight,windowWidth,windowX,windowY,windowAccessible,null) ;
   }
   
   public R01MUrlReferenceWindowAppearance(String newWindow, String windowHeight, String windowWidth, 
		   String windowX, String windowY, String windowAccessible, String windowTarget) {
	   // Arguments are stored without parsing, so sizes and positions are never checked as numbers
	   // here.
	   this.setRefNewWindow(newWindow);
	   this.setRefWindowHeight(windowHeight);
	   this.setRefWindowWidth(windowWidth);
	   this.setRefWindowX(windowX);
	   this.setRefWindowY(windowY);
	   this.setRefWindowAccessible(windowAccessible);
	   this.setRefWindowTarget(windowTarget);
   }
	//---------------------------------------------------------------------------
	//	Métodos
	//---------------------------------------------------------------------------

	public String getRefNewWindow()
	{
		return refNewWindow;
	}
	public void setRefNewWindow(String theRefNewWindow)
	{
		refNewWindow = theRefNewWindow;
	}
		
	
	public String getRefWindowHeight()
	{
		return refWindowHeight;
	}
	public void setRefWindowHeight(String theRefWindowHeight)
	{
		refWindowHeight = theRefWindowHeight;
	}

	
	
	public String getRefWindowWidth()
	{
		return refWindowWidth;
	}
	public void setRefWindowWidth(String theRefWindowWidth)
	{
		refWindowWidth = theRefWindowWidth;
	}

	
	
	public String getRefWindowX()
	{
		return refWindowX;
	}

	public void setRefWindowX(String theRefWindowX)
	{
		refWindowX = theRefWindowX;
	}

	
	public String getRefWindowY()
	{
		return refWindowY;
	}
	public void setRefWindowY(String theRefWindowY)
	{
		refWindowY = theRefWindowY;
	}
	
	
	public static void main (String[] args)  {
		
	
	}

	public String getRefWindowAccessible() {
		return refWindowAccessible;
	}
	public void setRefWindowAccessible(String theRefWindowAccessible) {
		this.refWindowAccessible = theRefWindowAccessible;
	}
	/**
	 * @return the refWindowTarget
	 */
	public String getRefWindowTarget() {
		return refWindowTarget;
	}
	/**
	 * @param theRefWindowTarget the refWindowTarget to set
	 */
	public void setRefWindowTarget(String theRefWindowTarget) {
		this.refWindowTarget = theRefWindowTarget;
	}

}
