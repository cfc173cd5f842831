/*
 * Keeps the high key only in this object's memory; the first getHighKeyValue creates it and
 * updateGUID replaces it.
 */
package com.solmevo.r01f.guids;

public class MemoryGUIDPersist implements GUIDPersist {

	private GUIDDispenserDef _dispDef;
	/**
	 * Mas alto en memoria
	 */
	private Key _highKey;



	public MemoryGUIDPersist() {
		
	}
	


	public Key getHighKeyValue(GUIDDispenserDef dispDef) {
		
		if (_highKey==null){
			// A missing "highKeyBytes" property makes parseInt throw NumberFormatException.
			_highKey = new Key(Integer.parseInt(dispDef.properties.getProperty("highKeyBytes")));
		}
		
		return _highKey;
	
	}



	public boolean updateGUID(GUIDDispenserDef dispDef, Key highKey) {
		_highKey= highKey;
		return true;
		
	}

}
