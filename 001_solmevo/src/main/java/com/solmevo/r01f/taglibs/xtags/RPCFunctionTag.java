package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.rpcdispatcher.RPCFunction;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * XTag para indicarle a una llamada la función a llamar
 */
public class RPCFunctionTag 
	 extends BodyTagSupport {
	///////////////////////////////////////////////////////////////////////////////////////////
	//	XTAG
	///////////////////////////////////////////////////////////////////////////////////////////
	/** Serial Version UID */
	private static final long serialVersionUID = -7138129545846806935L;
	
	/**
	 * Read only once, in doStartTag, to name the RPCFunction. A later change to this attribute
	 * does not rename a function that already exists.
	 */
	private String _functionName = ""; 		// nombre de la función
	///////////////////////////////////////////////////////////////////////////////////////////
	//	ATRIBUTOS
	///////////////////////////////////////////////////////////////////////////////////////////
	RPCFunction function;					// función a llamar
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
		_functionName = "";
		function = null;
	}
	
	/**
	 * Se ejecuta al empezar el elemento.
	 * Se genera la función con el nombre indicado.
	 * 
	 * @return EVAL_BODY_BUFFERED.
	 */
	@Override
	public int doStartTag() {
		R01FLog.to("r01f.xTags").info("Abriendo XTag:RPCFunction");
		// The function is created before the body so nested parameter tags can add to it through
		// the package-visible field.
		function = new RPCFunction(_functionName);
		// Empezar la evaluacion del Body
		return BodyTag.EVAL_BODY_BUFFERED;
	}

	/**
	 * Se ejecuta al finalizar el elemento.
	 * Hay que añadir al tag padre (RPCCallTag) la función generada para que un RPCFormTag pueda tratarla.
	 * 
	 * @return EVAL_PAGE.
	 */
	@Override
	public int doEndTag()
	throws JspException {
		R01FLog.to("r01f.xTags").info("Cerrando XTag:RPCFunction");
		
		RPCCallTag rpcTag = null;
		try {
			// Recuperar el tag padre (llamada encapsulada RPCCall)
			rpcTag = (RPCCallTag)getParent();
			// getParent returns only the directly enclosing tag, so this tag must sit immediately
			// inside RPCCall. A missing parent and a parent of another class raise the same error.
			if (rpcTag == null) {
				throw new JspTagException("El tag 'function' debe ser hijo de un tag 'RPCCall', revisa el codigo JSP");
			}
		}
		catch (ClassCastException ccEx) {
			throw new JspTagException("El tag 'function' debe ser hijo de un tag 'RPCCall', revisa el codigo JSP");
		}
		// Añadir la función a la llamada del tag padre
		rpcTag.rpcCall.addFunction(function);


		// Continuar la evaluacion de la página
		return BodyTag.EVAL_PAGE;		
	}
	///////////////////////////////////////////////////////////////////////////////////////////
	//	GET / SET
	///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @param pName nombre de la función
	 */
	public void setName(final String pName) {
		_functionName = pName;
	}
	/**
	 * @return el nombre de la función
	 */
	public String getName() {
		return _functionName;
	}
}
