/*
 * Walks a directory tree and rewrites each visited file in place through a FileReplacer: the file
 * is first renamed with a ".bak" suffix, then the file replacer reads that backup and writes the
 * result back to the original path. doReplace stores the context, char replacer and file replacer
 * in fields, hands this object to a DirectoryWalker as its listener and drives the walk with
 * hasNext/next, so the callbacks below rely on those fields being set first. A stack of directory
 * names is kept in the shared context map under "dirStack", and _ident tracks the depth for log
 * indentation.
 */
package com.solmevo.r01f.replacer;

import com.solmevo.r01f.file.DirectoryWalker;
import com.solmevo.r01f.file.DirectoryWalkerEventListener;
import com.solmevo.r01f.file.FileUtils;
import com.solmevo.r01f.log.R01FLog;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DirectoryReplacer
  implements DirectoryWalkerEventListener {
//---------------------------------------------------------------------------------------------------------
//	ATRIBUTOS
//---------------------------------------------------------------------------------------------------------
private CharSequenceReplacer _charReplacer = null;
/**
 * Set by doReplace; file() uses it to rebuild each original from its backup.
 */
private FileReplacer _fileReplacer = null;
/**
 * Current nesting depth: raised on entering and lowered on exiting a directory, then turned into
 * that many tabs by _ident().
 */
private int _ident = 0;
private ReplaceEventListener _eventListener = null;
/**
 * The caller's map, passed on to the file replacer and event listener; null until doReplace runs,
 * so callbacks before that fail.
 */
private Map _context = null;
//---------------------------------------------------------------------------------------------------------
//	MANTENIMIENTO DEL ESTADO
//---------------------------------------------------------------------------------------------------------
public DirectoryReplacer(ReplaceEventListener eventListener) {
	_eventListener = eventListener;
}
//---------------------------------------------------------------------------------------------------------
//	DirectoryWalkerListener
//---------------------------------------------------------------------------------------------------------
/* (non-Javadoc)
 * @see com.solmevo.r01f.file.DirectoryWalkerEventListener#enteringDirectory(java.io.File)
 */
public void enteringDirectory(File theDirectory) {
	// The stack is created on the first directory only, so a context map reused for another run
	// keeps the stack it already has.
	if (_context.get("dirStack") == null) _context.put("dirStack",new Stack());
	Stack dirStack = (Stack)_context.get("dirStack");		
	// Each push here is matched by the pop in exitingDirectory, so the stack top is always the
	// current directory's name.
	dirStack.push(theDirectory.getName());
	_ident++;
	// At depth 2 the line reads two tabs, then "[d] name".
	R01FLog.to("r01f.test").fine(_ident() + "[d] " + theDirectory.getName());	
	if (_eventListener != null) _eventListener.directoryEntering(_context,theDirectory.getName());
}
/* (non-Javadoc)
 * @see com.solmevo.r01f.file.DirectoryWalkerEventListener#exitingDirectory(java.io.File)
 */
public void exitingDirectory(File theDirectory) {
	Stack dirStack = (Stack)_context.get("dirStack");
	// Stack.pop throws EmptyStackException if an exit arrives without a matching enter.
	dirStack.pop();
	_ident--;
	if (_eventListener != null) _eventListener.directoryExiting(_context,theDirectory.getName());
}
/* (non-Javadoc)
 * @see com.solmevo.r01f.file.DirectoryWalkerEventListener#file(java.io.File)
 */
public void file(File theFile) {
	try {
		String originalFileName = theFile.getCanonicalPath();
		// For "/data/a.xml" the backup becomes "/data/a.xml.bak".
		String modifiedFileName = theFile.getCanonicalPath() + ".bak";		
		// El original se renombra a .bak y se reescribe el fichero original a partir de el
		FileUtils.renameFile(originalFileName,modifiedFileName);
		// Source is the backup and destination the original path, so the writer never truncates
		// the file it is reading; the .bak file is left on disk.
		_fileReplacer.doReplace(_context,modifiedFileName,originalFileName,_charReplacer);
		
	} catch (IOException ioEx) {
		// The error is printed and swallowed, so the walk continues with the next file.
		ioEx.printStackTrace(System.out);
	} // try-catch
}
//---------------------------------------------------------------------------------------------------------
//	INTERFAZ IMPLEMENTADO
//---------------------------------------------------------------------------------------------------------
/**
 * Realiza la sustitucion recorriendo un directorio.
 * @param [String] fileFilterExpr expresion regular para filtrar los ficheros de un directorio
 */
public void doReplace(Map context,
					  String dir,String fileFilterExpr,
					  CharSequenceReplacer charReplacer,FileReplacer fileReplacer) {
	_context = context;
	_charReplacer = charReplacer;	
	_fileReplacer = fileReplacer;
	
	DirectoryWalker dirWalk = null;
	
	// Crear el walker
	if (fileFilterExpr != null) {
		// The whole file name must match, not a part of it: ".*\\.xml" accepts "a.xml" but not
		// "a.xml.bak". The pattern is compiled again for every file checked.
		FileFilter fileFilter = new FileFilter() {
									public boolean accept(File file) {
										Pattern p = Pattern.compile(fileFilterExpr, Pattern.CANON_EQ);
										Matcher m = p.matcher(file.getName());
										return m.matches();
									} // accept()
								};
		dirWalk = new DirectoryWalker(dir,this,fileFilter);
	} else {
		dirWalk = new DirectoryWalker(dir,this);
	} // if
	
	// The return value of next() is ignored; all the work happens in the listener callbacks made
	// during the walk.
	while(dirWalk.hasNext()) {
		dirWalk.next();
	} // while
}
//---------------------------------------------------------------------------------------------------------
//	METODOS INTERNOS
//---------------------------------------------------------------------------------------------------------
private String _ident() {
	String outIdent = "";
	for (int i=0;i<_ident;i++)
		outIdent += "\t";
	return outIdent;
}
} // class
