package com.solmevo.r01f.file;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

/**
 * Componente que carga mapas, templates y otro recursos
 * desde ficheros
 * Hay dos utilidades para cargar recursos: por disco y por classPath.
 * Depende de la propiedad resourcesLoader/resourceFilesLoader de r01f:
 * si su valor es "CLASSPATH", se cargarán recursos por el classPath
 * en caso contrario se cargarán del disco
 */
public abstract class ResourcesLoader {

	/**
	 * cargador por el sistema de ficheros
	 */
	private static final int RESOURCELOADER_FILESYSTEM = 0;

	/**
	 * cargador por classPath
	 */
	private static final int RESOURCELOADER_CLASSPATH = 1;

	/**
	 * Usa el disco
	 */
    private static int RESOURCELOADER = RESOURCELOADER_FILESYSTEM;
	static {
	    // leemos el valor de propiedad
		String loader = XMLProperties.get("r01f","resourcesLoader/resourceFilesLoader");
		// por defecto se cargan del disco
		if (loader!=null && loader.equals("CLASSPATH")) RESOURCELOADER = RESOURCELOADER_CLASSPATH;
		else if (loader!=null && loader.equals("FILESYSTEM")) RESOURCELOADER = RESOURCELOADER_FILESYSTEM;
		else R01FLog.to("r01f.io").warning("La propiedad resourcesLoader/mapFilesLoader del fichero r01f.properties.xml NO es valida. Se toma el loader de ficheros de recursos FILESYSTEM!!!");
		R01FLog.to("r01f.io").info("\r\n\r\n\r\nADVERTENCIA:\r\n\t" +
				                   "Los ficheros de recursos se están cargando " + (RESOURCELOADER == RESOURCELOADER_CLASSPATH ? "del classPath" : "de forma absoluta del disco") +
				                   "\r\n\tSe puede cambiar este comportamiento estableciendo la variable resourcesLoader/mapFilesLoader del fichero r01f.properties.xml" +
				                   "\r\n\r\n\r\n");
	}
	/**
	 * Carga un recurso (fichero de properties, template...) como un InputStream
	 * @param p_filePathName el nombre del fichero
	 * @return el InputStream del recurso
	 */
	public static InputStream getResourceFileAsStream(final String p_filePathName) throws FileNotFoundException {
		InputStream fileIS = null;
		// RESOURCELOADER is set once, when the class loads, from the r01f property. Any value
		// other than "CLASSPATH" uses the disk.
		if (RESOURCELOADER == RESOURCELOADER_FILESYSTEM) {
			fileIS = new FileInputStream(p_filePathName);
		} else if (RESOURCELOADER == RESOURCELOADER_CLASSPATH) {
			// A name without a leading '/' is resolved relative to this class's package, and a
			// leading '/' resolves from the classpath root.
			fileIS  = ResourcesLoader.class.getResourceAsStream(p_filePathName);	
			if (fileIS == null) {
				// If the resource is not on the classpath, the path is tried on disk.
				// FileInputStream throws FileNotFoundException when that fails.
				fileIS = new FileInputStream(p_filePathName);
			} 
			if (fileIS == null) {
				throw new FileNotFoundException("El tipo de cargador de los ficheros NO es valido!!!");
			}					
		} else {
			throw new FileNotFoundException("El tipo de cargador de los ficheros NO es valido!!!");
		}
		return fileIS;
	}
	/**
	 * Carga un recurso como File
	 * @param p_filePathName el nombre del fichero
	 * @return el File
	 */
	public static File getResourceFileAsFile(final String p_filePathName) throws FileNotFoundException {				
		File file = null;
		if (RESOURCELOADER == RESOURCELOADER_FILESYSTEM) {
			file = new File(p_filePathName);
		} else if  (RESOURCELOADER == RESOURCELOADER_CLASSPATH) {
			// Names are resolved the same way as in getResourceFileAsStream.
			URL url = ResourcesLoader.class.getResource(p_filePathName);
			if (url == null) {
				if (file == null) {
					// Without a classpath match, the name is returned as a plain File and its
					// existence is not checked.
					file = new File(p_filePathName);
				} 
				if (file == null) throw new FileNotFoundException("No se puede localizar el fichero [" + p_filePathName + "] en el classpath!!!");
			} else {
				// URL.getFile does not decode percent-escapes such as %20. For a resource inside a
				// jar it yields a "file:...!/..." form that is not a path on disk.
				String urlFile = url.getFile();
				file = new File(urlFile);
			}
		} else {
			throw new FileNotFoundException("El tipo de cargador de los ficheros NO es valido!!!");
		}
		return file;
	}	
}
