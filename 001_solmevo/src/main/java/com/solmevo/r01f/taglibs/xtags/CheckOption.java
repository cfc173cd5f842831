package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;
import com.solmevo.r01f.util.StringUtils;

import javax.servlet.jsp.JspException;

/**
 * Tag de utilidad para facilitar la representación de elementos checkbox
 */
public class CheckOption
	 extends BaseXTagWithEvents {

	/////////////////////////////////////////////////////////////////////////////
	// - FIELDS
	/////////////////////////////////////////////////////////////////////////////	
	private static final long serialVersionUID = 4490652057352332416L;
	
	private String _value = null;
	private String _text = null;
	private boolean _checked = false;

	/////////////////////////////////////////////////////////////////////////////
	// - BUILDER
	/////////////////////////////////////////////////////////////////////////////
	public CheckOption(){
		// The tag type is set in the constructor rather than in release, so it survives pooling
		// resets.
		this._tagType = Constants.TAG_CHECKOPTION;
	}
	/////////////////////////////////////////////////////////////////////////////
	// - INTERFACE
	/////////////////////////////////////////////////////////////////////////////
    /**
	 * Returns the instance of the collected classes to their initial state.
	 */
	@Override
	public void release() {
		super.release();
		
		_value = null;
		_text = null;
		_checked = false;
	}
	/**
	 * Comienzo del Tag
	 */
	public int doStartTag() throws JspException {
		// id and name are forced to "element" on every start, before anything is written.
		setId("element");
		setName("element");	

		R01FLog.to("r01f.xTags").info(new StringBuilder("Abriendo XTAG:CheckOption '").append(_fullPathName).append("'").toString());
		// With HTML generation off nothing is written. doEndTag registers nothing for this tag.
		if (!_generateHTML) return SKIP_BODY;

		new StringBuffer();
		
		// Generamos el contenido del Tag
		ResponseUtils.write(pageContext, _composeTag());
		
		// Decidimos cómo tratamos el Body
		return SKIP_BODY;
	}
	/**
	 * Se encarga de preparar los atributos y eventos del Tag Input de tipo checkbox
	 * @return El código HTML generado
	 */
 	protected String _composeTag() {
		// Writes the checkbox followed by a hidden input whose id is _fullPathName + "TXT" and
		// which holds the option text. For example, path obj_opt gives id obj_optTXT. Both value
		// and text are escaped with the XTagConstants tables, and null becomes value="".
		StringBuffer sb = new StringBuffer();

		// Preparamos el checkbox
		sb.append("<input type=\"checkbox\"");
		sb.append(_prepareXTagAttrs());
 		sb.append(_prepareCommonAttrs());
 		sb.append(" value=\"" + ((_value == null) ? "" : StringUtils.filterChars(_value,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars)) + "\"");
		sb.append(_prepareNavigationAttrs());
		// Written as a bare attribute with no value.
		if( _checked ) sb.append(" checked");
		sb.append(_prepareStyles());
		sb.append(_prepareEventHandlers());
		sb.append("/>");
		
		// Guardamos el contenido textual de la opcion de lista (para obtener el texto de la opción)
		sb.append("<input type=\"hidden\" id=\"" + this._fullPathName + "TXT" + "\" value=\"" + 
				      ((_text == null) ? "" : StringUtils.filterChars(_text,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars)) + "\"/>");
		return sb.toString();
	}
	/**
	 * La opción puede ir con o sin contenido, pero el control del body se controla por nosotros mismos.
	 * No usamos la lógica por defecto del TagSupport
	 */
	public int doAfterBody() {
        return SKIP_BODY;	
	}
	/**
	 * Final del Tag
	 */
	public int doEndTag() {
		R01FLog.to("r01f.xTags").info(new StringBuilder("Cerrando XTAG:CheckOption '").append(_fullPathName).append("'").toString());
		return EVAL_PAGE;
	}
	
	public boolean getChecked() { return _checked; }
	public void setChecked(final boolean isChecked) { this._checked = isChecked; }

	public String getValue() { return _value == null ? "": _value; }
	public void setValue(final String value) { this._value = value; }
	
	public String getText() { return _text == null ? "" : _text; }
	public void setText(final String text) { this._text = text; }
}
