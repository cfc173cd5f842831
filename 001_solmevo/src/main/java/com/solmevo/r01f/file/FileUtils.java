package com.solmevo.r01f.file;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;

/**
 * Utilidades para ficheros.
 */
public abstract class FileUtils {
	/**Activo si el log r01f.test no esta desactivado*/
	private static final boolean DEBUG = R01FLog.getLogLevel("r01f.test").intValue() != Level.OFF.intValue();

	/**
	 * Añade el contenido de un stream al final de un fichero
	 */
	public static void appendToFile(final File file,
									final InputStream fileContentsIS,
									final boolean createFileIfNotExists) throws IOException {
		// Appending to a missing file is refused unless the caller allows creating it.
		// FileOutputStream in append mode creates the file when it is absent.
		if (!file.exists() && !createFileIfNotExists) throw new IOException("El fichero " + file.getCanonicalPath() + " NO existe!. Se ha llamado al metodo appendToFile indicando que NO se cree el fichero si este no existe!!!");
		
		//Se crea el directorio padre para el fichero
		// Creates the parent folders first, because FileOutputStream fails when the folder does
		// not exist.
		final File dstFolder = file.getCanonicalFile().getParentFile();
		if (dstFolder != null && !dstFolder.exists()) dstFolder.mkdirs();
		// Open the file in append mode
		OutputStream out = new FileOutputStream(file,true);
		try {
			byte[] buf = new byte[8192];
			int len;
			// The data is copied in 8 KB chunks until read returns -1 at the end of the stream.
			while ((len = fileContentsIS.read(buf)) > 0){
				out.write(buf, 0, len);
			}
		} finally {
			// The caller's input stream is closed here as well, so it cannot be reused after the
			// call.
			fileContentsIS.close();
			out.close();
		}
	}

	public static void truncate(final File file,final long length) throws IOException {
		FileOutputStream out = null;
		try {
			// open the file in append mode
			out = new FileOutputStream(file,true);  
			// The file is opened in append mode so that opening it does not empty it.
			// FileChannel.truncate only shrinks a file, so a length larger than the current size
			// leaves it unchanged.
			out.getChannel().truncate(length); 
		} finally {
			try {
				out.close();
			} catch (Exception ex) {
				ex.printStackTrace(System.out);
			}
		}
	}

	public static String[] splitFileNameAndExtension(final String fileFullName) {
		if (fileFullName == null) return null;
		// An empty name gives a one-element array. Callers must check the length before reading
		// index 1.
		if (fileFullName.length() == 0) return new String[] { "" };
		final int dotPosition = fileFullName.lastIndexOf('.'); 
		String[] outArray = new String[2];
		// The split uses the last dot, and only when it is after the first character. "a.tar.gz"
		// gives [a.tar, gz], "a." gives [a, ""], and ".profile" or "readme" keep the whole name
		// with index 1 null.
		if (dotPosition > 0) { 
		    outArray[0] = fileFullName.substring(0,dotPosition); 
		    outArray[1] = fileFullName.substring(dotPosition+1); 
		} else {
		    outArray[0] = fileFullName;
		}
		return outArray;
	}

	/**
	 * Separa el path de un fichero en una String[] de partes
	 * @param fileFullPath
	 * @return el path del fichero separado en partes: si fileFullPath == null devuelve null,
	 * si el fileFullPath.length()==0 devuelve un String[] con un elemento  [""]
	 */
	public static String[] splitFilePath(final String fileFullPath) {
		if (fileFullPath == null) return null;
		if (fileFullPath.length() == 0) return new String[] { "" };
		// StringTokenizer drops empty tokens, so leading and doubled separators disappear. "/a//b"
		// gives [a, b].
		StringTokenizer st = new StringTokenizer(fileFullPath, File.separator);
		final String[] outPath = new String[st.countTokens()];
		int i = 0;
		do
			outPath[i++] = st.nextToken();
		while (st.hasMoreTokens());
		return outPath;
	}
	/**
	 * Une las partes de un path de fichero desde un String[]
	 * @param pathSplitted Partes del path de un fichero
	 * @return path compuesto desde un String[]
	 */
	public static String composePathFromPathSplitted(final String[] pathSplitted) {
		if (pathSplitted == null) return null;
		StringBuffer outPath = new StringBuffer("");
		// Each part is followed by '/', whatever the platform separator. [a, b] gives "a/b/", and
		// an empty array gives "".
		for (int i=0;i < pathSplitted.length; i++) {
			outPath.append(pathSplitted[i]);
			outPath.append('/');
		}
		return outPath.toString();
	}


