/*
 * Rewrites one piece of text using a regular expression and a lookup table. doReplace requires the
 * whole input to match the expression; when the expression has exactly one capturing group, the
 * captured text is looked up in the table and, if present, passed with its mapped value to
 * StringUtils.replaceString on the input. The listener hears beforeCharReplace and charReplaced
 * only for matching input.
 */
package com.solmevo.r01f.replacer;

import com.solmevo.r01f.util.StringUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternMatchTableBasedCharReplacer
  implements CharSequenceReplacer {
//---------------------------------------------------------------------------------------------------------
//	ATRIBUTOS
//---------------------------------------------------------------------------------------------------------
/** String con el patron en sintaxis perlRegExp para los directivas a buscar*/
private String _textFinderRegExp = null;											
/** Tabla con los tags para mapear en la salida */
private Map _translateTable = null;
private ReplaceEventListener _eventListener = null;
private Map _context = null;
//---------------------------------------------------------------------------------------------------------
//	MANTENIMIENTO DE ESTADO
//---------------------------------------------------------------------------------------------------------
public PatternMatchTableBasedCharReplacer() { }
/**
 * The no-argument constructor leaves the expression and table null, so doReplace would throw
 * IllegalStateException.
 */
public PatternMatchTableBasedCharReplacer(String textFinderRegExp,
									  	  Map translateTable,
									  	  ReplaceEventListener eventListener) {
	_textFinderRegExp = textFinderRegExp;
	_translateTable = translateTable;
	_eventListener = eventListener;
}
//---------------------------------------------------------------------------------------------------------
//	INTERFAZ IMPLEMENTADO: CharSequenceReplacer
//---------------------------------------------------------------------------------------------------------
/* (non-Javadoc)
 * @see com.solmevo.r01f.replacer.CharSequenceReplacer#doReplace(java.util.Map, java.lang.CharSequence)
 */
public CharSequence doReplace(Map context,
							  CharSequence charSeq) {	
	if (_textFinderRegExp == null) throw new IllegalStateException("La expresion regular para buscar el texto a sustituir es nula!!!");
	if (_translateTable == null) throw new IllegalStateException("La tabla de mapeo de clases es nula!!!");
	
	_context = context;
	
	// The cast means the input must be a String; any other CharSequence raises ClassCastException.
	String outDirectiveText = new String((String)charSeq);
	String patternStr = _textFinderRegExp;
	
	Pattern p = null;
	Matcher m = null;
		
	// The pattern is compiled on every call.
	p = Pattern.compile(patternStr);
	m = p.matcher(outDirectiveText);
	
	// Example: expression "(\\w+)" with table {foo=bar} on "foo" gives "bar"; on "foo bar" nothing
	// matches, the text comes back unchanged and no event fires.
	if (m.matches()) {
		if (_eventListener != null) _eventListener.beforeCharReplace(_context,(String)charSeq);
		
		// With zero or several groups both events still fire but the text stays as it was.
		if (m.groupCount() == 1) {
			if (_translateTable.get(m.group(1)) != null)														
				outDirectiveText = StringUtils.replaceString(outDirectiveText,m.group(1),(String)_translateTable.get(m.group(1)));
		} // IF
	
		if (_eventListener != null) _eventListener.charReplaced(_context,(String)charSeq,outDirectiveText);
	}
	// When nothing was replaced this is an equal copy of the input.
	return outDirectiveText;
}
} // class
