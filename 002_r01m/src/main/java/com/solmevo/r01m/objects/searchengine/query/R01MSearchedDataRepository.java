/*
 * Identifies a searched data repository by server oid and repository oid, joined as
 * serverOid.dataRepositoryOid by getKey and split on the dot by fromKey. Equality needs both oids
 * to be non-null and equal. The repository oid is the storage level it reports.
 */
package com.solmevo.r01m.objects.searchengine.query;

import com.solmevo.r01f.log.R01FLog;

import java.io.Serializable;

public class R01MSearchedDataRepository
  	  extends R01MBaseSearchedStorageObj
   implements Serializable {

	private static final long serialVersionUID = -5701131633609126746L;
	
	public R01MSearchedDataRepository() {
	}
	public R01MSearchedDataRepository(final String newServerOid,final String newDataRepositoryOid) {
		this();
		this.serverOid = newServerOid;
		this.dataRepositoryOid = newDataRepositoryOid;
	}
	public R01MSearchedDataRepository(final String newServerOid,final String newDataRepositoryOid,final String newName) {
		this(newServerOid,newDataRepositoryOid);
		this.name = newName;
	}
	
	@Override
	public boolean equalsTo(final R01MBaseSearchedObj other) {
		 if (other instanceof R01MSearchedDataRepository) {
			 R01MSearchedDataRepository otherDR = (R01MSearchedDataRepository)other;
			 boolean eq = true;
			 // A null on either side makes equalsTo false, even when both sides are null.
			 eq &= this.serverOid != null && otherDR.serverOid != null ? this.serverOid.equals(otherDR.serverOid) : false;
			 eq &= this.dataRepositoryOid != null && otherDR.dataRepositoryOid != null ? this.dataRepositoryOid.equals(otherDR.dataRepositoryOid) : false;
			 return eq;
		 }
		 return false;
	}
	@Override
	public String composeDebugInfo() { 
		return "serverOid=" + this.serverOid + " dataStoreOid=" + this.dataRepositoryOid;
	}
	@Override
	public String getKey() {
		// An oid containing a dot makes the key unreadable by fromKey. For example, s1 and r.2
		// give s1.r.2, which splits into three parts.
		return this.serverOid + "." + this.dataRepositoryOid;
	}
	@Override
	public void fromKey(final String keyToBuildFrom) {
		if (keyToBuildFrom == null) {
			R01FLog.to("r01m.searchEngine")
				   .severe("La key del objeto de almacenamiento dataRepository NO es valida: ha de tener el formato serverOid.dataRepositoryOid");
			return;
		}
		// A key with other than two parts is logged and leaves both oids unchanged. For example,
		// s1.r2 sets server s1 and repository r2.
		String[] keySplitted = keyToBuildFrom.split("\\.");
		if (keySplitted.length != 2) {
			R01FLog.to("r01m.searchEngine")
				   .severe("La key del dataStore " + keyToBuildFrom + " NO es valida: ha de tener el formato serverOid.dataRepositoryOid");
			return;
		}
		this.serverOid = keySplitted[0];
		this.dataRepositoryOid = keySplitted[1];
	}
	@Override
	public String getStorageObjOid() {
		// The server oid is not part of this value, so repositories on different servers can
		// report the same oid.
		return this.getDataRepositoryOid();
	}
	
///////////////////////////////////////////////////////////////////////////////////////////
//	FIELD ACCESS
///////////////////////////////////////////////////////////////////////////////////////////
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
}
