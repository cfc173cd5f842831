/*
 * Regex-based TextSearch: doSearch returns the first capture group when the pattern matches the
 * whole input and has exactly one group, and reports that value to the event listener.
 */
package com.solmevo.r01f.textsearch;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("rawtypes")
public class PatternMatchSearch 
	 implements TextSearch {
	private String _textFinderRegExp = null;									
	
	private TextSearchEventListener _eventListener = null;
	
	private Map _context = null;
	public PatternMatchSearch() {
	}
	public PatternMatchSearch(final String textFinderRegExp,
						 	  final TextSearchEventListener eventListener) {
		this._textFinderRegExp = textFinderRegExp;
		_eventListener = eventListener;
	}
	@Override
	public CharSequence doSearch(final Map context,
				     			  final CharSequence charSeq) {
		// The no-argument constructor leaves the expression null, so such an instance always fails
		// here.
		if (_textFinderRegExp == null) throw new IllegalStateException("La expresion regular para buscar el texto es nula!!!");
		
		this._context = context;

		String patternStr = _textFinderRegExp;
		Pattern p = null;
	    Matcher m = null; 
	  
	    p = Pattern.compile(patternStr);
	    m = p.matcher(charSeq);
	    // Input `a href="x.html"` with pattern `a href="([^"]*)"` yields "x.html"; a partial
	    // match, or a pattern with two groups, yields null.
	    if (m.matches() && m.groupCount() == 1) {
	    	if (_eventListener != null) _eventListener.searchSuccess(_context,m.group(1));
	    	return m.group(1);
	    }
	    return null;
	}
}