	public static void renameFile(final String srcFile,final String destFile) throws IOException {
		FileUtils.renameFile(new File(srcFile),new File(destFile));
	}
	public static void renameFile(final File srcFile,final File destFile) throws IOException {
		// If the source does not exist, nothing happens.
		if (srcFile.exists()) {
			srcFile.renameTo(destFile);
		}
	}

	public static void copyFile(final File srcFile,final File dstFile) throws IOException {
		copyFile(srcFile, dstFile, false);
	}
		
	/**
	 * Copia un fichero completo INCLUYENDO TODOS SUS FICHEROS Y SUBDIRECTORIOS
	 * @param srcFile
	 * @param dstFile
	 * @param forceDstRoot si es true se antepone "/" a la ruta del directorio padre del destino
	 * @throws IOException
	 */
	public static void copyFile(final File srcFile,final File dstFile, boolean forceDstRoot) throws IOException {
		// Comprobar que el fichero destino existe, sino crearlo
		if (srcFile.isDirectory()) {
			// Si el directorio destino NO existe se crea
			if (!dstFile.exists()) dstFile.mkdirs();
		} else {
			// Se crea el directorio padre para el fichero
			final String[] pathSplitted = FileUtils.splitFilePath(dstFile.getCanonicalPath());
			if (pathSplitted.length > 1) {
				String[] dstFolderPath = new String[pathSplitted.length - 1];
				System.arraycopy(pathSplitted,0,dstFolderPath,0,pathSplitted.length-1);
				// With forceDstRoot, a leading "/" is added to the composed parent. "/a/b/c.txt"
				// then gives "/a/b/". Otherwise the canonical parent folder is used.
				String strPath = (forceDstRoot? "/" : "") + FileUtils.composePathFromPathSplitted(dstFolderPath);
				// Se evita una doble barra al principio de la ruta
				if (forceDstRoot) strPath = strPath.replaceFirst("//", "/"); 
				File dstFolder = forceDstRoot ? new File(strPath) : dstFile.getCanonicalFile().getParentFile();
				if (!dstFolder.exists()) dstFolder.mkdirs();
			}			
		}
		if (srcFile.isDirectory()) {
			File[] children = srcFile.listFiles();
			for (int i = 0; i < children.length; i++) {
				String name = children[i].getName();
				File destChild = new File(dstFile.getCanonicalPath() + File.separator + name);
				if (children[i].isDirectory()) {
					// The recursion goes through the two-argument overload, so nested calls always
					// run with forceDstRoot false.
					copyFile(children[i],destChild);	// recursion
				} else {
					copySingleFile(children[i],destChild);
				}
			}
		} else {
			copySingleFile(srcFile,dstFile);
		}
	}
	/**
	 * Copia un fichero
	 * @param srcFile
	 * @param dstFile
	 */
	public static void copySingleFile(final File srcFile,final File dstFile) throws IOException {
		if (srcFile.isDirectory()) throw new IOException("Esta funcion solo copia ficheros, NO copia directorios!");
		InputStream in = new FileInputStream(srcFile);
		// The destination is overwritten, not appended to. Its parent folder has to exist already,
		// because this method creates no folders.
		OutputStream out = new FileOutputStream(dstFile);
		try {
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * Salva un recurso en el disco
	 * @param file
	 * @param fileContentsIS
	 * @throws IOException
	 */
	public static void saveFile(final File file,final InputStream fileContentsIS) throws IOException {
		// Parent folders are created the same way as in appendToFile.
		final File dstFolder = file.getCanonicalFile().getParentFile();
		if (dstFolder != null && !dstFolder.exists()) dstFolder.mkdirs();
		// Open the file, overwriting its contents
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[1024];
			int len;
			while ((len = fileContentsIS.read(buf)) > 0){
				out.write(buf, 0, len);
			}
		} finally {
			// The caller's input stream is closed here as well.
			fileContentsIS.close();
			out.close();
		}
	}

	public static void writeToFile(final File file,final StringBuffer buffer,final boolean createFileIfNotExists) throws IOException {
		// The text is encoded as UTF-8 and appended to the file, not written over it.
		ByteArrayInputStream bis = new ByteArrayInputStream(buffer.toString().getBytes("UTF-8"));
		appendToFile(file,bis,createFileIfNotExists);
	}
	public static void writeToFile(final File file,final String str,final boolean createFileIfNotExists) throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(str.getBytes("UTF-8"));
		appendToFile(file,bis,createFileIfNotExists);
	}

