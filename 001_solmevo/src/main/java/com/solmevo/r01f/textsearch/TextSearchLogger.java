/*
 * Event listener that logs only matches; the file and directory callbacks do nothing. Each match
 * line holds the current file path with separators turned into '|', then the path itself, then the
 * match.
 */
package com.solmevo.r01f.textsearch;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.log.SimpleLogger;

import java.util.Map;

@SuppressWarnings("rawtypes")
public class TextSearchLogger
	 implements TextSearchEventListener  {
	private SimpleLogger _logger = null;
	private static char _fileSeparator = System.getProperty("file.separator").charAt(0);
	public TextSearchLogger() {
	}
	public TextSearchLogger(final SimpleLogger logger) {
		this._logger = logger;
	}
	@Override
	public void searchSuccess(final Map context,final String url) {
		String msg = "";
		String fileName = (String)context.get("currentFile");
		// On Unix "/web/a.html" becomes "|web|a.html", so a match "x.html" logs
		// "|web|a.html|/web/a.html|x.html".
		String filePath = fileName != null ? fileName.replace(_fileSeparator,'|') : null;
		msg = (filePath == null ? "null" : filePath)
			+ "|" + (fileName == null ? "null" : fileName)
			+ "|" + url;
		// Without a SimpleLogger the line goes to the "r01f.test" log instead.
		if (_logger != null) {
			this._logger.writeln(msg);
		} else {
			R01FLog.to("r01f.test").fine(msg);
		}
	}
	@Override
	public void beforeFileProcesed(final Map context,final String fileName) {
	}
	@Override
	public void fileProcesed(final Map context,final String fileName) {
	}
	@Override
	public void enteringDirectory(final Map context,final String dirName) {
	}
	@Override
	public void exitingDirectory(final Map context,final String dirName) {
	}
}
