/*
 * Represents a searched cluster identified only by its oid. Key, fromKey and debug text come from
 * the typed base. equalsTo is true only for another cluster whose oid is non-null and equal.
 */
package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;

public class R01MSearchedCluster
  	  extends R01MBaseSearchedTypoObj
   implements Serializable {

	private static final long serialVersionUID = -5613524142663354350L;
	
	public R01MSearchedCluster() {
	}
	public R01MSearchedCluster(final String newOid) {
		this();
		this.oid = newOid;
	}
	public R01MSearchedCluster(final String newOid,final String newName) {
		this(newOid);
		this.name 		= newName;
	}
	@Override
	public boolean equalsTo(final R01MBaseSearchedObj other) {
		 if (other instanceof R01MSearchedCluster) {
			 R01MSearchedCluster otherCl = (R01MSearchedCluster)other;
			 boolean eq = true;
			 eq &= this.oid != null && otherCl.oid != null ? this.oid.equals(otherCl.oid) : false;
			 return eq;
		 }
		 return false;
	}
}
