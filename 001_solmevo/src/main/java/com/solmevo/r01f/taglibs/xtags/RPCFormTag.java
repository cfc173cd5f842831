package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.rpcdispatcher.RPCCall;
import com.solmevo.r01f.rpcdispatcher.RPCContext;
import com.solmevo.r01f.rpcdispatcher.RPCTokenManager;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.util.XMap;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * XTag para generar un formulario de llamadas
 */
public class RPCFormTag 
	 extends TagSupport {
	///////////////////////////////////////////////////////////////////////////////////////////
	//	XTAG
	///////////////////////////////////////////////////////////////////////////////////////////
	/** Serial Version UID */
	private static final long serialVersionUID = 964025061052140239L;
	///////////////////////////////////////////////////////////////////////////////////////////
	//	ATRIBUTOS
	///////////////////////////////////////////////////////////////////////////////////////////
	private String _name = "RPCForm";	// nombre form DOM
	/**
	 * Written as-is into the form's action attribute. Empty by default.
	 */
	private String _action = "";		// accion del formulario
	/**
	 * When null, the token is obtained from RPCTokenManager each time the form is rendered.
	 */
	private String _tokenValue;			// RPC Token
	/**
	 * When non-empty, this takes precedence over the thread found in the request's RPCContext.
	 */
	private String _threadName;			// nombre de thread para las sesiones RPC
	/**
	 * When null, no iframe is generated.
	 */
	private String _hiddenIFrameName;	// Nombre del IFRAME oculto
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
		_name = "RPCForm";
		_action = "";
		_tokenValue = null;
		_threadName = null;
		_hiddenIFrameName = null;
	}
	
	/**
	 * Se ejecuta al empezar el elemento.
	 * Escribe en la respuesta el HTML del formulario.
	 * 
	 * @return EVAL_BODY_INCLUDE.
	 */
	@Override
	public int doStartTag()
	throws JspException {
		R01FLog.to("r01f.xTags").info("Abriendo XTag:RPCForm");
		// Generar el tag
		ResponseUtils.write(pageContext,_composeRPCFormTag());
		
		// Empezar la evaluacion del Body
		return Tag.EVAL_BODY_INCLUDE;
	}
	/**
	 * Compone el XTag para que sea cargado en pantalla
	 * Si se encuentra un thread definido en el contexto, se añade tambien al formulario.
	 * @return el HTML del formulario
	 */
	private String _composeRPCFormTag() {
		StringBuffer sb = new StringBuffer(231);
		sb.append("<form name='")
		  .append(_name)
		  .append("' action='")
		  .append(_action)
		  .append("' method='post'>\r\n");
		sb.append("\t<input type='hidden' name='").append("xmlRPC").append("' value=''/>\r\n");
		sb.append("\t<input type='hidden' name='").append("xmlRPCProtocolData").append("' value=''/>\r\n");
		// Buscar el thread en el contexto
		if (_threadName != null && _threadName.length() > 0)  {
			// An explicit thread attribute wins. Otherwise the RPCContext request attribute is
			// used. If neither holds a non-empty name, no thread field is written.
			sb.append("\t<input type='hidden' name='").append("thread").append("' value='")
							.append(_threadName).append("'/>\r\n");
		} else {
			RPCContext context = (RPCContext)pageContext.getRequest().getAttribute("com.solmevo.r01f.rpcdispatcher.CONTEXT");
			if (context != null && context.threadName!=null && context.threadName.length()>0) {
				sb.append("\t<input type='hidden' name='").append("thread").append("' value='").append(context.threadName).append("'/>\r\n");
			} 	
		}
		String currTokenValue = _tokenValue;
		// Without an explicit tokenValue, the token comes from RPCTokenManager for the current
		// request.
		if (currTokenValue==null) currTokenValue = RPCTokenManager.getToken((HttpServletRequest)pageContext.getRequest());
		sb.append("\t<input type='hidden' name='").append("RPCToken").append("' value='").append(currTokenValue).append("'/>\r\n");
		
		// Si se ha definido IFRAME oculto, generar el iframe
		if (_hiddenIFrameName != null) {
			// A zero-sized iframe, emitted only when a name has been set.
			sb.append("\t<iframe name='").append(_hiddenIFrameName).append("' width='0' height='0'></iframe>\r\n");
		}
		
		sb.append("</form>\r\n");
		return sb.toString();
	}

	/**
	 * Se ejecuta al finalizar el elemento.
	 * Recupera del "pageContext" la llamada y genera el Javascript correspondiente.
	 * 
	 * @return EVAL_PAGE.
	 */
	@Override
	public int doEndTag()
	throws JspException {
		R01FLog.to("r01f.xTags").info("Cerrando XTag:RPCForm");
		StringBuffer sb = new StringBuffer(83);
		// recuperar del xtag RPCCall la llamada rpcCall y la informacion de protocolo
		RPCCall rpcCall = (RPCCall)pageContext.getAttribute("com.solmevo.r01f.taglibs.xtags.RPCCALL");
		// Both objects are left in page scope by RPCCallTag.doEndTag. They are null when no call
		// tag has closed earlier in the page.
		XMap rpcCallProtocolData = (XMap)pageContext.getAttribute("com.solmevo.r01f.taglibs.xtags.RPCCALL_PROTOCOLDATA");

		sb.append("<script language='JavaScript'>\r\n");

		// Crear el objeto JavaScript RPCForm para el formulario:
		//		Si el formulario se llama "formulario", el objeto JS se llamará "oFormulario"
		//		Si se desea acceder al objeto del formulario, usar: oFormulario
		sb.append("\tvar ").append("o").append(StringUtils.capitalizeFirstLetter(_name))
				.append(" = new RPCForm('").append(_name).append("');\r\n");
		
		// Without a call, only the RPCForm object is declared. The JavaScript variable passed to
		// sendRPCCall is "rpcCall" plus the module name with its first letter capitalized. For
		// example, module "busqueda" gives oFormulario.sendRPCCall(rpcCallBusqueda).
		if (rpcCall!=null) {
			// Si existe informacion de protocolo, añadirla al objeto RPCForm
			if (rpcCallProtocolData!=null) {
				// Each entry becomes one addProtocolData call. Keys and values are cast to String,
				// so a non-String entry throws ClassCastException.
				Iterator it = rpcCallProtocolData.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry)it.next();
					sb.append("\t").append("o").append(StringUtils.capitalizeFirstLetter(_name)).append(".addProtocolData('")
										  .append((String)entry.getKey())
										  .append("','")
										  .append((String)entry.getValue())
										  .append("');\r\n");
				}
			}
			// Generar la llamada en JS
			sb.append(rpcCall.getJavaScript());
			// Enviar llamada
			sb.append("\t").append("o").append(StringUtils.capitalizeFirstLetter(_name))
											 .append(".sendRPCCall(").append("rpcCall").append(StringUtils.capitalizeFirstLetter(rpcCall.getModule()))
											 .append(");\r\n");
		}			
		// The script block is always closed, even when no call was found.
		sb.append("</script>\r\n");
		// la llamada es de este formulario: otro formulario de la página no la vuelve a enviar
		pageContext.removeAttribute("com.solmevo.r01f.taglibs.xtags.RPCCALL");
		pageContext.removeAttribute("com.solmevo.r01f.taglibs.xtags.RPCCALL_PROTOCOLDATA");
		
		// Escribir el XTag en la respuesta
		ResponseUtils.write(pageContext,sb.toString());

		// Continuar la evaluacion de la página
		return Tag.EVAL_PAGE;		
	}
	///////////////////////////////////////////////////////////////////////////////////////////
	//	GET / SET
	///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return el nombre que se usará para el formulario
	 */
	public String getName() {
		return _name;
	}
	public void setName(final String pName) {
		_name = pName;
	}
	/**
	 * @return la accion del formulario
	 */
	public String getAction() {
		return _action;
	}
	public void setAction(final String pAction) {
		_action = pAction;
	}
	/**
	 * @return el nombre del IFRAME oculto
	 */
	public String getHiddenIFrameName() {
		return _hiddenIFrameName;
	}
	public void setHiddenIFrameName(final String pHiddenIFrameName) {
		_hiddenIFrameName = pHiddenIFrameName;
	}
	/**
	 * @return el valor del token
	 */
	public String getTokenValue() {
		return _tokenValue;
	}
	public void setTokenValue(final String pTokenValue) {
		_tokenValue = pTokenValue;
	}
	/**
	 * @return el thread
	 */
	public String getThread() {
		return _threadName;
	}
	public void setThread(final String pThreadName) {
		_threadName = pThreadName;
	}
}