	/**
	 * Deletes a file
	 * @param resource the File itself or a folder
	 * @return true if the file was deleted ok
	 * @throws IOException
	 */
	public static boolean delete(final File resource) throws IOException {
		// The contents are deleted depth-first, because File.delete cannot remove a folder that
		// still has entries. Results for the children are ignored, and the return value only
		// reflects the top-level delete.
		if (resource.isDirectory()) {
			File[] childFiles = resource.listFiles();
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
		}
		return resource.delete();
	}


	public static int replaceStrInFileNames(final String pattern,
									 		final String newPattern,
									 		final String initDir,
									 		final boolean recurseSubDirs) {
		FileFilter fileFilter = new FileFilter() {
			public boolean accept(File file) {
				// This is a plain substring match on the name, not a regular expression.
				if (file.getName().indexOf(pattern) >= 0) return true;
				return false;
			}
		};
		DirectoryExtractor extractor = new DirectoryExtractor(initDir);
		Collection files = extractor.getFilesAndDirectories(fileFilter);
		// Returns -1 when no entry matches, which tells that case apart from 0, where matches were
		// found but no rename succeeded.
		if (files == null || files.isEmpty()) return -1;

		File currFile = null;
		int affectedFiles = 0;
		String filePath = null;
		String fileName = null;
		String newFileName = null;
		String newFilePath = null;
		for (Iterator it = files.iterator();it.hasNext();) {
			currFile = (File)it.next();
			filePath = currFile.getPath();
			fileName = currFile.getName();
			newFileName = StringUtils.replaceString(fileName,pattern,newPattern);
			newFilePath = StringUtils.replaceString(filePath,fileName,newFileName);
			if (DEBUG) R01FLog.getLogger("r01f.util").finest(filePath + " renamed to: " + newFilePath);
			// Only renames that report success are counted.
			if (currFile.renameTo(new File(newFilePath))) affectedFiles++;
		}
		return affectedFiles;
	}


	public static int replaceStrInFiles(final String pattern,
						 				final String newPattern,
						 				final String initDir) {
		FileFilter fileFilter = new FileFilter() {
			public boolean accept(File file) {
				if (file.getName().indexOf("") >= 0) return true;
				return false;
			}
		};
		DirectoryExtractor extractor = new DirectoryExtractor(initDir);
		Collection files = extractor.getFilesAndDirectories(fileFilter);
		// Returns -1 when the extractor finds nothing.
		if (files == null || files.isEmpty()) return -1;

		File currFile = null;
		int affectedFiles = 0;
		String line = null;
		boolean updated = false;
		StringBuffer sb = new StringBuffer();
		String filePath = null;
		for (Iterator it = files.iterator(); it.hasNext();) {
			updated = false;
			currFile = (File)it.next();
			filePath = currFile.getPath();
			// The buffer is reused across files and cleared for each one.
			sb.setLength(0);
			try {
				FileInputStream fis = new FileInputStream(currFile);
				// The file is read and written with the platform default charset.
				BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
				while ((line = reader.readLine()) != null) {
					// replaceAll treats pattern as a regular expression, and newPattern as a
					// replacement in which '$' and '\' are special.
					line = line.replaceAll(pattern,newPattern);
					sb.append(line);
					// Lines are rejoined with "\n", so original line endings become "\n" and the
					// output always ends with one.
					sb.append("\n");
					// A file counts as updated when any line contains newPattern after the
					// replacement.
					if (line.indexOf(newPattern) != -1) updated = true;
				}
				reader.close();
				// Every readable file is rewritten, whether or not its content changed.
				BufferedWriter out = new BufferedWriter(new FileWriter(currFile));
				out.write(sb.toString());
				out.close();
			} catch (FileNotFoundException fnee) {

			} catch (IOException ioe) {

			}
			if (updated) {
				affectedFiles ++;
				if (DEBUG) R01FLog.getLogger("r01f.util").finest(filePath + " updated: old pattern = " + pattern + ", new pattern = " + newPattern);
			}
		}
		return affectedFiles;
	}

