package com.solmevo.r01f.servlet.upload;

import java.io.File;

/**
 * Implemetar esta interfase para proporcionar un mecanismo personalizado
 * al renombrar los ficheros subidos
 *
 */
public interface FileRenamePolicy {
	/**
	 * Given the file about to be written, returns the file to write instead.
	 */
	public File rename(File f);
}
