/*
 * Records where a search hit lives as four levels (server, data store, area and work area), each
 * with an oid and a path. An instance is either built empty and filled through setters, or built
 * in one step with the eight-argument constructor. That constructor takes the four oids first and
 * then the four paths, both in the same level order. No field depends on another, and no method
 * checks that paths and oids belong together.
 */
package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;

public class R01MSearchResultItemLocation 
     implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 6924252257347143224L;
	
	// source info
	private String serverOid;			
	private String dataStoreOid;		
	private String areaOid;				
	private String workAreaOid;			
	
	// location info
	private String serverPath = null;	
	/**
	 * The explicit null initializers match Java's defaults, so the no-arg constructor leaves all
	 * eight fields null.
	 */
	private String dataStorePath = null;
	private String areaPath = null;		
	private String workAreaPath = null;	

	// constructor
	public R01MSearchResultItemLocation() { 	
	}
	/**
	 * All eight arguments are Strings, so swapping two still compiles and stores values in the
	 * wrong fields. For example, the fifth argument becomes serverPath and the first becomes
	 * serverOid.
	 */
	public R01MSearchResultItemLocation(final String newServerOid,final String newDataStoreOid,final String newAreaOid,final String newWorkAreaOid,
  									    final String newServerPath, final String newDataStorePath, final String newAreaPath, final String newWorkAreaPath) { 
		this.serverOid = newServerOid;
		this.dataStoreOid = newDataStoreOid;
		this.areaOid = newAreaOid;
		this.workAreaOid = newWorkAreaOid;
		
		this.serverPath = newServerPath;
		this.dataStorePath = newDataStorePath;
		this.areaPath = newAreaPath;
		this.workAreaPath = newWorkAreaPath;
	}
	
	// getter/setter
	public String getServerOid() {
		return this.serverOid;
	}
	public void setServerOid(final String serverOid) {
		this.serverOid = serverOid;
	}
	public String getDataStoreOid() {
		return this.dataStoreOid;
	}
	public void setDataStoreOid(final String dataStoreOid) {
		this.dataStoreOid = dataStoreOid;
	}
	public String getAreaOid() {
		return this.areaOid;
	}
	public void setAreaOid(final String areaOid) {
		this.areaOid = areaOid;
	}
	public String getWorkAreaOid() {
		return this.workAreaOid;
	}
	public void setWorkAreaOid(final String workAreaOid) {
		this.workAreaOid = workAreaOid;
	}

	public String getServerPath() {
		return this.serverPath;
	}
	public void setServerPath(final String serverPath) {
		this.serverPath = serverPath;
	}
	public String getDataStorePath() {
		return this.dataStorePath;
	}
	public void setDataStorePath(final String dataStorePath) {
		this.dataStorePath = dataStorePath;
	}
	public String getAreaPath() {
		return this.areaPath;
	}
	public void setAreaPath(final String areaPath) {
		this.areaPath = areaPath;
	}
	public String getWorkAreaPath() {
		return this.workAreaPath;
	}
	public void setWorkAreaPath(final String workAreaPath) {
		this.workAreaPath = workAreaPath;
	}

}
