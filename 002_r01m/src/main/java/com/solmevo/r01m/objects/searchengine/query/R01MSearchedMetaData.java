/*
 * Represents a metadata condition in a search: metadata oid, selected operation and compared
 * value, keyed as oid.operationSelected.value. equalsTo compares all three, while name and
 * presentationGroup stay out of both key and equality. fromKey splits on dots; for the fullText
 * oid only, it accepts extra parts and joins them back into the value.
 */
package com.solmevo.r01m.objects.searchengine.query;

import com.solmevo.r01f.log.R01FLog;

public class R01MSearchedMetaData 
          extends R01MBaseSearchedTypoObj {

	private static final long serialVersionUID = 1594950051322696084L;

	public R01MSearchedMetaData () {
	}
	public R01MSearchedMetaData (final String newOid) {
		this();
		this.oid = newOid;
	}
	/**
	 * The operation comes before the value here, matching the key layout.
	 */
	public R01MSearchedMetaData (final String newOid,final String newOperationSelected,final String newValue) {
		this(newOid);
		this.value = newValue;
		this.operationSelected = newOperationSelected;
	}
	public R01MSearchedMetaData (final String newOid,final String newName,final String newOperationSelected,final String newValue) {
		this(newOid,newOperationSelected,newValue);
		this.name = newName;
	}

	@Override
	public boolean equalsTo(final R01MBaseSearchedObj other) {
		 if (other instanceof R01MSearchedMetaData) {
			 R01MSearchedMetaData otherMD = (R01MSearchedMetaData)other;
			 boolean eq = true;
			 eq &= this.oid != null && otherMD.oid != null ? this.oid.equals(otherMD.oid) : false;
	          eq &= this.operationSelected != null && otherMD.operationSelected != null ? this.operationSelected.equals(otherMD.operationSelected) : false;
	          eq &= this.value != null && otherMD.value != null ? this.value.equals(otherMD.value) : false;
			 return eq;
		 }
		 return false;
	}
	@Override
	public String composeDebugInfo() { 
		return super.composeDebugInfo() + " value=" + this.value + " operationSelected=" + this.operationSelected;
	}
	@Override
	public String getKey() {
		return this.getOid() + "." + this.getOperationSelected() + "." + this.getValue();
	}
	@Override
	public void fromKey(final String keyToBuildFrom) {
		if (keyToBuildFrom == null) {
			R01FLog.to("r01m.searchEngine")
				   .severe("La key del metaDato NO es valida: ha de tener el formato metaDataOid.operationSelected.value");
			return;
		}
		String[] keySplitted = keyToBuildFrom.split("\\.");
		// Only three parts pass unless the first part is fullText. For example, md1.EQ.5 passes,
		// while md1.EQ.3.5 is logged and ignored, leaving the fields unchanged.
		if (keySplitted.length != 3 && !keySplitted[0].contentEquals(new StringBuffer("fullText"))) {
			R01FLog.to("r01m.searchEngine")
				   .severe("La key del metaDato " + keyToBuildFrom + " NO es valida: ha de tener el formato metaDataOid.operationSelected.value");
			return;
		}
		this.oid = keySplitted[0];
		this.operationSelected = keySplitted[1];
		// The value is reset before joining so an earlier value never carries over.
		this.value = "";
		// Parts from index 2 on are rejoined with dots, so fullText.LIKE.a.b gives the value a.b.
		// With exactly two parts the value stays empty.
		for (int i = 2; i < keySplitted.length; i++) {
			this.value += ( i == 2 ? "" : ".") + keySplitted[i];
		}
	}
////////////////////////////////////////////////////////////////////////////////////////////
//	FIELD ACCESS
////////////////////////////////////////////////////////////////////////////////////////////
 	public String operationSelected;
	public String getOperationSelected(){
		return this.operationSelected;
	}
	public void setOperationSelected(final String theOperationSeleted){
		this.operationSelected = theOperationSeleted;
	}
		
	public String value;
	public String getValue(){
		return this.value;
	}
	public void setValue(final String theValue){
		this.value = theValue;
	}
		
	/**
	 * Kept alongside the condition but not used by key, equality or debug text.
	 */
	public String presentationGroup;
	public String getPresentationGroup(){
		return this.presentationGroup;
	} 
	public void setPresentationGroup(final String thePresentationGroup){
		this.presentationGroup = thePresentationGroup;
	}
}
