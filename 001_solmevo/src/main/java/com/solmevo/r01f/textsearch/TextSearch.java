/*
 * Contract for searching one character sequence with a shared context map and returning the found
 * text.
 */
package com.solmevo.r01f.textsearch;

import java.util.Map;

@SuppressWarnings("rawtypes")
public interface TextSearch {
	public CharSequence doSearch(final Map context,
					  			  final CharSequence origin);
}
