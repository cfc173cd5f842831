/*
 * Searches each file of a directory tree by acting as the listener of a DirectoryWalker. doReplace
 * stores the context, the text search and the file searcher in fields, then builds the walker with
 * itself as listener and steps it to the end. file() hands each file's canonical path to the
 * stored searcher, and the directory callbacks track indent depth and forward to the event
 * listener.
 */
package com.solmevo.r01f.textsearch;

import com.solmevo.r01f.file.DirectoryWalker;
import com.solmevo.r01f.file.DirectoryWalkerEventListener;
import com.solmevo.r01f.file.DirectoryWalkerLogger;
import com.solmevo.r01f.log.R01FLog;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class DirectoryTextSearch 
     implements DirectoryWalkerEventListener {
	private TextSearch _textSearch = null;
	private FileTextSearch _fileTextSearch = null;
	
	/**
	 * Nesting depth, used only for log indentation; entering raises it before logging and exiting
	 * lowers it after, so both lines of one directory share one indent.
	 */
	private int _ident = 0;
	private TextSearchEventListener _eventListener = null;
	private Map _context = null;
	public DirectoryTextSearch(final TextSearchEventListener eventListener) {
		_eventListener = eventListener;
	}
	@Override
	public void enteringDirectory(final File theDirectory) {
		_ident++;
		R01FLog.to("r01f.test").fine(_ident() + "[d] " + theDirectory.getName());
		if (_eventListener != null) _eventListener.enteringDirectory(_context,theDirectory.getName());
	}
	@Override
	public void exitingDirectory(final File theDirectory) {
		R01FLog.to("r01f.test").fine(_ident() + "[d] " + theDirectory.getName());
		_ident--;
		if (_eventListener != null) _eventListener.exitingDirectory(_context,theDirectory.getName());
	}
	@Override
	public void file(final File theFile) {
		try {
			R01FLog.to("r01f.test").fine("=====>" + theFile.getAbsolutePath());
			_fileTextSearch.doSearch(_context,theFile.getCanonicalPath(),_textSearch);			
		} catch (IOException ioEx) {
			// The exception is caught here, so one unreadable file does not make file() end
			// abnormally.
			ioEx.printStackTrace(System.out);
		}		
	}
	@SuppressWarnings("rawtypes")
	public void doReplace(final Map context,
					  	   final String fileName,
					  	   final String fileFilterExpr,
					       final TextSearch textSearch,
					       final FileTextSearch fileTextSearch) {
		this._context = context;
		this._textSearch = textSearch;
		this._fileTextSearch = fileTextSearch;
		
		DirectoryWalker dirWalk = null;
		if (fileFilterExpr != null) {
			FileFilter fileFilter = new FileFilter() {
								    			@Override
								    			public boolean accept(final File file) {
								    				// The expression is compiled on every call and must
								    				// match the whole absolute path: ".*\\.html" accepts
								    				// "/web/a.html", while "a\\.html" does not.
								    				Pattern p = Pattern.compile(fileFilterExpr,Pattern.CANON_EQ);
								    				Matcher m = p.matcher(file.getAbsolutePath());
								    				return m.matches();
			    								}
			    						};
			DirectoryWalkerLogger dirWalkLogger = new DirectoryWalkerLogger();
			dirWalk = new DirectoryWalker(fileName,this,fileFilter);
		} else {
			dirWalk = new DirectoryWalker(fileName,this);
		} 
		
		// The values from next() are ignored; the work is done in this object's callbacks.
		while (dirWalk.hasNext()) {
			dirWalk.next();
		}
	}

	private String _ident() {
		String outIdent = "";
		for (int i=0; i<_ident; i++) {
			outIdent = outIdent + "\t";
		}
		return outIdent;
	}
}
