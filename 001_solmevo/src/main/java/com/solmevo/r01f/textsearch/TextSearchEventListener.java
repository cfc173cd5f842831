/*
 * Callbacks for search matches and for the start and end of each file and directory, each given
 * the shared context map.
 */
package com.solmevo.r01f.textsearch;

import java.util.Map;

@SuppressWarnings("rawtypes")
public interface TextSearchEventListener {
	public void searchSuccess(Map context,String url);
	
	public void beforeFileProcesed(final Map context,final String fileName);
	public void fileProcesed(final Map context,final String fileName);
	
	public void enteringDirectory(final Map context,final String dirName);
	public void exitingDirectory(final Map context,final String dirName);
}
