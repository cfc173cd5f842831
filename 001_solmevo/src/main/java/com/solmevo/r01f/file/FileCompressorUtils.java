package com.solmevo.r01f.file;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveOutputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.changes.ChangeSet;
import org.apache.commons.compress.changes.ChangeSetPerformer;
import org.apache.commons.compress.utils.IOUtils;

/**
 * Utilidades para la compresión de ficheros
 */
public abstract class FileCompressorUtils {
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// 	FIELDS
	/////////////////////////////////////////////////////////////////////////////////////////
	private static final boolean DEBUG = R01FLog.getLogLevel("r01f.test").intValue() != Level.OFF.intValue();
	
	/**
	 * CP437 is the traditional ZIP entry-name encoding. The overloads without an encoding argument
	 * use it.
	 */
	public static final String DEFAULT_ZIPFILE_ENCODING = "CP437";
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// 	METODOS ESTATICOS
	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Devuelve una StringBuffer con el contenido del fichero ZIP (no se expande el fichero ZIP)
	 * @param zipFilename
	 * @return
	 */
	public static StringBuffer printContentsFromZipFile(String zipFilename) {
		return FileCompressorUtils.printContentsFromZipFile(zipFilename,
															FileCompressorUtils.DEFAULT_ZIPFILE_ENCODING);
	}
	/**
	 * Devuelve una StringBuffer con el contenido del fichero ZIP (no se expande el fichero ZIP)
	 * @param zipFilename
	 * @param encoding
	 * @return
	 */
	public static StringBuffer printContentsFromZipFile(String zipFilename,
										  				String encoding) {
		// 113 is only the initial capacity; the buffer grows as needed.
		StringBuffer buf = new StringBuffer(113);
		buf.append("########### Contenido del archivo ")
		   .append(zipFilename).append(" ##########").append("\r\n\r\n");
		
		// "hh" is the 1-12 hour field and no AM/PM marker is printed, so 14:05 and 02:05 both show
		// as 02:05.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm");

	    try { 
	        ZipFile zf = new ZipFile(zipFilename,encoding);
	        Enumeration fileContents = zf.getEntries();
	        int size = 0;
	        while (fileContents.hasMoreElements()) {
	            ZipArchiveEntry entry = (ZipArchiveEntry)fileContents.nextElement();
	            if (!entry.isDirectory()) {
		            buf.append("\r\n\t")
		            		 .append(df.format(new Date(entry.getTime()))).append("\t")
		            		 .append(entry.getSize()).append("\t")
		            		 .append(entry.toString());
		            // Only non-directory entries are counted in the summary.
		            size++;
	            } else 
	            	buf.append("\r\nDIR ").append(entry.getName());
	        } // while
	        buf.append("\r\n============").append(size).append(" ficheros encontrados.");
	        // Read errors are reported inside the returned text and never thrown.
	        zf.close();
	    } catch (IOException e) { buf.append("Error al leer el fichero: ").append(e.getMessage()); }

		return buf;
	}
	/**
	 * Extrae el contenido de un fichero ZIP
	 * @param zipFileName 	nombre del fichero ZIP
	 * @param targetPath 	directorio donde se extraerá el contenido
	 * @throws IOException 
	 */
	public static void extractContentsFromZipFile(String zipFileName,
												  String targetPath) throws IOException {
		FileCompressorUtils.extractContentsFromZipFile(zipFileName,
													   targetPath,
													   FileCompressorUtils.DEFAULT_ZIPFILE_ENCODING);
	}
	/**
	 * Extrae el contenido de un fichero ZIP
	 * @param zipFileName 	nombre del fichero ZIP
	 * @param targetPath 	directorio donde se extraerá el contenido
	 * @param encoding 		encoding utilizado en el ZIP
	 * @throws IOException 
	 */
	public static void extractContentsFromZipFile(String zipFileName,
												  String targetPath,
												  String encoding) throws IOException {
		String PATHSEPARATOR = File.separator;
		
	    ZipFile zipFile = new ZipFile(zipFileName,encoding);
	    Enumeration entries = zipFile.getEntries();
	    while(entries.hasMoreElements()) {
	        ZipArchiveEntry entry = (ZipArchiveEntry)entries.nextElement();
	        
	        // The separator is chosen per entry from its own name: '/' first, then '\\'. Otherwise
	        // the value from the previous entry is kept, which starts as File.separator.
	        if (entry.getName().indexOf("/") > -1) 
	        	PATHSEPARATOR = "/";
	        else if (entry.getName().indexOf("\\") > -1) 
	        		 PATHSEPARATOR = "\\";
	        
	        // Impedir que una entrada se extraiga fuera del directorio destino
	        File entryFile = new File(targetPath + PATHSEPARATOR, entry.getName());
	        // Canonical paths resolve ".." and links. Path.startsWith compares whole name
	        // elements, so "/out2" does not count as inside "/out". One outside entry aborts the
	        // whole extraction; entries already written stay on disk.
	        if (!entryFile.getCanonicalFile().toPath().startsWith(new File(targetPath).getCanonicalFile().toPath()))
	        	throw new IOException("La entrada " + entry.getName() + " queda fuera del directorio destino");
	        	 
	        if(entry.isDirectory()) {
	            (new File(targetPath + PATHSEPARATOR + entry.getName())).mkdirs();
	            continue;
	        }
	        // Parent folders are created from the file entry's own name, because the archive need
	        // not list directory entries before the files in them.
	        if (entry.getName().lastIndexOf(PATHSEPARATOR) > -1) {
	        	String resourceDirs = entry.getName().substring(0,entry.getName().lastIndexOf(PATHSEPARATOR));
	        	File dirPath = new File(targetPath + PATHSEPARATOR + resourceDirs);
	        	
	        	if (!dirPath.exists()) {
	        		boolean success = dirPath.mkdirs();
	        		
	        		// mkdirs() returning false means the path could not be created, and extraction
	        		// stops.
	        		if (!success) throw new IOException("No se puede crear la ruta " + resourceDirs);
	        	} // if
	        } // if
	        
	        if (DEBUG) R01FLog.to("r01f.test").info(">>>> Extraer --> " + entry.getName() + " en " +
	        										targetPath + File.separator + entry.getName()); 

	        InputStream in = null;
	        OutputStream out = null;
	        try {
	            in = zipFile.getInputStream(entry);
	            out = new FileOutputStream(new File(targetPath + PATHSEPARATOR,
	            									entry.getName()));
	            IOUtils.copy(in, out);
	        }  finally {
	            // Both streams are closed even if the copy fails; the output is closed first.
	            if (out != null) out.close();
	            if (in != null) in.close();
	        }
	    }
	    if (zipFile != null) zipFile.close();
	}

	
	/**
	 * Crea un ZIP
	 * @param zipFileName nombre del fichero ZIP
	 * @param files List de los rutas de los ficheros
	 * @param encoding encoding del fichero ZIP
	 * @throws IOException si hay algún problema de I/O
	 */
	public static void createZipFile(String zipFileName, 
									 List files,
									 String encoding) throws IOException {
	    // With a null or empty list, nothing is written and no ZIP file is created.
	    if (files != null && !files.isEmpty()) {
			ZipArchiveOutputStream zipOutput = null; 
			try {
				zipOutput = new ZipArchiveOutputStream(new File(zipFileName));
			    zipOutput.setEncoding(encoding);
			    
			    Iterator itFiles = files.iterator();
			    while (itFiles.hasNext()) {
			    	String currFile = (String)itFiles.next();
			    	// The entry name is the path exactly as given, so the archive mirrors the
			    	// source paths.
			    	ZipArchiveEntry entry = new ZipArchiveEntry(currFile);
					zipOutput.putArchiveEntry(entry);
						   
					FileInputStream currFileInputStream = new FileInputStream(currFile);
					IOUtils.copy(currFileInputStream, zipOutput);
					
					currFileInputStream.close();
					// Each entry must be closed before the next putArchiveEntry.
					zipOutput.closeArchiveEntry();
			    }
			} finally {
				if (zipOutput != null) zipOutput.close();
			}	
	    }
	}
	/**
	 * Crea un ZIP
	 * @param zipFileName nombre del fichero ZIP
	 * @param zipEntryPath ruta dentro del ZIP donde se añaden los ficheros
	 * @param files List de los rutas de los ficheros
	 * @param encoding encoding del fichero ZIP
	 * @throws IOException si hay algún problema de I/O
	 */
	public static void createZipFile(String zipFileName,
									 String zipEntryPath, 
									 List files,
									 String encoding) throws IOException {
	    if (files != null && !files.isEmpty()) {
			ZipArchiveOutputStream zipOutput = null; 
			try {
				zipOutput = new ZipArchiveOutputStream(new File(zipFileName));
			    zipOutput.setEncoding(encoding);
			    
			    Iterator itFiles = files.iterator();
			    while (itFiles.hasNext()) {
			    	String currFile = (String)itFiles.next();
			    	// Only the base name is kept, joined with File.separator, so on Windows the
			    	// entry name contains '\\'. Files with the same base name get the same entry
			    	// name.
			    	ZipArchiveEntry entry = new ZipArchiveEntry(zipEntryPath + File.separator + new File(currFile).getName());
					zipOutput.putArchiveEntry(entry);
						   
					FileInputStream currFileInputStream = new FileInputStream(currFile);
					IOUtils.copy(currFileInputStream, zipOutput);
					
					currFileInputStream.close();
					zipOutput.closeArchiveEntry();
			    }
			} finally {
				if (zipOutput != null) zipOutput.close();
			}	
	    }
	}
	/**
	 * Añade un fichero a un ZIP
	 * @param zipFileName nombre del fichero ZIP
	 * @param fileName nombre del fichero a añadir
	 * @param fileContentsIS input stream con el contenido del fichero a añadir 
	 * @throws IOException si hay algún problema de I/O
	 * @throws Exception 
	 */
	public static void appendToZipFile(String zipFileName, 
							   		   String fileName,
							   		   InputStream fileContentsIS) throws Exception { 

		// Validar los parámetros.
		if (StringUtils.isEmptyString(zipFileName) 
				|| StringUtils.isEmptyString(fileName) 
				|| fileContentsIS == null) return;

		// Crear los ficheros fuente y temporal.
		File input = new File(zipFileName);
		// A missing ZIP is created empty before it is read as the source archive.
		if (!input.exists()) input.createNewFile();
		
		// Everything from the last '.' is replaced by ".tmp": "data/a.zip" gives "data/a.tmp" and
		// "a" gives "a.tmp". The dot may belong to a folder name: "d.v1/a" gives "d.tmp".
		String tmpFile = zipFileName.substring(0 , (zipFileName.lastIndexOf('.') != -1) ? zipFileName.lastIndexOf('.') : zipFileName.length()) + ".tmp";
		File result = new File(tmpFile);
		// Does nothing if the file already exists; the FileOutputStream below truncates it anyway.
		result.createNewFile();
		
		if (input.exists() && result.exists()) {
			ArchiveOutputStream out = null;
			ArchiveInputStream ais = null;
			InputStream is = null;
			try {
				// Crear el changeset
				ChangeSet changes = new ChangeSet();
	
				// Crear la factoría
				ArchiveStreamFactory factory = new ArchiveStreamFactory();
	
				// Preparar el input.
				is = new FileInputStream(input);
				ais = factory.createArchiveInputStream(ArchiveStreamFactory.ZIP,is);
	
				// Preparar el output.
				out = factory.createArchiveOutputStream(ArchiveStreamFactory.ZIP, new FileOutputStream(result));
	
				// Añadir la entrada al changes. 
				ArchiveEntry entry = new ZipArchiveEntry(fileName);
				// The performer copies the existing entries plus this one. An existing entry with
				// the same name is replaced.
				changes.add(entry,fileContentsIS);
				
				// Realizar las modificaciones especificadas en el changeset en el ZIP.
				ChangeSetPerformer performer = new ChangeSetPerformer(changes);
				performer.perform(ais, out);
				// Closed early. The finally block closes the output, then the archive stream, or
				// the raw stream if the archive stream was never created.
				is.close();
			
			} finally {
				if (out != null) 
					out.close();
				
				if (ais != null) 
					ais.close();
				else if (is != null)
					is.close();
			}
				
			// Sustituir el fichero nuevo por el viejo.
			if (!input.delete() || !result.renameTo(new File(zipFileName))) 
				throw new IOException("El fichero '" + input.getCanonicalPath() + "' y/o el fichero temporal '" + result.getCanonicalPath() + "' no pueden ser tratados.");
		} else 
			throw new IOException("El fichero '" + input.getCanonicalPath() + "' no se ha podido borrar.");
	}
}
