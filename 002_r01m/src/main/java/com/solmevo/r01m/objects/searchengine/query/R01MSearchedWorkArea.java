/*
 * Identifies a work area by the four-level path server, data repository, area, work area. It
 * converts that path to a dot-separated key and back: getKey joins the four oids with dots in that
 * order, and fromKey splits such a key into the same four fields. equalsTo requires all four
 * levels to match. getStorageObjOid returns only the last level, so work areas under different
 * servers can share it while their keys differ.
 */
package com.solmevo.r01m.objects.searchengine.query;

import com.solmevo.r01f.log.R01FLog;

import java.io.Serializable;

public class R01MSearchedWorkArea
	 extends R01MBaseSearchedStorageObj
  implements Serializable  {

	private static final long serialVersionUID = 1119770168557331887L;

	/**
	 * These four fields together form the identity, in the same order as the parts of the key.
	 */
	public String serverOid;
	public String dataRepositoryOid;
	public String areaOid;
	public String workAreaOid;

	public R01MSearchedWorkArea() {}
	public R01MSearchedWorkArea(final String newServerOid,
								final String newDataStoreOid,
								final String newAreaOid,
								final String newWorkAreaOid) {
		this();
		serverOid = newServerOid;
		dataRepositoryOid = newDataStoreOid;
		areaOid = newAreaOid;
		workAreaOid = newWorkAreaOid;
	}
	public R01MSearchedWorkArea(final String newServerOid,
								final String newDataRepositoryOid,
								final String newAreaOid,
								final String newWorkAreaOid,
								final String newName) {
		this(newServerOid,newDataRepositoryOid,newAreaOid,newWorkAreaOid);
		// name is inherited from the parent class and plays no part in the key or in equality.
		name = newName;
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	//	MÉTODOS
	/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean equalsTo(final R01MBaseSearchedObj other) {
		if (other instanceof R01MSearchedWorkArea) {
			R01MSearchedWorkArea otherWA = (R01MSearchedWorkArea)other;

			boolean eq = true;
				// All four comparisons must pass. A null oid on either side at any level makes the
				// work areas unequal.
				eq &= (serverOid != null && otherWA.serverOid != null) && serverOid.equals(otherWA.serverOid);
				eq &= (dataRepositoryOid != null && otherWA.dataRepositoryOid != null) && dataRepositoryOid.equals(otherWA.dataRepositoryOid);
				eq &= (areaOid != null && otherWA.areaOid != null) && areaOid.equals(otherWA.areaOid);
				eq &= (workAreaOid != null && otherWA.workAreaOid != null) && workAreaOid.equals(otherWA.workAreaOid);
			return eq;
		}
		return false;
	}
	@Override
	public String composeDebugInfo() {
		return new StringBuilder()
					.append("serverOid=").append(this.serverOid)
					.append(" dataStoreOid=").append(this.dataRepositoryOid)
					.append(" area=").append(this.areaOid)
					.append(" workArea=").append(this.workAreaOid)
				.toString();
	}
	/**
	 * Example: server "s1", repository "d2", area "a3" and work area "w4" give "s1.d2.a3.w4". A
	 * null field appears as the text "null", which fromKey would read back as a literal oid.
	 */
	@Override
	public String getKey() {
		// SERVER_ID.DATASTORE_ID.AREA_ID.WORKAREA_ID
		return new StringBuilder()
					.append(this.getServerOid()).append(".")
					.append(this.getDataRepositoryOid()).append(".")
					.append(this.getAreaOid()).append(".")
					.append(this.getWorkAreaOid())
				.toString();
	}
	@Override
	public void fromKey(final String key) {
		if (key == null) {
			R01FLog.to("r01m.searchEngine").severe("La key del objeto de almacenamiento workArea NO es valida: ha de tener el formato serverOid.dataRepositoryOid.areaOid.workAreaOid");
			return;
		}
		// Divido la key por "."
		String[] keySplitted = key.split("\\.");
		// Exactly four parts are required: "s1.d2.a3" gives three, and an oid containing a dot
		// gives more than four, so both are rejected. split drops trailing empty pieces, so
		// "s1.d2.a3." also yields three. On rejection the error is logged and every field keeps
		// its previous value.
		if (keySplitted.length != 4) {
			R01FLog.to("r01m.searchEngine").severe("La key del workArea " + key + " NO es valida: ha de tener el formato serverOid.dataRepositoryOid.areaOid.workAreaOid");
		} else {
			serverOid = keySplitted[0];
			dataRepositoryOid = keySplitted[1];
			areaOid = keySplitted[2];
			workAreaOid = keySplitted[3];
		}
	}
	@Override
	public String getStorageObjOid() {
		// Only the innermost level is returned here, not the full dotted path that getKey builds.
		return getWorkAreaOid();
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	//	GETTERS
	/////////////////////////////////////////////////////////////////////////////////////////
	public String getServerOid() {
		return serverOid;
	}
	public String getDataRepositoryOid() {
		return dataRepositoryOid;
	}
	public String getAreaOid() {
		return areaOid;
	}
	public String getWorkAreaOid() {
		return workAreaOid;
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	//	SETTERS
	/////////////////////////////////////////////////////////////////////////////////////////
	public void setServerOid(final String theServerOid) {
		serverOid = theServerOid;
	}
	public void setDataRepositoryOid(final String theDataRepositoryOid) {
		dataRepositoryOid = theDataRepositoryOid;
	}
	public void setAreaOid(final String theAreaOid) {
		areaOid = theAreaOid;
	}
	public void setWorkAreaOid(final String theWorkAreaOid) {
		workAreaOid = theWorkAreaOid;
	}
}