	public static final String[] FORMAT_BYTES = {
		" b"," Kb"," Mb"," Gb"," Tb"," Pb"," Eb"," Zb", " Yb"
	};
	/**
	 * Formatea el tamaño de un fichero.
	 * @param fileBytes tamaño del fichero en bytes.
	 * @return String cadena formateada.
	 */
	public static String formatedFileLength(final long fileBytes) {
		// Zero or negative sizes give an empty string.
		if (fileBytes <= 0) return "";

		if (fileBytes < 1024) {
			return fileBytes + FORMAT_BYTES[0];
		}
		int i = 1;
		double d = fileBytes;
		// The value is divided by 1024 until it is 1023 or less, and i selects the unit. 1536
		// gives 1.5 Kb, and 1048576 gives 1.0 Mb.
		while ((d /= 1024.0) > 1023.0) {
			i++;
		}
		// REDONDEAR A 2 DECIMALES
		d=Math.round(d*Math.pow(10,2)) / Math.pow(10,2);
		return ((i < FORMAT_BYTES.length) ? (d + FORMAT_BYTES[i]) : String.valueOf(fileBytes));
	}

	/**
	 * Leemos el fichero y lo guardamos en una lista
	 * @param filePath Ruta completa del fichero.
	 * @return Lista con el contenido del fichero o null si ocurre algun error..
	 */
	public static List readLinesFromFile(final String filePath) {
		File fileToRead = new File(filePath);
		return FileUtils.readLinesFromFile(fileToRead);
	}

	/**
	 * Reads the lines from a file
	 * @param fileToRead
	 * @return the non-empty lines without whitespace, or null if there are none or an error occurs
	 */
	public static List readLinesFromFile(final File fileToRead) {
		 // Returns null when the file does not exist, when it cannot be read, or when it has no
		 // non-blank lines.
		 List lines = null;
		if (!fileToRead.exists())  {
			if (DEBUG) R01FLog.getLogger("r01f.util").warning("El fichero especificado " + fileToRead.getAbsolutePath() + " no existe!!!!");
			return null;
		}
		// Abrimos el fichero.
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(fileToRead);
		} catch (FileNotFoundException fnfEx) {
			try {
				if (fis != null) fis.close();
			} catch (IOException ex) {
				ex.printStackTrace(System.out);
			}
			fnfEx.printStackTrace(System.out);
			return null;
		}

		StringBuffer buf = new StringBuffer();
		List words = new ArrayList();

