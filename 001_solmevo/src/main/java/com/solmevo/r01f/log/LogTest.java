/*
 * Sends a few messages at different levels through R01FLog to several logger names. The lines that
 * reach the output show how each name's level filter and handlers are configured.
 */
package com.solmevo.r01f.log;

import java.util.logging.Level;

public class LogTest {
	public static void main(final String[] argv) {
		try {
			for (int i=0;i < 1;i++) {
				R01FLog.to("r01f.adapter").logp(Level.WARNING, "miClase","miMetodo()",new StringBuilder().append(i).append(" >>>>adapter.WARNING").toString());
				R01FLog.to("r01f.util").warning(new StringBuilder().append(i).append("[-1]>>>>xoMap.WARNING").toString());
				R01FLog.to("r01f.util").info(new StringBuilder().append(i).append("[0]>>>>xoMap.INFO").toString());
				R01FLog.to("r01f.xoMap").info(new StringBuilder().append(i).append("[1]>>>>xoMap.INFO").toString());
			}
			// These two calls go to a name outside the r01f prefix and to the global logger.
			R01FLog.to("rrr.d").info(">>>Aplicacion inexistente... deberia salir...");
			R01FLog.global.info(">>>>> No deberia salir");
						
		} catch (Throwable t) {
			R01FLog.to("r01f.test").fine(t.toString());
			t.printStackTrace(System.out);
		}
		// The process exits with status 0 whether the loop ran through or an error was caught.
		System.exit(0);
	}
}
