package com.solmevo.r01f.replacer;

import com.solmevo.r01f.io.filters.DirectiveFilterReader;
import com.solmevo.r01f.io.filters.DirectiveListener;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Copies a file through a DirectiveFilterReader; text between the configured delimiters goes to
 * processDirective and is replaced by what the CharSequenceReplacer returns.
 */
public class FilteredFileReplacer
  implements DirectiveListener, FileReplacer {
//---------------------------------------------------------------------------------------------------------
//	ATRIBUTOS
//---------------------------------------------------------------------------------------------------------
private String _directiveBeginningDelimiter = null;		// p.ej. "["
private String _directiveEndingDelimiter = null;		// p.ej. "]"
private CharSequenceReplacer _charReplacer = null;
private ReplaceEventListener _eventListener = null;
private Map _context = null;
//---------------------------------------------------------------------------------------------------------
//	MANTENIMIENTO DEL ESTADO
//---------------------------------------------------------------------------------------------------------
public FilteredFileReplacer(String beginningDelimiter,String endingDelimiter) {
	_directiveBeginningDelimiter = beginningDelimiter;
	_directiveEndingDelimiter = endingDelimiter;
}
public FilteredFileReplacer(String beginningDelimiter,String endingDelimiter,ReplaceEventListener eventListener) {
	this(beginningDelimiter,endingDelimiter);
	_eventListener = eventListener;
}
//---------------------------------------------------------------------------------------------------------
//	DirectiveListener HANDLING
//---------------------------------------------------------------------------------------------------------
/* (non-Javadoc)
 * @see com.solmevo.r01f.io.filters.DirectiveListener#processDirective(java.lang.String, long)
 */
public char[] processDirective(String directiveText, long index) throws IOException {
	// The char replacer is only set inside doReplace, so a directive processed before any
	// doReplace call fails here.
	if (_charReplacer == null) throw new IOException("La clase de remplazado de texto es nula!!!");
	
	// The result is cast to String, so the CharSequenceReplacer must return a String.
	String outDirectiveText = (String)_charReplacer.doReplace(_context,directiveText);
	return outDirectiveText.toCharArray();
}
//---------------------------------------------------------------------------------------------------------
//	INTERFAZ IMPLEMENTADO
//---------------------------------------------------------------------------------------------------------
/**
 * Realiza la sustitucion a nivel de caracter
 * @param [String] srcFile ruta del fichero de origen
 * @param [String] destFile ruta del fichero de destino
 * @param [CharSequenceReplacer] charReplacer replacer de texto
 * @throws IOException si se produce algun error
 */
public void doReplace(Map context,
					  String srcFile,String destFile,
					  CharSequenceReplacer charReplacer) throws IOException {
	FileReader reader = null;
	DirectiveFilterReader fileFilterReader = null;
	Writer os = null;
	
	try {		
		// Context and replacer go into fields because processDirective is called back without
		// them.
		_context = context;
		if (_eventListener != null) _eventListener.beforeFileReplace(_context,srcFile);
		
		_charReplacer = charReplacer;		
		reader = new FileReader(srcFile);
		if (reader == null) throw new IOException("No se ha podido abrir el fichero origen!!!\r\n");
		
		fileFilterReader = new DirectiveFilterReader(reader);		
		fileFilterReader.addListener(this,
									 _directiveBeginningDelimiter,_directiveEndingDelimiter);
		// FileWriter truncates an existing destination, so srcFile and destFile must be
		// different files. It writes with the same platform charset FileReader reads with.
		os = new FileWriter(new File(destFile));
		if (os == null) throw new IOException("No se ha podido abrir el fichero destino!!!\r\n");
		
		int c = 0;
		do {
			c = fileFilterReader.read();
			// Copying stops at the first value read that is not positive, which covers -1 at the
			// end of input.
			if (c > 0) os.write(c);
		} while(c > 0);
		
		// Fires only when the whole copy ends without an exception, whereas beforeFileReplace
		// fires even if the copy then fails.
		if (_eventListener != null) _eventListener.fileReplaced(_context,srcFile);
		
	} finally {
		// Runs on failure too; the output is flushed before it is closed.
		if (fileFilterReader != null) fileFilterReader.close();
		if (reader != null) reader.close();
		if (os != null) {
			os.flush();
			os.close();
		} // if
	} // try-finally
}
} // class
