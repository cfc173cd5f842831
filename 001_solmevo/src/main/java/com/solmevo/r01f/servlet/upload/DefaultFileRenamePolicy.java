package com.solmevo.r01f.servlet.upload;

import java.io.File;

/**
 * Si ya existe un fichero con el nombre se le antepone un entero:
 * TRABAJO.log, 1_TRABAJO.log, 2_TRABAJO.log...
 */
public class DefaultFileRenamePolicy
  implements FileRenamePolicy {

	public File rename(final File f) {
		File renamed = f;
		for (int i = 1; renamed.exists(); i++) {
			renamed = new File(f.getParentFile(),i + "_" + f.getName());
		}
		return renamed;
	}
}
