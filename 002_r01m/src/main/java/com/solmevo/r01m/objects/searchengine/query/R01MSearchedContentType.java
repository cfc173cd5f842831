/*
 * Represents a searched content type known by its oid. Key handling and debug text are inherited
 * from the typed base. Equality holds only against another content type with the same non-null
 * oid.
 */
package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;

public class R01MSearchedContentType
  	  extends R01MBaseSearchedTypoObj
   implements Serializable {

	private static final long serialVersionUID = 2148539693534263883L;
	
	public R01MSearchedContentType() {
	}
	public R01MSearchedContentType(final String newOid) {
		this();
		this.oid = newOid;
	}
	public R01MSearchedContentType(final String newOid,final String newName) {
		this(newOid);
		this.name =  newName;
	}
	@Override
	public boolean equalsTo(final R01MBaseSearchedObj other) {
		 if (other instanceof R01MSearchedContentType) {
			 R01MSearchedContentType otherCT = (R01MSearchedContentType)other;
			 boolean eq = true;
			 eq &= this.oid != null && otherCT.oid != null ? this.oid.equals(otherCT.oid) : false;
			 return eq;
		 }
		 return false;
	}
}
