/*
 * Represents an order-by entry: a metadata oid and an order string, keyed as oid.order. equalsTo
 * compares the oid alone, so two entries for the same metadata with different orders count as
 * equal.
 */
package com.solmevo.r01m.objects.searchengine.query;

import com.solmevo.r01f.log.R01FLog;

import java.io.Serializable;

public class R01MSearchedOrderByMetaData 
		  extends R01MBaseSearchedTypoObj
	   implements Serializable {

	private static final long serialVersionUID = 1594950051322696084L;

	public R01MSearchedOrderByMetaData() {
	}
	/**
	 * Arguments are oid then order; the three-argument form puts the name between them.
	 */
	public R01MSearchedOrderByMetaData(final String newOid,final String newOrder) {
		this();
		this.oid = newOid;
		this.order = newOrder;
	}
	public R01MSearchedOrderByMetaData(final String newOid,final String newName,final String newOrder) {
		this(newOid,newOrder);
		this.name = newName;
	}
	@Override
	public boolean equalsTo(final R01MBaseSearchedObj other) {
		 if (other instanceof R01MSearchedOrderByMetaData) {
			 R01MSearchedOrderByMetaData otherMD = (R01MSearchedOrderByMetaData)other;
			 boolean eq = true;
			 eq &= this.oid != null && otherMD.oid != null ? this.oid.equals(otherMD.oid) : false;
			 return eq;
		 }
		 return false;
	}

	@Override
	public String composeDebugInfo() { 
		// Appends the order to the oid and name text built by the typed base.
		return super.composeDebugInfo() + " order=" + this.order;
	}
	@Override
	public String getKey() {
		return this.getOid() + "." + this.getOrder();
	}
	@Override
	public void fromKey(final String keyToBuildFrom) {
		if (keyToBuildFrom == null) {
			R01FLog.to("r01m.searchEngine")
				   .severe("La key del metaDato de ordenacion NO es valida: ha de tener el formato metaDataOid.order");
			return;
		}
		// Exactly two parts are needed. For example, md1.ASC sets oid md1 and order ASC, while an
		// oid or order containing a dot is logged and leaves both fields unchanged.
		String[] keySplitted = keyToBuildFrom.split("\\.");
		if (keySplitted.length != 2) {
			R01FLog.to("r01m.searchEngine")
		       .severe("La key del metaDato de ordenacion " + keyToBuildFrom + " NO es valida: ha de tener el formato metaDataOid.order");
			return;
		}
		this.oid = keySplitted[0];
		this.order = keySplitted[1];
	}
	
/////////////////////////////////////////////////////////////////////////////////////////////
//	FIELD ACCESS
////////////////////////////////////////////////////////////////////////////////////////////
	public String order;
	public String getOrder(){
		return this.order;
	}
	public void setOrder(final String theOrder){
		this.order = theOrder;
	}

}
