package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.util.XMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * XTag para indicarle a una llamada la información de protocolo
 */

public class RPCProtocolDataTag 
	 extends BodyTagSupport {
	///////////////////////////////////////////////////////////////////////////////////////////
	//	XTAG
	///////////////////////////////////////////////////////////////////////////////////////////
	/** Serial Version UID */
	private static final long serialVersionUID = -7604997800041926632L;

	private String _parameterName = "";  	// nombre
	/**
	 * A non-empty body, trimmed, overrides this attribute.
	 */
	private String _parameterValue = "";
	///////////////////////////////////////////////////////////////////////////////////////////
	//	METODOS STANDARTS DE TRATAMIENTO DE XTAGs
	///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Libera las variables empleadas
	 * El contendor JSP usará este método al terminar y para poder usar el mismo tag en la misma página (JSP)
	 */
	@Override
	public void release() {
		// llamar siempre al padre
		super.release();
		// liberar variables
		_parameterName = "";
		_parameterValue = "";
	}

	/**
	 * Se ejecuta al empezar el elemento.
	 * 
	 * @return EVAL_BODY_BUFFERED.
	 */
	@Override
	public int doStartTag() {
		R01FLog.to("r01f.xTags").info("Abriendo XTag:RPCProtocoloData");
		return BodyTag.EVAL_BODY_BUFFERED;
	}
	/**
	 * Se ejecuta despues del body
	 * @return SKIP_BODY
	 */
	@Override
	public int doAfterBody() {
		// Recuperar el contenido
		String currValue = getBodyContent().getString();
		
		// Asignar el valor
		if( currValue != null && !StringUtils.isEmptyString(currValue)) {
			// Whitespace around the body is removed. An empty body keeps the value attribute.
			_parameterValue = currValue.trim();
		}
		return BodyTag.SKIP_BODY;
	}
	
	/**
	 * Se ejecuta al finalizar el elemento.
	 * Hay que añadir al tag padre (RPCCallTag) la informacion de protocolo generada para que el RPCFormTag pueda tratarla.
	 * 
	 * @return EVAL_PAGE.
	 */
	@Override
	public int doEndTag()
	throws JspException {
		R01FLog.to("r01f.xTags").info("Cerrando XTag:RPCProtocolData");
		
		RPCCallTag rpcCallTag = null;
		// The parent is looked up only when both name and value are non-null. Otherwise nothing is
		// added and the nesting is not checked. The map is created lazily by the first entry.
		try {
			// añadir datos al objeto protocolData (el padre es el objeto RPCCallTag)
			if (_parameterName != null && _parameterValue != null) {
				// recuperar el tag padre
				rpcCallTag = (RPCCallTag)getParent();
				// This tag must be a direct child of RPCCall, because getParent does not search
				// further up.
				if (rpcCallTag == null) {
					throw new JspTagException("El tag 'protocolData' debe ser hijo de un tag 'rpcCall', revisa el codigo JSP");
				}				
				// Si el objeto protocoldata es nulo, inicializarlo
				if (rpcCallTag.protocolData == null) rpcCallTag.protocolData = new XMap();
				
				// añadir datos
				rpcCallTag.protocolData.put(_parameterName, _parameterValue);
			}
		}
		catch (ClassCastException ccEx) {
			throw new JspTagException("El tag 'protocolData' debe ser hijo de un tag 'rpcCall', revisa el codigo JSP");
		}
		
		// Continuar la evaluacion de la página
		return BodyTag.EVAL_PAGE;			
	}
	///////////////////////////////////////////////////////////////////////////////////////////
	//	GET / SET
	///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Establece el nombre del parámetro
	 * @param pName nombre
	 */
	public void setName(final String pName) {
		_parameterName = pName;
	}
	/**
	 * @return el nombre del parámetro
	 */
	public String getName() {
		return _parameterName;
	}
	/**
	 * Establece el valor del parametro
	 * @param pValue valor
	 */
	public void setValue(final String pValue) {
		_parameterValue = pValue;
	}
	/**
	 * @return el valor del parametro de protocolo
	 */
	public String getValue() {
		return _parameterValue;
	}
}
