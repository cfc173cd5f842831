package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.rpcdispatcher.RPCConstants;
import com.solmevo.r01f.rpcdispatcher.RPCException;
import com.solmevo.r01f.rpcdispatcher.RPCParameter;
import com.solmevo.r01f.util.StringUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * XTag para hacer referencia a un parámetro
 */
public class RPCParameterTag extends BodyTagSupport {
	///////////////////////////////////////////////////////////////////////////////////////////
	//	XTAG
	///////////////////////////////////////////////////////////////////////////////////////////
	/** Serial Version UID */
	private static final long serialVersionUID = 4654218562640048598L;
	
	private String _parameterName = ""; 											// nombre del parámetro
	/**
	 * The default data type is the fourth entry of RPCConstants.DATATYPES. release restores the
	 * same default.
	 */
	private String _parameterDataType = RPCConstants.DATATYPES[3];
													            					// tipo de dato
	private	String _parameterValue = "";   											// valor
	///////////////////////////////////////////////////////////////////////////////////////////
	//	ATRIBUTOS
	///////////////////////////////////////////////////////////////////////////////////////////
	RPCParameter parameter;	// parámetro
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
		_parameterDataType = RPCConstants.DATATYPES[3];
		// The parameter is rebuilt on every doEndTag, so clearing it here only drops the last
		// instance.
		parameter = null;
	}
	
	/**
	 * Se ejecuta al empezar el elemento.
	 * 
	 * @return EVAL_BODY_BUFFERED.
	 */
	@Override
	public int doStartTag() {
		R01FLog.to("r01f.xTags").info("Abriendo XTag:RPCParameter");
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
			// A non-empty body, trimmed, overrides the value attribute. An empty body keeps the
			// attribute value.
			_parameterValue = currValue.trim();
		}
		// The body is evaluated only once.
		return BodyTag.SKIP_BODY;
	}

	/**
	 * Se ejecuta al finalizar el elemento.
	 * Hay que añadir al tag padre (RPCFunctionTag) el parámetro generado para que un RPCFunctionTag pueda tratarlo.
	 * 
	 * @return EVAL_PAGE.
	 */
	@Override
	public int doEndTag()
	throws JspException {
		R01FLog.to("r01f.xTags").info("Cerrando XTag:RPCParameter");
		
		RPCFunctionTag functionTag = null;
		try {
			// Recuperar el tag padre (function)
			functionTag = (RPCFunctionTag)getParent();
			// This tag must be a direct child of the function tag. The RPCParameter is then built
			// from the name, the data type and the value.
			if (functionTag == null) {
				throw new JspTagException("El tag 'parameter' debe ser hijo de un tag 'function', revisa el codigo JSP");
			}
			// Crear el parametro RPCParameter con la informacion recibida
			parameter = new RPCParameter(_parameterName, _parameterDataType, _parameterValue);
		} catch (ClassCastException ccEx) {
			throw new JspTagException("El tag 'parameter' debe ser hijo de un tag 'function', revisa el codigo JSP");
		} catch (RPCException rpcEx) {
			// Only the RPCParameter constructor can raise RPCException in this block. The message
			// reports the value as not matching the declared data type.
			throw new JspTagException("El valor del parametro '" + _parameterName + "' no se corresponde con el tipo de dato: " + _parameterDataType);
		}
		
		// Insertar el parametro en la function
		functionTag.function.putParameter(parameter);

		// Continuar la evaluacion de la página
		return BodyTag.EVAL_PAGE;		
	}
	///////////////////////////////////////////////////////////////////////////////////////////
	//	GET / SET
	///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Establece el nombre del parametro
	 * @param pName nombre del parametro
	 */
	public void setName(final String pName) {
		_parameterName = pName;
	}
	/**
	 * @return el nombre del parametro
	 */
	public String getName() {
		return _parameterName;
	}
	/**
	 * Establece el tipo del parametro
	 * @param pDataType tipo
	 */
	public void setDataType(final String pDataType) {
		_parameterDataType = pDataType;
	}
	/**
	 * @return el tipo de dato del parametro
	 */
	public String getDataType() {
		return _parameterDataType;
	}
	/**
	 * Establece el valor del parametro
	 * @param pValue valor
	 */
	public void setValue(final String pValue) {
		_parameterValue = pValue;
	}
	/**
	 * @return el valor del parametro
	 */
	public String getValue() {
		return _parameterValue;
	}
}
