package com.solmevo.r01f.util;

import com.solmevo.r01f.log.R01FLog;

import java.io.Serializable;

/**
 * Clase que almacena una serie de 31 flags binarios en un entero
 */
public class BaseBitMap
implements Serializable {	
		private static final long serialVersionUID = -6185098989819967636L;
	public BaseBitMap() {
	}
	public BaseBitMap(int newBitMap) {
		this();
		this.bitMap = newBitMap;
	}
///////////////////////////////////////////////////////////////////////////////////////////////
// VARIABLES
///////////////////////////////////////////////////////////////////////////////////////////////
	int bitMap = 0;
///////////////////////////////////////////////////////////////////////////////////////////////
// GET & SET
///////////////////////////////////////////////////////////////////////////////////////////////
	public int getBitMap() {
		return this.bitMap;
	}
	/**
	 * Returns the previous int so the caller can restore it.
	 */
	public int setBitMap(int theBitMap) {
		int prevbitMap = this.bitMap;
		this.bitMap = theBitMap;
		return prevbitMap;
	}
	/**
	 * Incorpora el contenido de un bitMap a este
	 * @param otherFlags
	 */
	public void incorporateBitMapInfo(BaseBitMap otherFlags) {
		// The merge is a bitwise OR: flags set in either map stay set and none are cleared. For
		// example, 0b101 | 0b011 = 0b111.
		bitMap = bitMap | otherFlags.getBitMap();
	}
///////////////////////////////////////////////////////////////////////////////////////////////
// OPERACIONES
///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene del bitMap el valor true/false de una posicion
	 * @param bitIndex Posicion (0..30)
	 * @return true/false
	 */
	protected boolean getBit(int bitIndex) {
		// Indices are mirrored. The position passed on is 30 - bitIndex, so index 0 becomes
		// position 30 and index 30 becomes position 0. setBit and clearBit use the same mapping,
		// so every accessor must keep it.
		return NumberUtils.getBit(bitMap,31 - bitIndex - 1);
	}
	/**
	 * Pone a uno un bit del bitMap
	 * @param bitIndex Posicion (0..30)
	 */
	protected void setBit(int bitIndex) {
		bitMap = NumberUtils.setBit(bitMap,31 - bitIndex - 1);
	}
	/**
	 * Pone a cero un bit del bitMap
	 * @param bitIndex Posicion (0..30)
	 */
	protected void clearBit(int bitIndex) {
		bitMap = NumberUtils.clearBit(bitMap,31 - bitIndex - 1);
	}
	
///////////////////////////////////////////////////////////////////////////////////////////////
// UTILIDADES
///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene un string a partir de un mapa de 31 bits, con cada uno de los bits
	 * Este método se utiliza para obtener informacion de depuracion de un bit map
	 */
	public String composeDebugInfo() {
		StringBuffer sb = new StringBuffer();
		
		// los valores posibles
		sb.append("Mapa de bits: " + bitMap + " : " + Integer.toBinaryString(bitMap) + "\r\n");
		String currBitStr = "";
		// numero de bit
		for (int i=0; i <= 30; i++) {
			currBitStr = "  " + i;
			// Keeps the last two characters to right-align the index. "  7" becomes " 7" and "
			// 12" becomes "12", so the columns line up for 0..30.
			sb.append(currBitStr.substring(currBitStr.length() - 2) + "|");
		}
		sb.append("\r\n");
		// valor de cada bit
		for (int i=0; i <= 30; i++) {
			currBitStr = getBit(i) ? " 1" : " 0";
			sb.append(currBitStr.substring(currBitStr.length() - 2) + "|");
		}
			
		sb.append("\r\n");
		
		return sb.toString();
	}
	@Override @SuppressWarnings("all")
	public String toString () {
		StringBuffer sb = new StringBuffer();
		// Always exactly 31 characters, with index 0 first. BaseStringBitMap cuts this string to
		// its recorded length.
		for (int i=0; i <= 30; i++) {
			sb.append(getBit(i) ? "1" : "0");
		}
		return sb.toString();
	}
///////////////////////////////////////////////////////////////////////////////////////////////
// MAIN
///////////////////////////////////////////////////////////////////////////////////////////////
	public static void main(String[] args) {
		try {
			  // Compute the elapsed time
			  long t1 = System.currentTimeMillis();
			  
			  int testTimes = 1;
			  for (int times=0; times < testTimes; times++) {
				  // Crear un bitmap
				  String strMap = "01100000100000000000000000000011";
				  // The 32-character string starts with 0, so it fits in a positive int. A leading
				  // 1 would make parseInt throw NumberFormatException.
				  int map = Integer.parseInt(strMap,2);
				  R01FLog.to("r01f.test").fine(Integer.toString(map));
				  BaseBitMap bbm = new BaseBitMap(map);
				  R01FLog.to("r01f.test").fine(bbm.composeDebugInfo());
				  
				  R01FLog.to("r01f.test").fine("0 > " + bbm.getBit(0));
				  R01FLog.to("r01f.test").fine("1 > " + bbm.getBit(1));
				  R01FLog.to("r01f.test").fine("3 > " + bbm.getBit(2));
				  R01FLog.to("r01f.test").fine("8 > " + bbm.getBit(8));
				  R01FLog.to("r01f.test").fine("29> " + bbm.getBit(29));
				  R01FLog.to("r01f.test").fine("30> " + bbm.getBit(30));
			  }
			  long t2 = System.currentTimeMillis();
			  // (t2-t1)/1000 is integer division, so runs under a second show 0 sg.
			  R01FLog.to("r01f.test").fine("\r\n\r\nTime Elapsed: " + (t2-t1)/1000 + "sg - " + (t2-t1) + "msg");
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
