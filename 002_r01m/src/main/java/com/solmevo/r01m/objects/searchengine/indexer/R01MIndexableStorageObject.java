/*
 * Holds a stored object's oid, path and a raw map of names. All three are null until the
 * three-argument constructor or the setters fill them.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;
import java.util.Map;

public class R01MIndexableStorageObject implements Serializable {

	private static final long serialVersionUID = -2232968202041943975L;

	private String oid = null;
	/**
	 * Raw map, so neither keys nor values are type-checked here.
	 */
	@SuppressWarnings("rawtypes")
	private Map name = null;
	private String path = null;
	
	public R01MIndexableStorageObject() {
	}

	/**
	 * The arguments come in oid, path, name order, which differs from the field order. The map is
	 * kept as passed, not copied.
	 */
	@SuppressWarnings("rawtypes")
	public R01MIndexableStorageObject(String newOid, String newPath,
			Map newName) {
		this();
		this.oid = newOid;
		this.path = newPath;
		this.name = newName;
	}
	
	@SuppressWarnings("rawtypes")
	public Map getName() {
		return name;
	}
	@SuppressWarnings("rawtypes")
	public void setName(Map theName) {
		this.name = theName;
	}
	public String getOid() {
		return oid;
	}
	public void setOid(String theOid) {
		this.oid = theOid;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String thePath) {
		this.path = thePath;
	}
	
	
	
}
