package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.rpcdispatcher.RPCCall;
import com.solmevo.r01f.util.XMap;

import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * XTag para hacer referencia a una llamada
 */
public class RPCCallTag 
	 extends BodyTagSupport {
	///////////////////////////////////////////////////////////////////////////////////////////
	//	XTAG
	///////////////////////////////////////////////////////////////////////////////////////////
	/** Serial Version UID */
	private static final long serialVersionUID = 249628585401485333L;
	/**
	 * Passed to the new RPCCall in doStartTag. RPCFormTag later builds the JavaScript call
	 * variable from the call's module name.
	 */
	private String _moduleName = ""; 			// nombre del módulo
	///////////////////////////////////////////////////////////////////////////////////////////
	//	ATRIBUTOS
	///////////////////////////////////////////////////////////////////////////////////////////
	RPCCall rpcCall;							// Objeto que contendrá la RPCCall
	/**
	 * Package-visible so RPCProtocolDataTag can create and fill it. It stays null when no
	 * protocolData child adds an entry, and then nothing is published.
	 */
	XMap protocolData;							// Datos del protocolo para este XTag
	///////////////////////////////////////////////////////////////////////////////////////////
	//	METODOS STANDARTS DE TRATAMIENTO DE XTAGs
	///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Libera las variables empleadas
	 * El contendor JSP usara este método al terminar y para poder usar el mismo tag en la misma página (JSP)
	 */
	@Override
	public void release() {
		// llamar siempre al padre
		super.release();
		// liberar variables
		_moduleName = "";
		rpcCall = null;					
		protocolData = null;
	}
	
	/**
	 * Se ejecuta al empezar el elemento.
	 * Se genera una nueva llamada para el módulo indicado.
	 * 
	 * @return EVAL_BODY_BUFFERED.
	 */
	@Override
	public int doStartTag() {
		R01FLog.to("r01f.xTags").info("Abriendo XTag:RPCCall");
		// inicializar la RPCCall
		rpcCall = new RPCCall();
		// The call is created before the body is evaluated, so nested function tags can add to it
		// through the package-visible rpcCall field.
		rpcCall.setModule(_moduleName);
		// el contenedor reutiliza el tag: los datos de protocolo son los de esta llamada
		protocolData = null;
		return BodyTag.EVAL_BODY_BUFFERED;
	}
	
	/**
	 * Se ejecuta al finalizar el elemento.
	 * Hay que insertar en el "pageContext" la llamada generada para que el RPCFormTag pueda tratarla.
	 * 
	 * @return EVAL_PAGE.
	 */
	@Override
	public int doEndTag() {
		R01FLog.to("r01f.xTags").info("Cerrando XTag:RPCCall");
		R01FLog.to("r01f.xTags").finest(new StringBuilder("Llamada RPC generada por XTags: \r\n").append(rpcCall.toXML()).toString());
		
		// Insertar llamada en el pagecontext
		if (rpcCall != null) {
			// Published in page scope under a fixed key that RPCFormTag reads in its doEndTag. The
			// form tag must close after this tag for the call to be sent.
			pageContext.setAttribute("com.solmevo.r01f.taglibs.xtags.RPCCALL", rpcCall);
		}
		
		// Insertar informacion de protocolo en el pagecontext
		if (protocolData != null) {
			pageContext.setAttribute("com.solmevo.r01f.taglibs.xtags.RPCCALL_PROTOCOLDATA", protocolData);
		}
		
		// Continuar la evaluacion de la página
		return BodyTag.EVAL_PAGE;		 
	}
	///////////////////////////////////////////////////////////////////////////////////////////
	//	GET / SET
	///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Establece el nombre del módulo
	 * @param pModuleName nombre del módulo
	 */
	public void setModule(final String pModuleName) {
		_moduleName = pModuleName;
	}
	/**
	 * @return el nombre del módulo
	 */
	public String getModule() {
		return _moduleName;
	}
}