		InputStream fileIn = null;
		try {
			fileIn = new BufferedInputStream(fis);
			int c;
			char caracter;
			do {
				c = fileIn.read();
				caracter = (char)c;

				// '\n', '\r' and the end of the stream each close a line. The empty segment
				// between '\r' and '\n', and any blank line, is skipped. The last line is kept
				// even without a final line break.
				if ((caracter == '\n') || (caracter == '\r') || (c == -1)) {
					if (!StringUtils.isEmptyStringBuffer(buf)) {
						words.add(buf.toString());
					}
					// All whitespace inside a line is removed, not just trimmed at the ends, so "a
					// b" becomes "ab".
					buf.setLength(0);
				} else if (!Character.isWhitespace(caracter) && caracter != '\r' && caracter != '\n') {
					// Se descartan todos los espacios en blanco de la linea
					buf.append((char) c);
				}
			} while (c != -1);
		} catch (IOException ioExc) {
			try {
				if (fis != null) fis.close();
				if (fileIn != null)  fileIn.close();
			} catch (IOException ex) {
				ex.printStackTrace(System.out);
			}
			if (DEBUG) R01FLog.getLogger("r01f.util").info("Error al leer el fichero " + fileToRead.getAbsolutePath());
			return null;
		}
		try {
			fileIn.close();
		} catch (IOException ex) {
			ex.printStackTrace(System.out);
		}
		if (!words.isEmpty()) {
			lines = new ArrayList();
			Iterator itWords = words.iterator();
			while (itWords.hasNext()) {
				lines.add(itWords.next());
			}
		}
		if (DEBUG) R01FLog.getLogger("r01f.util").info("Leído CORRECTAMENTE el fichero " + fileToRead.getAbsolutePath());
		return lines;
	}
	/**
	 * Leemos las lineas de un stream
	 * @param fileIn Stream a leer
	 * @return Lista con el contenido del fichero o null si ocurre algun error..
	 */
	public static List readLinesFromStream(final InputStream fileIn) {
		 // The stream is closed only on an IOException. After a successful read the caller still
		 // owns it and must close it.
		 List lines = null;

		StringBuffer buf = new StringBuffer();
		List words = new ArrayList();
		try {
			int c;
			char caracter;
			do {
				c = fileIn.read();
				caracter = (char)c;

				if ((caracter == '\n') || (caracter == '\r') || (c == -1)) {
					if (!StringUtils.isEmptyStringBuffer(buf)) {
						words.add(buf.toString());
					}
					buf.setLength(0);
				} else if (!Character.isWhitespace(caracter) && caracter != '\r' && caracter != '\n') {
					// Se descartan todos los espacios en blanco de la linea
					buf.append((char) c);
				}
			} while (c != -1);
		} catch (IOException ioExc) {
			try {
				fileIn.close();
			} catch (IOException ex) {
				ex.printStackTrace(System.out);
			}
			if (DEBUG) R01FLog.getLogger("r01f.util").info("Error al leer el fichero.");
			return null;
		}
		if (!words.isEmpty()) {
			lines = new ArrayList();
			Iterator itWords = words.iterator();
			while (itWords.hasNext()) {
				lines.add(itWords.next());
			}
		}
		if (DEBUG) R01FLog.getLogger("r01f.util").info("Leído CORRECTAMENTE el fichero.");
		return lines;
	}

		/**
		 * Devuelve una lista con los ficheros de un dir
		 * @param dirPath Path del directorio
		 * @param bRecursive si es true se analizan también los subdirectorios
		 * @param excludeDirs paths que se excluyen
		 * @return lista con ficheros o null si el directorio no existe.
		 */

		public  static List readDirFiles(final String dirPath,final boolean bRecursive,final List excludeDirs){
					 // Returns null when the folder does not exist. When it exists but is empty,
					 // the result is an empty list.
					 List	dirFiles = null;
					 File  f = new File(dirPath);
					 if (f.exists()) {
							dirFiles = new ArrayList() ;
							File[] files = f.listFiles();

							if (files!=null && files.length > 0) {
								 for (int i = 0; i< files.length; i++) {
									 // Exclusions are compared with File.getPath exactly, so
									 // entries must be written the same way the paths are built
									 // from dirPath.
									 if (excludeDirs != null && !excludeDirs.isEmpty() && excludeDirs.contains(files[i].getPath())) continue;
									// The entries returned are dirPath + separator + name, not
									// canonical paths.
									if (files[i].isFile()) dirFiles.add(dirPath+File.separator+files[i].getName());
										else if (bRecursive){
											// The subfolder exists, so the recursive call returns
											// a list and never null.
											dirFiles.addAll(FileUtils.readDirFiles(files[i].getPath(),bRecursive,excludeDirs));
										}
									}
							}
					 }
					 return dirFiles;
		}

	public static void main(String[] argv) {
		try {
			String[] splitedName = com.solmevo.r01f.file.FileUtils.splitFileNameAndExtension("a."); 
			R01FLog.to("r01f.test").fine(splitedName[0] + "-" + splitedName[1]);

			File srcFile = new File("d:/eAdmin/test/dirA/file.txt");
			File dstFile = new File("d:/eAdmin/test/dirB/file.txt");
			com.solmevo.r01f.file.FileUtils.copyFile(srcFile,dstFile);
		} catch (Throwable t) {
			R01FLog.to("r01f.test").fine(t.toString());
			t.printStackTrace(System.out);
		}
		System.exit(0);
	}
}
