/*
 * Renders a date input as a text field and, unless disabled, adds a clickable calendar image whose
 * onclick calls showCalendar2 in the page's JavaScript. When JavaScript generation is on, the
 * field is also registered with its parent section. The date is held as three separate strings,
 * day, month and year, which setDate fills from a slash-separated value and getDate joins back
 * together. getValue and setValue simply delegate to those two methods, so the rendered value
 * stays empty until all three parts are set. The HTML is written in doStartTag and registration
 * happens in doEndTag.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.util.TagLibsUtils;
import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;

/**
 * Tag de utilidad para facilitar la representación de input text que apoya un calendario sencillo
 */
public class DateTag
     extends BaseXTagWithEvents {

	/////////////////////////////////////////////////////////////////////////////
	// - FIELDS
	/////////////////////////////////////////////////////////////////////////////	
	private static final long serialVersionUID = 1669285286322856581L;
	
	/**
	 * Read once when the class loads; the default calendar image path is built from it.
	 */
	private static String contenidosEJIE = XMLProperties.getProperty("r01f","uri/utilEjie/staticContent");
	
	// - Propiedades
	private String _type = null;
	private String _size = null;
	private String _day = null;
	private String _month = null;
	private String _year = null;
	private String _idioma = "cast";
	private String _calendarImage = contenidosEJIE + "/images/r01calendario.gif";
	private boolean _showYearNavigator = false;

	
	/////////////////////////////////////////////////////////////////////////////
	// - BUILDER
	/////////////////////////////////////////////////////////////////////////////
	public DateTag(){
		this._tagType = Constants.TAG_DATE;
	}
	/////////////////////////////////////////////////////////////////////////////
	// - INTERFACE
	/////////////////////////////////////////////////////////////////////////////
    @Override
	public void release() {
		_type = null;
		_size = null;
		_day = null;
		_month = null;
		_year = null;
		_idioma = "cast";
		_calendarImage = "/r01/images/r01calendario.gif";
		_showYearNavigator = false;
	}
	/**
	 * When _generateHTML is false nothing is written, though doEndTag can still register the tag;
	 * the body is always skipped.
	 */
	public int doStartTag() throws JspException {
		R01FLog.to("r01f.xTags").info(new StringBuilder("Abriendo XTAG:Date '").append(_fullPathName).append("'").toString());
	
		if (!_generateHTML) return SKIP_BODY;
		
		new StringBuffer();
		
		ResponseUtils.write(pageContext, _composeDateTag());
		return SKIP_BODY;
	}
	/**
	 * Se encarga de preparar los atributos y eventos del Tag Input de tipo text
	 * @return El código HTML generado
	 */
	private String _composeDateTag() {
		StringBuffer sb = new StringBuffer();
	
		// - El nombre de la sección padre
		ObjectTag parentObjXTag = (ObjectTag)findAncestorWithClass(this,ObjectTag.class);
		// findAncestorWithClass returns null outside an ObjectTag, and its result is dereferenced
		// here, so this tag must be nested inside an ObjectTag.
		String parentName = parentObjXTag._fullPathName;
		// Prefixes the field's full path with "anchr"; the result is used both as the <a> name and
		// as the first showCalendar2 argument.
		String anchorName = "anchr" + _fullPathName;
		
		sb.append("<input type=\"text\"");
		sb.append(_prepareXTagAttrs());		
 		sb.append(_prepareCommonAttrs());
 		// getValue yields "" rather than null when the date is incomplete, so the value attribute
 		// is then empty. Otherwise each character listed in XTagConstants.htmlToEscapeChars is
 		// replaced by its paired entity before output.
 		sb.append(" value=\"" + ((getValue() == null) ? "" : StringUtils.filterChars(getValue(),XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars)) + "\"");				
		sb.append(_prepareNavigationAttrs());
		sb.append(" maxlength=\"10\"");
		if( _size != null ) sb.append( " size=\"" + _size + "\"" );
		sb.append(_prepareStyles());
		sb.append(_prepareEventHandlers());
		sb.append("/>\n");
	
		// Only _disabled hides the calendar link; a readonly field still gets it.
		if (!_disabled){
			String js ="showCalendar2('" + anchorName + "','cast',gE(getParentSection(this,'" + parentName + "'),'" + this._fullPathName + "')," + String.valueOf(_showYearNavigator);
			// The initial day, month and year are appended only when all three are set, so the
			// call has either four or seven arguments.
			if (_day != null && _month != null && _year != null) js += "," + _day + "," + _month + "," + _year;
			js += ")";			
			// The script is passed through fixQuotations before being placed inside the
			// double-quoted onclick attribute.
			sb.append("<a name=\"" + anchorName + "\" onclick=\"JavaScript:" + TagLibsUtils.fixQuotations(js) +"\">\n");
		    sb.append("\t<img src=\"" + _calendarImage + "\" border=\"0\"/>\n");
			sb.append("</a>\n");
		}
		return sb.toString();
	}
	public int doEndTag() throws JspException {
		R01FLog.to("r01f.xTags").info(new StringBuilder("Cerrando XTAG:Date '").append(_fullPathName).append("'").toString());
		
		// Registration depends only on _generateJS, whether or not HTML was written in doStartTag.
		if (_generateJS) { 
			// Registramos el tag en la sección padre (Object)
			_registerChildTag();	
		}	
		return EVAL_PAGE;
	}
	public String getValue() { 
		return this.getDate();
	}
	public void setValue(final String x) { 
		this.setDate(x);
	}
	/**
	 * Returns "" if any part is missing; otherwise joins the parts with "/", so day "aa", month
	 * "bb" and year "cc" give "aa/bb/cc".
	 */
	public String getDate() {
		if( _day == null || _month == null || _year == null)
			return "";
		
		return _day + "/" + _month + "/" + _year;
	}
	/**
	 * A null argument is ignored and the previous parts stay as they were.
	 */
	public void setDate( String x ) {
		if( x == null)
			return;
		
		int i = 0;
		StringTokenizer stk = new StringTokenizer ( x, "/", false );
		// StringTokenizer drops empty tokens, so "aa//cc" has two tokens and is rejected. Any
		// count other than three leaves the current parts unchanged.
		if ( stk != null && stk.countTokens() != 3)
			return;
			
		// Tokens are assigned in order, first to _day, second to _month and third to _year; the
		// parts are not checked as numbers.
		while( stk.hasMoreTokens() ) {
			switch ( i ) {
				case 0:
					_day = stk.nextToken();
					break;
				case 1:
					_month = stk.nextToken();
					break;
				case 2:
					_year = stk.nextToken();
					break;
			}
			i++;
		}
	}
	public String getDay() { return _day; }
	public void setDay( final String x ) { this._day = x; }
	
	public String getMonth() { return _month; }
	public void setMonth( final String x ) { this._month = x; }
	
	public String getYear() { return _year; }
	public void setYear( final String x ) { this._year = x; }
	
	public String getSize() { return _size; }
	public void setSize( final String x){ this._size = x; }
		
	public String getIdioma() { return this._idioma; }
	public void setIdioma(final String x) { this._idioma = x; }
	
	public String getCalendarImage() { return this._calendarImage; }
	public void setCalendarImage(final String x){ this._calendarImage = x; }
	
	/**
	 * Sent to showCalendar2 as the literal true or false through String.valueOf.
	 */
	public boolean getShowYearNavigator() { return this._showYearNavigator; }
	public void setShowYearNavigator(final boolean x) { this._showYearNavigator = x; }
}
