/*
 * Contract for searching one file, given by path, with a text search and a shared context map.
 */
package com.solmevo.r01f.textsearch;

import java.io.IOException;
import java.util.Map;

public interface FileTextSearch {
	@SuppressWarnings("rawtypes")
	public abstract void doSearch(Map context,
			  			  String srcFile,
						  TextSearch textSearch) throws IOException; 
}
