/*
 * Defines the base for searched objects that point at a storage level; getStorageObjOid returns
 * the oid of the level the subclass names.
 */
package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;

public abstract class R01MBaseSearchedStorageObj
      extends R01MBaseSearchedObj
   implements Serializable {
	 
	private static final long serialVersionUID = 8348058622267566172L;
	public abstract String getStorageObjOid();
	
}
