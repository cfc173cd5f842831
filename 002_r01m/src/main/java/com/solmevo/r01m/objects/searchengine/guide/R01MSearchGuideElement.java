/*
 * Holds one element of a search guide: the path of the branch definition that contains it, its
 * path inside that branch, a map of descriptions keyed by language, and per-search state (result
 * count, highlight flag, compute time). getPathInGuide joins the two paths with "/", and
 * getGuideOid takes the first "/"-separated segment of the branch path. cloneElement copies only
 * the paths and descriptions, so the copy starts with count and compute time at -1 and highlight
 * false. reset sets the count to 0, not back to -1.
 */
package com.solmevo.r01m.objects.searchengine.guide;

import com.solmevo.r01f.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class R01MSearchGuideElement
     implements Serializable {
	    private static final long serialVersionUID = -2296964948690384531L;
		//--------------------------------------------------------------------------------------------------
	    // Atributos
	    //--------------------------------------------------------------------------------------------------
	    public String    branchDefPath;             // ruta a la definición del branch que incluye al elemento
	    public String    elementPathInBranch;       // ruta del elemento dentro del branch
	    public Map        description;                    // una descripción idiomática del elemento
	    /**
	     * Starts at -1; reset() puts 0 here, and R01MSearchGuideNode.addNodeElementState adds to
	     * whatever value is stored.
	     */
	    public int            numberOfResults = -1;          // número de resultados que incluyen el elemento junto con el nodo del cual es hijo
	    public boolean        highLight = false;             // path resaltado
	    public long            computeTime = -1;              // tiempo empleado en obtener resultados
	    //--------------------------------------------------------------------------------------------------
	    // Constructores
	    //--------------------------------------------------------------------------------------------------
	    public R01MSearchGuideElement() {
	    	super();
	    }
	    public R01MSearchGuideElement(final R01MSearchGuideElement src) {
	    	// Unlike cloneElement, this copies the result state too, and shares the same
	    	// description map instance instead of copying it.
	    	this.branchDefPath = src.getBranchDefPath();
	    	this.elementPathInBranch = src.getElementPathInBranch();
	    	this.description = src.getDescription();
	    	this.highLight = src.isHighLight();
	    	this.numberOfResults = src.getNumberOfResults();
	    	this.computeTime = src.getComputeTime();
	    }
	    public R01MSearchGuideElement(final String newBranchDefPath,final String newElementPathInBranch,final Map descs) {
	    	this.branchDefPath = newBranchDefPath;
	    	this.elementPathInBranch = newElementPathInBranch;
	    	this.description = descs;
	    }
	    public R01MSearchGuideElement(final String newBranchDefPath,final String newElementPathInBranch,final Map descs,
	    											 final int newNumberOfResults,final boolean newHighLight) {
	    	this(newBranchDefPath,newElementPathInBranch,descs);
	    	this.numberOfResults = newNumberOfResults;
	    	this.highLight = newHighLight;
	    }
	    //--------------------------------------------------------------------------------------------------
	    // Otros métodos
	    //--------------------------------------------------------------------------------------------------
	    public String getGuideOid() {
	    	// Throws NullPointerException if branchDefPath is null; for "g1/b2" this returns "g1",
	    	// and a path with no "/" is returned whole.
	    	String[] branchDefPathSplitted = this.branchDefPath.split("/");
	    	return branchDefPathSplitted[0];
	    }
	    public String getPathInGuide() {
	    	// String.valueOf and StringBuilder.append turn a null path into the text "null" rather
	    	// than failing; for "g1/b2" and "e3" the result is "g1/b2/e3".
	    	return new StringBuilder(String.valueOf(this.branchDefPath)).append("/").append(this.elementPathInBranch).toString();
	    }
	    public void reset() {
	    	this.numberOfResults = 0;
	    	this.highLight = false;
	    }
	    
	    /**
	     * new String throws if either path is null; the result state is not carried over, so the
	     * copy keeps the constructor defaults.
	     */
	    public R01MSearchGuideElement cloneElement() {
	    	R01MSearchGuideElement clonedEl = new R01MSearchGuideElement(new String(this.branchDefPath),
	    																							 new String(this.elementPathInBranch),
	    																							 this._cloneStringMap(this.description));
	    	return clonedEl;
	    }
	    
	    /**
	     * Returns null for a null map; every key and value is cast to String, so any other type
	     * throws ClassCastException and a null key or value throws NullPointerException.
	     */
	    private Map _cloneStringMap(final Map theMap) {
	    	Map outMap = null;
	    	if (theMap != null) {
	    		outMap = new HashMap(theMap.size());
	    		Iterator it = theMap.entrySet().iterator();
	    		while(it.hasNext()) {
	    			Map.Entry me = (Map.Entry)it.next();
	    			outMap.put(new String((String)me.getKey()),new String((String)me.getValue()));
	    		}
	    		return outMap;
	    	}
	    	return outMap;
	    }
	    
	    /**
	     * Produces three lines, each indented with level tab characters, and no trailing line
	     * break; R01MSearchGuideNode adds the separators between entries.
	     */
	    String composeDebugInfo(final int level) {
	    	StringBuffer dbg = new StringBuffer(80);
	    	String tab = new String(StringUtils.getCharArray('\t',level));
	    	dbg.append(tab);
	    	dbg.append("-path in guide   : ");
	    	dbg.append(this.getPathInGuide());
	    	dbg.append("\r\n");
	    	
	    	dbg.append(tab);
	    	dbg.append("-description (es): ");
	    	// Only the "es" description is shown; this prints "null" when there is no map or no
	    	// entry for that language.
	    	dbg.append(this.getDescription("es"));
	    	dbg.append("\r\n");
	    	
	    	dbg.append(tab);
	    	dbg.append("-numberOfResults : ");
	    	dbg.append(this.getNumberOfResults());
	    	dbg.append(" - highLight=");
	    	dbg.append(this.isHighLight());
	    	return dbg.toString();
	    }
	    
	    public String getBranchDefPath() {
	    	return branchDefPath;
	    }
	    public void setBranchDefPath(String theBranchDefPath) {
	    	this.branchDefPath = theBranchDefPath;
	    }
	    public String getElementPathInBranch() {
	    	return elementPathInBranch;
	    }
	    public void setElementPathInBranch(String theElementPath) {
	    	this.elementPathInBranch = theElementPath;
	    }
	    public Map getDescription() {
	    	return description;
	    }
	    public String getDescription(final String lang) {
	    	// Null both when there is no map and when the map has no entry for lang.
	    	return this.description == null ? null : (String)this.description.get(lang);
	    }
	    public void setDescription(Map theDescription) {
	    	this.description = theDescription;
	    }
	    public boolean isHighLight() {
	    	return highLight;
	    }
	    public void setHighLight(boolean theHighLight) {
	    	this.highLight = theHighLight;
	    }
	    public int getNumberOfResults() {
	    	return numberOfResults;
	    }
	    public void setNumberOfResults(int theNumberOfResults) {
	    	this.numberOfResults = theNumberOfResults;
	    }
	    public long getComputeTime() {
	    	return computeTime;
	    }
	    public void setComputeTime(long theComputeTime) {
	    	this.computeTime = theComputeTime;
	    }
 }
