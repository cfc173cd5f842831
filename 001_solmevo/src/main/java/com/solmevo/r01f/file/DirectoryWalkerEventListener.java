package com.solmevo.r01f.file;

import java.io.File;

/**
 * El listener a los eventos del recorrido de directorios
 */
public interface DirectoryWalkerEventListener {
	/**
	 * Se ha hallado un archivo
	 * @param theFile
	 */
	public void file(File theFile);
	/**
	 * Se entra en un directorio
	 * @param theDirectory
	 */
	public void enteringDirectory(File theDirectory);
	/**
	 * Se sale de un directorio
	 * @param theDirectory
	 */
	public void exitingDirectory(File theDirectory);
}
