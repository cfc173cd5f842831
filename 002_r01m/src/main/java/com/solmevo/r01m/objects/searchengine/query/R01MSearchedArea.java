/*
 * Identifies a searched area by three oids: server, data repository and area. They form the dotted
 * key serverOid.dataRepositoryOid.areaOid that getKey writes and fromKey reads back. Equality
 * needs all three oids to match, and getStorageObjOid reports the area oid as the storage level.
 */
package com.solmevo.r01m.objects.searchengine.query;

import com.solmevo.r01f.log.R01FLog;

import java.io.Serializable;

public class R01MSearchedArea
  	  extends R01MBaseSearchedStorageObj
   implements Serializable {
	
	private static final long serialVersionUID = -7274728889394973359L;
	
	public R01MSearchedArea() {
	}
	public R01MSearchedArea(final String newServerOid,final String newDataStoreOid,final String newAreaOid) {
		this();
		this.serverOid  = newServerOid;
		this.dataRepositoryOid = newDataStoreOid;
		this.areaOid    = newAreaOid;
	}
	public R01MSearchedArea(final String newServerOid,final String newDataRepositoryOid,final String newAreaOid,final String newName) {
		this(newServerOid,newDataRepositoryOid,newAreaOid);
		this.name	    = newName;
	}
	@Override
	public boolean equalsTo(final R01MBaseSearchedObj other) {
		 if (other instanceof R01MSearchedArea) {
			 R01MSearchedArea otherArea = (R01MSearchedArea)other;
			 boolean eq = true;
			 // Each oid must be non-null on both sides and equal. A null on either side makes the
			 // whole result false, so two areas with every oid null are not equal.
			 eq &= this.serverOid != null && otherArea.serverOid != null ? this.serverOid.equals(otherArea.serverOid) : false;
		     eq &= this.dataRepositoryOid != null && otherArea.dataRepositoryOid != null ? this.dataRepositoryOid.equals(otherArea.dataRepositoryOid) : false;
		     eq &= this.areaOid != null && otherArea.areaOid != null ? this.areaOid.equals(otherArea.areaOid) : false;
			 return eq;
		 }
		 return false;
	}

	
	@Override 
	public String composeDebugInfo() { 
		return "serverOid=" + this.serverOid + " dataStoreOid=" + this.dataRepositoryOid + " areaOid=" + this.areaOid;
	}
	@Override
	public String getKey() {
		// Null oids are written as the text null; for example, server s1 and area a9 with no
		// repository give s1.null.a9.
		return this.serverOid + "." + this.dataRepositoryOid + "." + this.areaOid;
	}
	@Override
	public void fromKey(final String keyToBuildFrom) {
		if (keyToBuildFrom == null) {
			R01FLog.to("r01m.searchEngine")
				   .severe("La key del objeto de almacenamiento area NO es valida: ha de tener el formato serverOid.dataRepositoryOid.areaOid");
			return;
		}
		// split drops trailing empty parts, so s1.r2. yields only two parts and is rejected. An
		// oid that itself contains a dot also changes the part count.
		String[] keySplitted = keyToBuildFrom.split("\\.");
		// On a wrong part count the error is logged and all three oids keep their earlier values.
		// For example, the key s1.r2 leaves server, repository and area untouched.
		if (keySplitted.length != 3) {
			R01FLog.to("r01m.searchEngine")
				   .severe("La key del area " + keyToBuildFrom + " NO es valida: ha de tener el formato serverOid.dataRepositoryOid.areaOid");
			return;
		}
		this.serverOid = keySplitted[0];
		this.dataRepositoryOid = keySplitted[1];
		this.areaOid = keySplitted[2];
	}
	@Override
	public String getStorageObjOid() {
		return this.getAreaOid();
	}
	
/////////////////////////////////////////////////////////////////////////////////////////
//	FIELD ACCESS
/////////////////////////////////////////////////////////////////////////////////////////
	public String serverOid;
	public String getServerOid() {
		return this.serverOid;
	}
	public void setServerOid(final String theServerOid) {
		this.serverOid = theServerOid;
	}
	
	public String dataRepositoryOid;
	public String getDataRepositoryOid() {
		return this.dataRepositoryOid;
	}
	public void setDataRepositoryOid(final String theDataRepositoryOid) {
		this.dataRepositoryOid = theDataRepositoryOid;
	}
	
	public String areaOid;
	public String getAreaOid() {
		return this.areaOid;
	}
	public void setAreaOid(final String theAreaOid) {
		this.areaOid = theAreaOid;
	}
}
