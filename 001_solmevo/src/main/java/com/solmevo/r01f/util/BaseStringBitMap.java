/*
 * Keeps the same 31 flags as BaseBitMap but reads and writes them as a string of '0' and '1'
 * characters, parsed in base 2 into the inherited int. A separate visible length decides how many
 * leading characters getBitMapString returns from toString, which spells getBit(0) through
 * getBit(30). The String constructor sets that length from its argument after parsing. setBitMap
 * leaves the length unchanged, and merging with another string map can only widen it.
 */
package com.solmevo.r01f.util;

import com.solmevo.r01f.log.R01FLog;

import java.io.Serializable;

/**
 * Clase que almacena una serie de 31 flags binarios en un String
 */
public class BaseStringBitMap
     extends BaseBitMap
  implements Serializable {
	private static final long serialVersionUID = 3905899957176162570L;

	public BaseStringBitMap() {
		// _bitMapStringLength is still 0 here, so the previous value read inside setBitMap is an
		// empty string, and this constructor never widens the length afterwards.
		this.setBitMap((String)null);
	}
	public BaseStringBitMap(String newBitMap) throws NumberFormatException {
		this.setBitMap(newBitMap);
		// A null argument counts as the full 31 flags; otherwise the visible length is the
		// string's own length, e.g. "1111111" gives 7.
		this._bitMapStringLength = newBitMap == null ? 31 : newBitMap.length();
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// VARIABLES
	/////////////////////////////////////////////////////////////////////////////////////////////////
	private int _bitMapStringLength = 0;

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// GET & SET
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public String setBitMap(String theBitMap) throws NumberFormatException {
		// Read before the int changes, so the returned string is the old visible prefix; if
		// parsing then fails, super.setBitMap is never reached and the int keeps its old value.
		String prevBitMapStr = this.getBitMapString();
		
		String fixedBitMap = StringUtils.rPadWithChar(theBitMap, '0', 31);
		// Integer.parseInt throws NumberFormatException for any character other than 0 or 1; 31
		// binary digits always fit in an int, at most 2^31 - 1.
		super.setBitMap(Integer.parseInt(fixedBitMap,2));
		return prevBitMapStr;
	}
	public String getBitMapString() {
		String bitMapStr = this.toString();
		return bitMapStr.substring(0,this._bitMapStringLength);
	}
	/**
	 * Incorpora el contenido de un bitMap a este
	 * @param otherFlags
	 */
	public void incorporateBitMapInfo(BaseStringBitMap otherFlags) {
		String otherFlagsStr = otherFlags.getBitMapString();
		// The visible length becomes the longer of the two, e.g. 7 and 31 give 31, so flags
		// brought in from a longer map show up in getBitMapString.
		if (otherFlagsStr.length() > this._bitMapStringLength) this._bitMapStringLength = otherFlagsStr.length();
		super.incorporateBitMapInfo(otherFlags);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// MAIN
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public static void main(String[] args)
	{
		try {
			 // Compute the elapsed time
			 long t1 = System.currentTimeMillis();
			 
			 int testTimes = 1;
			 for (int times=0; times < testTimes; times++) {
				BaseStringBitMap bbm = new BaseStringBitMap(null);
				R01FLog.to("r01f.test").fine(bbm.composeDebugInfo());
				
				String map = "1111111";
				R01FLog.to("r01f.test").fine("\r\n\r\n\r\n>>>Establecer " + map);
				bbm = new BaseStringBitMap(map);
				R01FLog.to("r01f.test").fine(bbm.composeDebugInfo());
				R01FLog.to("r01f.test").fine("0 >" + bbm.getBit(0));
				R01FLog.to("r01f.test").fine("1 >" + bbm.getBit(1));
				R01FLog.to("r01f.test").fine("2 >" + bbm.getBit(2));
				R01FLog.to("r01f.test").fine("30>" + bbm.getBit(30));
								
				String newMap = "001";
				// setBitMap keeps the visible length of 7 set from "1111111", so the old
				// 7-character string is logged as the previous value.
				R01FLog.to("r01f.test").fine("\r\n\r\n\r\n>>> Cambiar de " + bbm.setBitMap(newMap) + " a " + newMap);
				R01FLog.to("r01f.test").fine(bbm.composeDebugInfo());
				R01FLog.to("r01f.test").fine("0 >" + bbm.getBit(0));				
				R01FLog.to("r01f.test").fine("1 >" + bbm.getBit(1));
				R01FLog.to("r01f.test").fine("2 >" + bbm.getBit(2));
				R01FLog.to("r01f.test").fine("30>" + bbm.getBit(30));
								
				String otherMap = "1111111110000000000000000000001";
				R01FLog.to("r01f.test").fine("\r\n\r\n\r\n>>> Incorporar " + otherMap + " a " + bbm.getBitMapString());
				bbm.incorporateBitMapInfo(new BaseStringBitMap(otherMap));
				R01FLog.to("r01f.test").fine(bbm.composeDebugInfo());
				R01FLog.to("r01f.test").fine("0 >" + bbm.getBit(0));				
				R01FLog.to("r01f.test").fine("1 >" + bbm.getBit(1));
				R01FLog.to("r01f.test").fine("2 >" + bbm.getBit(2));
				R01FLog.to("r01f.test").fine("30>" + bbm.getBit(30));
			 }
			 // Compute the elapsed time
			 long t2 = System.currentTimeMillis();
			 R01FLog.to("r01f.test").fine("\r\n\r\nTime Elapsed: " + (t2-t1)/1000 + "sg - " + (t2-t1) + "msg");
			
		} catch (Exception ex) {
		   ex.printStackTrace();
		}
	}
}
