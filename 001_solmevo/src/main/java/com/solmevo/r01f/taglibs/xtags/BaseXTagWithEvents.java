/*
 * Holds the navigation, event-handler, style and title attributes shared by form-element tags and
 * turns them into HTML attribute text. Subclasses build their element markup by appending the
 * strings returned by the _prepare methods. Each of those methods emits a leading-space
 * name="value" pair for every field that is set, and returns an empty string when none is. The
 * event-handler and style setters pass the value through TagLibsUtils.fixQuotations, while title,
 * accesskey, tabindex and styleClass are stored as given. release puts every field back to its
 * declared default so that a reused tag instance starts clean.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.taglibs.util.TagLibsUtils;

public abstract class BaseXTagWithEvents
	    extends BaseXTag {

	/////////////////////////////////////////////////////////////////////////////
	// - FIELDS
	/////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 6802338239923003304L;

	// - Atributos de navegacion
	protected String _accesskey = null;
	/**
	 * Kept as a String and written verbatim, so no numeric check is made; null means the attribute
	 * is omitted.
	 */
	protected String _tabindex = null;

	// - Atributos de eventos
	protected String _onclick = null;
	protected String _ondblclick = null;
	protected String _onmouseover = null;
	protected String _onmouseout = null;
	protected String _onmousemove = null;
	protected String _onmousedown = null;
	protected String _onmouseup = null;
	protected String _onkeydown = null;
	protected String _onkeyup = null;
	protected String _onkeypress = null;
	protected String _onselect = null;
	protected String _onchange = null;
	protected String _onblur = null;
	protected String _onfocus = null;

	// - Relacionados con las clases de estilo
	protected boolean _disabled = false;
	/**
	 * Both boolean flags are emitted by _prepareEventHandlers rather than _prepareStyles, and only
	 * when true, as disabled="disabled" and readonly="readonly".
	 */
	protected boolean _readonly = false;
	/**
	 * Set through setStyle, so the stored text is the fixQuotations result rather than the raw
	 * attribute value.
	 */
	protected String _style = null;
	protected String _styleClass = null;

	// - Aparicion
	protected String _title = null;
	
	/////////////////////////////////////////////////////////////////////////////
	// - INTERFACE
	/////////////////////////////////////////////////////////////////////////////
    /**
	 * Returns the instance of the collected classes to their initial state.
	 */
	@Override
	public void release() {
		// Resets the base-class state before this class's own fields. The values assigned below
		// match the field initializers, so a reused instance renders the same as a fresh one.
		super.release();
		
		// - Atributos de navegacion
		_accesskey = null;
		_tabindex = null;
		
		// - Atributos de eventos
		_onclick = null;
		_ondblclick = null;
		_onmouseover = null;
		_onmouseout = null;
		_onmousemove = null;
		_onmousedown = null;
		_onmouseup = null;
		_onkeydown = null;
		_onkeyup = null;
		_onkeypress = null;		
		_onselect = null;
		_onchange = null;
		_onblur = null;
		_onfocus = null;

		// - Relacionados con las clases de estilo
		_disabled = false;
		_readonly = false;
		_style = null;
		_styleClass = null;
		
		// - Aparicion
		_title = null;
	}
	/**
	 * Returns only the title attribute; with _title null the result is the empty string, so
	 * callers can append it unconditionally.
	 */
	protected String _prepareCommonAttrs() {
		StringBuffer commonAttrs = new StringBuffer();
		if (_title != null) commonAttrs.append( " title=\"" + _title + "\"" );
		return commonAttrs.toString();
	}
	/**
	 * Emits accesskey before tabindex and skips either one when it is null. Example: _accesskey
	 * "s" with _tabindex null gives ' accesskey="s"'.
	 */
	protected String _prepareNavigationAttrs() {
		StringBuffer accessAttrs = new StringBuffer();
		if (_accesskey != null) accessAttrs.append(" accesskey=\"" + _accesskey + "\"");
		if (_tabindex != null) accessAttrs.append(" tabindex=\"" + _tabindex + "\"");
		return accessAttrs.toString();
	}
	/**
	 * style comes before class, and both values are inserted between double quotes exactly as
	 * stored.
	 */
	protected String _prepareStyles() {
		StringBuffer styles = new StringBuffer();
		if (_style != null) styles.append(" style=\"" + _style + "\"");
		if (_styleClass != null) styles.append(" class=\"" + _styleClass + "\"");
		return styles.toString();
	}
	/**
	 * Appends each non-null handler in a fixed order, followed by the disabled and readonly flags.
	 * Example: _onclick "go()", _onblur "chk()" and _disabled true yield ' onclick="go()"
	 * onblur="chk()" disabled="disabled"'. An empty-string handler is not null, so it still
	 * produces an attribute with an empty value.
	 */
	protected String _prepareEventHandlers() {
		StringBuffer handlers = new StringBuffer();
		if (_onclick != null) handlers.append(" onclick=\"" + _onclick + "\"");
		if (_ondblclick != null) handlers.append(" ondblclick=\"" + _ondblclick + "\"" );
		if (_onmouseover != null) handlers.append(" onmouseover=\"" + _onmouseover + "\"" );
		if (_onmouseout != null) handlers.append(" onmouseout=\"" + _onmouseout + "\"" );
		if (_onmousemove != null) handlers.append(" onmousemove=\"" + _onmousemove + "\"" );
		if (_onmousedown != null) handlers.append(" onmousedown=\"" + _onmousedown + "\"" );
		if (_onmouseup != null) handlers.append(" onmouseup=\"" + _onmouseup + "\"" );
		if (_onkeydown != null) handlers.append(" onkeydown=\"" + _onkeydown + "\"");
		if (_onkeyup != null) handlers.append(" onkeyup=\"" + _onkeyup + "\"");
		if (_onkeypress != null) handlers.append(" onkeypress=\"" + _onkeypress + "\"");
		if (_onselect != null) handlers.append(" onselect=\"" + _onselect + "\"");
		if (_onchange != null) handlers.append(" onchange=\"" + _onchange + "\"");
		if (_onblur != null) handlers.append(" onblur=\"" + _onblur + "\"");
		if (_onfocus != null) handlers.append(" onfocus=\"" + _onfocus + "\"");
		if (_disabled) handlers.append(" disabled=\"disabled\"");
		if (_readonly) handlers.append(" readonly=\"readonly\"");
		return handlers.toString();
	}
	
	
	/**
	 * Plain accessors; the boolean flags are not converted in either direction.
	 */
	public void setDisabled(final boolean x) { this._disabled = x; }
	public boolean getDisabled() { return this._disabled; }
	
	public void setReadonly(final boolean x) { this._readonly = x; }
	public boolean getReadonly() { return this._readonly; }
	
	/**
	 * The stored style is the fixQuotations result, so getStyle returns the processed text rather
	 * than the caller's input.
	 */
	public void setStyle(final String x){
		this._style = TagLibsUtils.fixQuotations(x);
	}
	public String getStyle(){
		return this._style;
	}
	
	/**
	 * Unlike setStyle, the class name is stored unchanged.
	 */
	public void setStyleClass(final String x) { this._styleClass = x; }
	public String getStyleClass() { return this._styleClass; }
	
	public String getTitle() {
		return this._title;
	}
	/**
	 * Stored unchanged and later written straight into title="..." by _prepareCommonAttrs.
	 */
	public void setTitle(final String x) {
		this._title = x;
	}
	
	/**
	 * Permite indicar una tecla con la que se pueda transladar el foco al 
	 * elemento mediante la combinación Alt + "Caracter" del teclado
	 * @param x
	 */
	public void setAccesskey(final String x) {
		// Stored without checks; any non-null value, even an empty one, is emitted by
		// _prepareNavigationAttrs.
		this._accesskey = x;
	}
	public String getAccesskey(){
		return this._accesskey;
	}
	
	/**
	 * Permite definir el orden de tabulación de los elementos de un formulario
	 * @param x
	 */
	public void setTabindex(final String x) {
		this._tabindex = x;
	}
	public String getTabindex() {
		 return this._tabindex;
	}

	/**
	 * Each event setter from here on stores the fixQuotations result of its argument, and the
	 * matching getter returns that processed value.
	 */
	public void setOnclick(final String x) {
		this._onclick = TagLibsUtils.fixQuotations(x);
	}
	public String getOnclick() {
		return this._onclick;
	}

	public void setOndblclick(final String x) {
		this._ondblclick = TagLibsUtils.fixQuotations(x);
	}
	public String getOndblclick() {
		 return this._ondblclick;
	}

	public void setOnmousedown(final String x) {
		this._onmousedown = TagLibsUtils.fixQuotations(x);
	}
	public String getOnmousedown() {
		return this._onmousedown;
	}
	
	public void setOnmouseup(final String x) {
		this._onmouseup = TagLibsUtils.fixQuotations(x);
	}
	public String getOnmouseup() {
		return this._onmouseup;
	}
	
	public void setOnmousemove(final String x) {
		this._onmousemove = TagLibsUtils.fixQuotations(x);
	}
	public String getOnmousemove() {
		return this._onmousemove;
	}

	public void setOnmouseover(final String x) {
		this._onmouseover = TagLibsUtils.fixQuotations(x);
	}
	public String getOnmouseover() {
		return this._onmouseover;
	}

	public void setOnmouseout(final String x) {
		this._onmouseout = TagLibsUtils.fixQuotations(x);
	}
	public String getOnmouseout() {
		return this._onmouseout;
	}

	public void setOnkeydown(final String x) {
		this._onkeydown = TagLibsUtils.fixQuotations(x);
	}
	public String getOnkeydown() {
		return this._onkeydown;
	}

	public void setOnkeyup(final String x) {
		this._onkeyup = TagLibsUtils.fixQuotations(x);
	}
	public String getOnkeyup() {
		return this._onkeyup;
	}

	public void setOnkeypress(final String x) {
		this._onkeypress = TagLibsUtils.fixQuotations(x);
	}
	public String getOnkeypress() {
		return this._onkeypress;
	}

	public void setOnchange(final String x) {
		this._onchange = TagLibsUtils.fixQuotations(x);
	}
	public String getOnchange() {
		 return this._onchange;
	}

	public void setOnselect(final String x) {
		this._onselect = TagLibsUtils.fixQuotations(x);
	}
	public String getOnselect() {
		return this._onselect;
	}

	public void setOnblur(final String x) {
		this._onblur = TagLibsUtils.fixQuotations(x);
	}
	public String getOnblur() {
		return this._onblur;
	}

	public void setOnfocus(final String x) {
		this._onfocus = TagLibsUtils.fixQuotations(x);
	}
	public String getOnfocus() {
		return this._onfocus;
	}

}
