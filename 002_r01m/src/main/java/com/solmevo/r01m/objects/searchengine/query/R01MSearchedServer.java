/*
 * Models a server as a searched storage object identified only by its oid. That oid is the key,
 * the storage-object oid, and the one field compared for equality.
 */
package com.solmevo.r01m.objects.searchengine.query;

import com.solmevo.r01f.log.R01FLog;

import java.io.Serializable;

public class R01MSearchedServer
	 extends R01MBaseSearchedStorageObj
  implements Serializable {

	private static final long serialVersionUID = 8420230425464340622L;

	/**
	 * This single field is the server's whole identity: getKey and getStorageObjOid return it,
	 * fromKey sets it, and equalsTo compares it.
	 */
	public String serverOid;

	public R01MSearchedServer() {}
	public R01MSearchedServer(final String newServerOid) {
		this();
		serverOid = newServerOid;
	}
	public R01MSearchedServer(final String newServerOid,
							  final String newName) {
		this(newServerOid);
		// name is not declared here; it is inherited from the parent class. It plays no part in
		// the key or in equality.
		name = newName;
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	//	MÉTODOS
	/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean equalsTo(final R01MBaseSearchedObj other) {
		if (other instanceof R01MSearchedServer) {
			R01MSearchedServer otherSrvr = (R01MSearchedServer)other;

			boolean eq = true;
					// Both oids must be non-null to match, so a null on either side makes the
					// servers unequal, even when both are null. The name is not compared.
					eq &= (serverOid != null && otherSrvr.serverOid != null) && serverOid.equals(otherSrvr.serverOid);
			return eq;
		}
		return false;
	}
	@Override
	public String composeDebugInfo() {
		return new StringBuilder()
					.append("serverOid=").append(this.getServerOid())
				.toString();
	}
	@Override
	public String getKey() {
		return getServerOid();
	}
	@Override
	public void fromKey(final String key) {
		// A null key is logged as severe and ignored, so the current oid stays unchanged. Any
		// non-null string, including an empty one, is taken whole as the oid without parsing.
		if (key == null) {
			R01FLog.to("r01m.searchEngine").severe("La key del objeto de almacenamiento server NO es valida: ha de tener el formato serverOid");
			return;
		}
		serverOid = key;
	}
	@Override
	public String getStorageObjOid() {
		return getServerOid();
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	//	GETTERS
	/////////////////////////////////////////////////////////////////////////////////////////
	public String getServerOid() {
		return serverOid;
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	//	SETTERS
	/////////////////////////////////////////////////////////////////////////////////////////
	public void setServerOid(final String theServerOid) {
		serverOid = theServerOid;
	}
}
