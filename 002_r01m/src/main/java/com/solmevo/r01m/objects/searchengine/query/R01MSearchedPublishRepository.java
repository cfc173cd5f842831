/*
 * Represents a searched publish repository identified by a single oid. It extends the common base
 * directly and follows the same single-oid handling: the oid is the key, fromKey copies any
 * non-null string into it, and equality needs both oids to be non-null and equal.
 */
package com.solmevo.r01m.objects.searchengine.query;

import com.solmevo.r01f.log.R01FLog;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
public class R01MSearchedPublishRepository 
	 extends R01MBaseSearchedObj 
  implements Serializable {
	
	private static final long serialVersionUID = -890824765475844486L;
	
	public R01MSearchedPublishRepository(final String newOid) {
		this();
		this.oid = newOid;
	}
	public R01MSearchedPublishRepository(final String newOid,final String newName) {
		this(newOid);
		this.name = newName;
	}

	@Override
	public boolean equalsTo(final R01MBaseSearchedObj other) {
		 if (other instanceof R01MSearchedPublishRepository) {
			 R01MSearchedPublishRepository otherPR = (R01MSearchedPublishRepository)other;
			 boolean eq = true;
			 eq &= this.oid != null && otherPR.oid != null ? this.oid.equals(otherPR.oid) : false;
			 return eq;
		 }
		 return false;
	}
	@Override 
	public String composeDebugInfo() { 
		// The debug text reads the Lombok getter for oid and the inherited name.
		return "oid=" + this.getOid() + " name=" + this.getName();
	}
	@Override
	public String getKey() {
		return this.getOid();
	}
	@Override
	public void fromKey(final String keyToBuildFrom) {
		// A null key is logged and the oid is kept. Any other text, dots included, is taken whole
		// as the oid.
		if (keyToBuildFrom == null) {
			R01FLog.to("r01m.searchEngine")
				   .severe("La key del repositorio de publicacion NO es valida: ha de tener el formato publishRepositoryOid");
			return;
		}
		this.oid = keyToBuildFrom;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	FIELD ACCESS
/////////////////////////////////////////////////////////////////////////////////////////
	@Getter @Setter public String oid;
}
