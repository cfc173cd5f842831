/*
 * Exercises GUID dispensers by logging one GUID from a dispenser made with no arguments, then
 * eight each from a dispenser built from an explicit definition and from one obtained by the names
 * "r01f" and "default". The definition names HighLowGUIDDispenser as the class, sets highKeyBytes
 * 9 and lowKeyBytes 5, and uses MemoryGUIDPersist for persistence.
 */
package com.solmevo.r01f.guids;

import com.solmevo.r01f.log.R01FLog;

import java.util.Properties;

public class TestGUIDGenerator {
	/** Entry point
	 * @param args
	 */
	public static void main(final String[] args) {
		try {
			long t1 = System.currentTimeMillis();
			int testTimes = 1;
			String uid = null;
			// testTimes is 1, so the whole run happens once; raise it to repeat it for timing.
			for (int times = 0; times < testTimes; times++) {
				R01FLog.to("r01f.test").fine(GUIDDispenserManager.createDispenser().getGUID());
				R01FLog.to("r01f.test").fine("\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
				Properties props = new Properties();
				props.put("highKeyBytes", "9");
				props.put("lowKeyBytes", "5");
				props.put("persistClassName", "com.solmevo.r01f.guids.MemoryGUIDPersist");
				GUIDDispenserDef def = new GUIDDispenserDef("r01f", "prueba", "test", "com.solmevo.r01f.guids.HighLowGUIDDispenser", props);
				GUIDDispenser disp1 = GUIDDispenserManager.createDispenser(def);
				// The bound is inclusive, so i takes 0..7 and eight GUIDs are drawn.
				for (int i = 0; i <= 7; i++) {
					uid = disp1.getGUID();
					R01FLog.to("r01f.test").fine("El UID " + i + " generado es:" + uid);
				}
				R01FLog.to("r01f.test").fine("\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
				GUIDDispenser disp2 = GUIDDispenserManager.createDispenser("r01f", "default");
				for (int i = 0; i <= 7; i++) {
					uid = disp2.getGUID();
					R01FLog.to("r01f.test").fine("El UID " + i + " generado es:" + uid);
				}
				R01FLog.to("r01f.test").fine("==================");
			}
			long t2 = System.currentTimeMillis();
			// Seconds use integer division, so 1500 ms logs as "1sg - 1500msg".
			R01FLog.to("r01f.test").fine("\r\n\r\nTime Elapsed: " + ((t2 - t1) / 1000) + "sg - " + (t2 - t1) + "msg");
		} catch (Exception ex) {
			ex.printStackTrace();

		}
	}
}
