package com.solmevo.r01f.file;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Extractor de directorios
 */
public class DirectoryExtractor {

	private final transient File _startingDirectory;
	
	public DirectoryExtractor(final String startingDirectory) {
		// A null path raises NullPointerException and an empty one IllegalArgumentException. The
		// path must already exist and be a directory; this is checked only here, not on each walk.
		if (startingDirectory == null) throw new NullPointerException();
		if (startingDirectory.length() == 0) throw new IllegalArgumentException("El directorio inicial no puede ser nulo");
		_startingDirectory = new File(startingDirectory);
		// Comprobar si existe el directorio
		if (!_startingDirectory.exists()) throw new IllegalArgumentException("El directorio " + startingDirectory + " no existe");
		if (!_startingDirectory.isDirectory()) throw new IllegalArgumentException(startingDirectory + " no es un directorio");
	}
	/**
	 * Obtiene los ficheros del directorio que cumplen el filtro indicado
	 * @param filter Filtro para files/directories
	 * @return Collection de ficheros (java.io.File)
	 */
	public Collection getFiles(final FileFilter filter) { 
		return this._walk(filter,true,false); 
	}
	/**
	 * Obtiene los directorios del directorio que cumplen el filtro indicado
	 * @param filter Filtro para files/directories
	 * @return Collection de directorios (java.io.File)
	 */
	public Collection getDirectories(final FileFilter filter) { 
		return this._walk(filter,false,true); 
	}
	/**
	 * Obtiene los ficheros y directorios del directorio que cumplen el filtro indicado
	 * @param filter Filtro para files/directories
	 * @return Collection de ficheros y directorios (java.io.File)
	 */
	public Collection getFilesAndDirectories(final FileFilter filter) { 
		return this._walk(filter,true,true); 
	}
	/**
	 * Obtiene los ficheros que cumplen el filtro indicado
	 * @param filter el filtro
	 * @return Collection de ficheros (java.io.File)
	 */
	private Collection _walk(final FileFilter filter,
							 final boolean includeFiles, final boolean includeDirectories) {
		// Inicializar la coleccion de salida
		Collection results = new ArrayList();
		// The starting directory itself is a candidate only when directories are requested. It is
		// offered to the filter like any other directory.
		if (includeDirectories && filter.accept(this._startingDirectory)) results.add(this._startingDirectory);
		// Bucle para recorrer el directorio inicial
		// La lista (FIFO) de directorios pendientes de recorrer
		List pendingDirectories = new LinkedList();
		pendingDirectories.add(this._startingDirectory);

		// Breadth-first walk: directories are taken from the head and appended at the tail, so
		// results come level by level.
		while (!pendingDirectories.isEmpty()) {
			File currDir = (File)pendingDirectories.get(0);
			pendingDirectories.remove(0); //<-- Siguiente directorio a procesar
			
			// Obtener los ficheros y directorios hijos
			File[] files = currDir.listFiles();
			// listFiles() returns null when the directory cannot be listed. That subtree then adds
			// nothing and no error is raised.
			if (files == null) continue;	//<-- Directorio no legible
			// Recorrer los ficheros y directorios hijos
			for (int i=0; i < files.length; i++) {
				final File currentFile = files[i]; 
				if (includeFiles && currentFile.isFile() && filter.accept(currentFile)) {
					results.add(currentFile);  //<-- Si es un fichero y cumple el filtro, se añade a la colección de salida
				} else if (currentFile.isDirectory()) {
					if (includeDirectories && filter.accept(currentFile)) results.add(currentFile);
					// Subdirectories are queued whether or not the filter accepts them. The filter
					// decides what is returned, not how deep the walk goes.
					pendingDirectories.add(currentFile);  //<-- Si es un directorio, se apunta para procesarlo mas tarde
				}
			}
		}
		return results;
	}														 
}
