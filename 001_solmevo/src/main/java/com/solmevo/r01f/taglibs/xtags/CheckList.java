package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.xtags.objects.XTag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

/**
 * Tag de utilidad para facilitar la representación de elementos que agrupan tipo checkbox
 */
public class CheckList
	 extends BaseXTag {

	/////////////////////////////////////////////////////////////////////////////
	// - FIELDS
	/////////////////////////////////////////////////////////////////////////////	
	private static final long serialVersionUID = 6119875286571410086L;
	
	// - Relacionados con la estructura del XML
	private String _childXMLElemName;
	/**
	 * When null, getValueXMLElemName returns "value".
	 */
	private String _valueXMLElemName;

	
	/**
	 * By default the value is read as an attribute and the text as an element. release restores
	 * these defaults.
	 */
	private boolean _valueIsAttribute = true;
	
	/**
	 * When null, getTextXMLElemName falls back to the child element name.
	 */
	private String _textXMLElemName;
	private boolean _textIsAttribute = false;
	

	/////////////////////////////////////////////////////////////////////////////
	// - INTERFACE
	/////////////////////////////////////////////////////////////////////////////
    /**
	 * Returns the instance of the collected classes to their initial state.
	 */
	@Override
	public void release() {
		super.release();
		
		_valueXMLElemName = null;
		_valueIsAttribute = true;
		
		_textXMLElemName = null;
		_textIsAttribute = false;
	}
	/**
	 * Inicio del tag
	 */
	public int doStartTag() throws JspException {
		// The wrapping div takes _fullPathName as its id. It is opened only under _generateHTML
		// and closed in doEndTag under the same flag, so the two stay balanced. EVAL_BODY_BUFFERED
		// collects the nested elements in bodyContent for doAfterBody.
		R01FLog.to("r01f.xTags").info(new StringBuilder("Abriendo XTAG:CheckList '").append(_fullPathName).append("'").toString());
		if (_generateHTML)
			ResponseUtils.write(pageContext,new StringBuilder("<div id=\"").append(_fullPathName).append("\">").toString());
		return EVAL_BODY_BUFFERED;
	}
	/**
	 * Aqui se deposita el cuerpo del tag en un buffer temporal. Este metodo esta preparado
	 * para su uso con elementos anidados de tipo TagSupport
	 *
	 * Estos elementos anidados se depositan en la salida en lugar de ser procesados. Esto es necesario
	 * para poder interpretar los elementos anidados en Javascript
	 *
	 */
	public int doAfterBody() throws JspException {
		JspWriter out;
		try {
			out = bodyContent.getEnclosingWriter();
			out.println(getBodyContent().getString());
			bodyContent.writeOut(pageContext.getOut());
			R01FLog.to("r01f.xTags").finest(getBodyContent().getString());
		} catch (IOException ioEx) {
			// Only the message text of the IOException is kept. The original exception is not
			// attached as the cause.
			throw new JspTagException(new StringBuilder("Error al escribir el tag 'CheckList': ").append(ioEx.toString()).toString());
		}
		// SKIP_BODY, so the body is evaluated only once.
		return SKIP_BODY;
	}
	/**
	 * Cierre del tag
	 */
	public int doEndTag() throws JspException {
		R01FLog.to("r01f.xTags").info(new StringBuilder("Cerrando XTAG:CheckList '").append(_fullPathName).append("'").toString());
		if (_generateHTML)
			ResponseUtils.write(pageContext,"</div>");
		
		// Registration happens at close, after the body has been written. The list XTag gets three
		// virtual children named "-elem-", "-value-" and "-text-". The element child is never an
		// attribute, while value and text follow _valueIsAttribute and _textIsAttribute.
		if (_generateJS) {
			// Registramos el tag padre en la sección actual (generalmente Object)
			XTag checkListXTag = new XTag(getXmlElemName(),_fullPathName,
										  Constants.TAG_CHECKLIST,
										  _check,_isAttribute,_isCDATA);
			
			// Registramos los hijos
			checkListXTag.addChildXTag(getChildXMLElemName(),"-elem-",
									   Constants.TAG_VIRTUAL,
									   null,false,false);
			checkListXTag.addChildXTag(getValueXMLElemName(),"-value-",
									   Constants.TAG_VIRTUAL,
									   null,_valueIsAttribute,false);
			checkListXTag.addChildXTag(getTextXMLElemName(),"-text-",
									   Constants.TAG_VIRTUAL,
									   null,_textIsAttribute,false);
			
			// Registramos el objeto en el contenedor de XTags
			_registerChildTag(checkListXTag);
		}
		return EVAL_PAGE;
	}
	
	public String getChildXMLElemName() { return this._childXMLElemName; }
	public void setChildXMLElemName(final String x) { this._childXMLElemName = x; }
	
	public String getValueXMLElemName() {
		if (_valueXMLElemName == null) return "value";
		return this._valueXMLElemName;
	}
	public void setValueXMLElemName(final String x) { this._valueXMLElemName = x; }
	
	public boolean getValueIsAttribute() { return this._valueIsAttribute; }
	public void setValueIsAttribute(final boolean x) { this._valueIsAttribute = x; }
	
	public String getTextXMLElemName() {
		// Can still be null when neither name has been set.
		if (_textXMLElemName == null) return this._childXMLElemName;
		return this._textXMLElemName;
	}
	public void setTextXMLElemName(final String x) { this._textXMLElemName = x; }
	
	public boolean getTextIsAttribute() { return this._textIsAttribute; }
	public void setTextIsAttribute(final boolean x) { this._textIsAttribute = x; }
	
}
