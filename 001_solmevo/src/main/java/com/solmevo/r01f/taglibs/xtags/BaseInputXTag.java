package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;
import com.solmevo.r01f.util.StringUtils;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Tag base para un elemento del tipo <input></input>
 */
public abstract class BaseInputXTag 
	     extends BaseXTagWithEvents {

	/**
	 * 
	 */
	private static final long serialVersionUID = -4165134423849114031L;
	/**
	 * Tipo del input HTML (atributo type)
	 */
	protected String _type = null;
	/**
	 * Texto del XTag
	 */
	protected String _value = null;

	// TODO Comprobar si se puede quitar...	
	protected String _cols = null;
	// TODO Comprobar si se puede quitar... 
	protected String _rows = null;
	
	/**
	 * Longitud máxima del TAG
	 */
	protected String _maxlength = null;

	
	/**
	 * Libera los recursos
	 */
	public void release () {
		// Clears the input-specific fields so a reused tag instance does not carry them into its
		// next use.
		super.release ();

		// TODO Comprobar si se puede quitar...
		_cols = null;
		// TODO Comprobar si se puede quitar...
		_rows = null;
		
		_maxlength = null;

		_value = null;
	}

	/**
	 * Cuando el tag es abierto por el motor de JSP
	 */
	public int doStartTag() throws JspException {
		R01FLog.to("r01f.xTags").info("Abriendo XTAG:Input '" + _fullPathName + "'");
		// With HTML generation off nothing is written and the body is skipped. doEndTag still
		// registers the child when JS generation is on.
		if (!_generateHTML) return Tag.SKIP_BODY;
		
		int retValue = BodyTag.EVAL_BODY_BUFFERED; 
		StringBuffer outTag = new StringBuffer();
		 
		// Types 20, 22 and 23 render as <input> and 21 as an opening <textarea>. Any other type
		// writes nothing here but still buffers the body.
		switch(_tagType) {
			// tipos que se pintan como <input>
			case 20:
			case 22:
			case 23:
				ResponseUtils.write(pageContext,this._composeInputTag());
				retValue =  BodyTag.EVAL_BODY_BUFFERED;
				break;
			// textarea
			case 21:
				ResponseUtils.write(pageContext,this._composeTextAreaTag());
				retValue =  BodyTag.EVAL_BODY_BUFFERED;
				break;
		}
		
		return retValue;
	}

	/**
	 * Devuelve un String con la salida HTML y los atributos comunes de un tag
	 */
	protected String _composeInputTag() {
		StringBuffer sb = new StringBuffer();
		sb.append("<input type=\"" + _type + "\"");

		sb.append(this._prepareXTagAttrs ());
		
		sb.append(this._prepareCommonAttrs ());

		// Only the value is escaped with the XTagConstants tables, and null renders as value="".
		// _type, _maxlength and _cols are written as given.
		sb.append(" value=\"" + (_value == null?"":StringUtils.filterChars (_value,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars)) + "\"");
		
		sb.append(this._prepareNavigationAttrs ());

		// Only type 20 gets maxlength and size. Size comes from _cols, which setSize also writes.
		if (_tagType == 20) {
			if (_maxlength != null)
				sb.append(" maxlength=\"" + _maxlength + "\"");
			if (_cols != null)
				sb.append(" size=\"" + _cols + "\"");
		}

		_type.equalsIgnoreCase("file");
		
		sb.append(this._prepareStyles ());
		sb.append(this._prepareEventHandlers ());

		sb.append ("/>");
		return sb.toString ();
	}

	/**
	 * Devuelve un String con la salida HTML y los atributos comunes de un textarea
	 * @return Apertura del tag textarea
	 */
	protected String _composeTextAreaTag() {
		StringBuffer sb = new StringBuffer();
		sb.append("<textarea");
		
		sb.append(this._prepareXTagAttrs ());
		sb.append(this._prepareCommonAttrs ());
		sb.append(this._prepareNavigationAttrs ());

		if (_cols != null)
			sb.append(" cols=\"" + _cols + "\"");
		if (_rows != null)
			sb.append(" rows=\"" + _rows + "\"");
			
		sb.append(this._prepareStyles ());
		sb.append(this._prepareEventHandlers ());
		
		// The textarea is left open: doAfterBody writes its content and doEndTag writes the
		// closing tag.
		sb.append(">");
		return sb.toString ();
	}
	
	/**
	 * Procesa el body del tag
	 */
	public int doAfterBody() throws JspException {
		try {
			BodyContent currBodyContent = null;
			String bodyStr = null;
			JspWriter out = null;
			int retCode = SKIP_BODY;
			
			// Input types return SKIP_BODY without writing the buffered body, so any body they
			// have is discarded.
			switch (_tagType) {
				case 20:
				case 22:
				case 23:
					retCode = SKIP_BODY;
					break;
			
				// For a textarea the body text is followed by _value, and the whole result is
				// HTML-escaped before being written.
				case 21:
					currBodyContent = getBodyContent();
					bodyStr = currBodyContent.getString();
					
					if (_value != null) {
						bodyStr = bodyStr + _value;
					}
					bodyStr = StringUtils.filterChars(bodyStr,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars);
					out = bodyContent.getEnclosingWriter();
					
					out.println(bodyStr);
					
					// Se realiza la copia del cuerpo al WritterObject si no no se escribe en el jspWritter.
					bodyContent.writeOut(pageContext.getOut());		
					
					retCode = SKIP_BODY;
					break;
			}

			return retCode;
		} catch (IOException ioEx) {
			throw new JspTagException("Error al escribir el cuerpo de un tag: " + ioEx.getMessage());
		}
	}
	
	/**
	 * Cuando el tag es cerrado por el motor de JSP
	 * @return int Valor que indica que el tag ha sido cerrado
	 */
	public int doEndTag() throws JspException {
		R01FLog.to("r01f.xTags").info("Cerrando XTAG:Input '" + _fullPathName + "'");
		
		// Registration runs before the HTML check so tags with _generateHTML off are still
		// registered with their parent.
		if (_generateJS) 
			this._registerChildTag ();

		if (!_generateHTML) return Tag.EVAL_PAGE;

		switch(_tagType) {
			case 20:
			case 22:
			case 23:
				// Nada
				break;
			case 21:
				// Without a body doAfterBody does not run, so the value is written here
				if (bodyContent == null && _value != null)
					ResponseUtils.write(pageContext,StringUtils.filterChars(_value,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars));
				ResponseUtils.write(pageContext,"</textarea>");
				bodyContent = null;		// the container reuses the tag
				break;
		}
		return Tag.EVAL_PAGE;
	}

	
	/**
	 * Devuelve el número de columnas
	 * @return Número de columnas
	 */
	public String getCols() {
		return _cols;
	}
	/**
	 * Establece el número de columnas
	 * @param cols Número de columnas
	 * @return void
	 */
	public void setCols(String cols) {
		_cols = cols;
	}
	/**
	 * Devuelve el número de filas
	 * @return Número de filas
	 */public String getRows() {
		return _rows;
	}
	/**
	 * Establece el número de filas
	 * @param rows Número de filas
	 * @return void
	 */
	public void setRows(String rows) {
		_rows = rows;
	}
	/**
	 * Devuelve el número de columnas
	 * @return Número de columnas
	 */
	public String getSize() {
		// size is an alias of cols: both accessors read and write _cols.
		return this.getCols ();
	}
	/**
	 * Establece el número de columnas
	 * @param size Número de columnas
	 * @return void
	 */
	public void setSize(String size) {
		this.setCols (size);
	}
	/**
	 * Devuelve la longitud máxima
	 * @return Longitud máxima
	 */
	public String getMaxlength() {
		return _maxlength;
	}
	/**
	 * Establece la longitud máxima
	 * @param maxlength Longitud máxima
	 * @return void
	 */
	public void setMaxlength(String maxlength) {
		_maxlength = maxlength;
	}
	/**
	 * Devuelve el valor
	 * @return Valor
	 */
	public String getValue() {
		// A null value is reported as "", while the field itself stays null.
		if (_value == null) return "";
		return _value;
	}
	/**
	 * Establece el valor
	 * @param value Valor
	 */
	public void setValue(String value) {
		_value = value;
	}
}
