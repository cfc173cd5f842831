/*
 * Represents a searched family identified by its oid alone. Key, fromKey and debug text come from
 * the typed base. equalsTo accepts only another family with a non-null, equal oid.
 */
package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;

public class R01MSearchedFamily
		   extends R01MBaseSearchedTypoObj
		implements Serializable {
	
	private static final long serialVersionUID = 9109920524551104369L;
	
	public R01MSearchedFamily() {
	}
	public R01MSearchedFamily(final String newOid) {
		this();
		this.oid = newOid;
	}
	public R01MSearchedFamily(final String newOid,final String newName) {
		this(newOid);
		this.name = newName;
	}
	@Override
	public boolean equalsTo(R01MBaseSearchedObj other) {
		 if (other instanceof R01MSearchedFamily) {
			 R01MSearchedFamily otherFam = (R01MSearchedFamily)other;
			 boolean eq = true;
			 eq &= this.oid != null && otherFam.oid != null ? this.oid.equals(otherFam.oid) : false;
			 return eq;
		 }
		 return false;
	}
}
