/*
 * Provides the base for searched objects identified by one oid, such as families, clusters and
 * content types. By default the oid alone is the key that getKey writes and fromKey reads, and the
 * debug text shows oid and name. Metadata subclasses override the key handling to add more parts.
 */
package com.solmevo.r01m.objects.searchengine.query;

import com.solmevo.r01f.log.R01FLog;

import java.io.Serializable;

public abstract class R01MBaseSearchedTypoObj
      extends R01MBaseSearchedObj
   implements Serializable {
	 
	private static final long serialVersionUID = 8348058622267566172L;

	public String composeDebugInfo() { 
		return "oid=" + this.getOid() + " name=" + this.getName();
	}
	@Override
	public String getKey() {
		return this.getOid();
	}
	@Override
	public void fromKey(final String keyToBuildFrom) {
		// A null key is logged and ignored, so the current oid is kept. Any other string, dots
		// included, becomes the oid unchanged.
		if (keyToBuildFrom == null) {
			R01FLog.to("r01m.searchEngine")
				   .severe("La key del objeto de tipología NO es valida: ha de tener el formato serverOid.dataRepositoryOid.areaOid");
			return;
		}
		this.oid = keyToBuildFrom;
	}
/////////////////////////////////////////////////////////////////////////////////////////
// 	FIELD ACCESS
/////////////////////////////////////////////////////////////////////////////////////////
	public String 			  oid;
	public String getOid() {
		return this.oid;
	}
	public void setOid(final String newOid) {
		this.oid = newOid;
	}
///////////////////////////////////////////////////////////////////////////////////////////
// 	FIELD ACCESS
//////////////////////////////////////////////////////////////////////////////////////////
	private int				  numericId = -1;
	public int getNumericId() {
		return this.numericId;
	}
	public void setNumericId(final int theNumericId) {
		this.numericId = theNumericId;
	}
	
}
