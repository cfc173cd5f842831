/*
 * Searches the directives of one file. doSearch records the file in the context as "currentFile",
 * wraps a FileReader in a DirectiveFilterReader registered with this object and the two
 * delimiters, and drains it. Each processDirective callback runs the stored TextSearch on the
 * directive text. Context and search are kept in fields between those calls, so processDirective
 * works only during a doSearch.
 */
package com.solmevo.r01f.textsearch;

import com.solmevo.r01f.io.filters.DirectiveFilterReader;
import com.solmevo.r01f.io.filters.DirectiveListener;

import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

@SuppressWarnings("unchecked")
public class FilteredFileTextSearch
     implements DirectiveListener,
		  		FileTextSearch	{
	private String _directiveBeginningDelimiter = null;
	private String _directiveEndingDelimiter = null;
	
	private TextSearch _textSearch = null;
	
	private TextSearchEventListener _eventListener = null;
	private Map _context = null;
	public FilteredFileTextSearch(final String beginningDelimiter,final String endingDelimiter) {
		this._directiveBeginningDelimiter = beginningDelimiter;
		this._directiveEndingDelimiter = endingDelimiter;
	}
	public FilteredFileTextSearch(final String beginningDelimiter,
							  	  final String endingDelimiter,
							  	  final TextSearchEventListener eventListener) {
		this(beginningDelimiter,endingDelimiter);
		_eventListener = eventListener;
	}
	@Override
	public char[] processDirective(final String directiveText,
							   	   final long directivePosition) {
		_textSearch.doSearch(_context,directiveText);
		return null;
	}
	@Override
	public void doSearch(final Map context,
			  		 final String srcFile,
			  		 final TextSearch textSearch) throws IOException {
		FileReader reader = null;
		DirectiveFilterReader fileFilterReader = null;
		try {
			_context = context;
			_textSearch = textSearch;
			
			// The map must be non-null and writable; TextSearchLogger reads this key to tell which
			// file a match came from.
			_context.put("currentFile",srcFile);
			if (_eventListener != null) _eventListener.beforeFileProcesed(_context,srcFile);
			
			reader = new FileReader(srcFile);
			if (reader == null) throw new IOException("No se ha podido abrir el fichero origen!!!\r\n");
			
			fileFilterReader = new DirectiveFilterReader(reader);
			fileFilterReader.addListener(this,_directiveBeginningDelimiter,_directiveEndingDelimiter);
	
			// Reading through the filter fires processDirective for each directive found
			int c = 0;
			// The characters read are discarded; the loop only drains the reader until read()
			// returns a value that is not positive.
			do {
				c = fileFilterReader.read();
			} while (c > 0);
			
			if (_eventListener != null) _eventListener.fileProcesed(_context,srcFile);
		}
		finally {
			if (fileFilterReader != null) fileFilterReader.close();
			if (reader != null) reader.close();
		}
	}
}
