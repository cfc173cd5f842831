package com.solmevo.r01f.rpcdispatcher;

import com.solmevo.r01f.servlet.RequestParamParser;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Per-request holder for the servlet objects and call data handed to executors. invalidate()
 * resets only the per-call part, so an instance can be reused.
 */
public class RPCContext {
	
 	// An invoked call
    public RPCCall rpcCall;

    // Data RPC operations-methods are invoked from
    public ServletContext application;
    public HttpServletRequest request;
    public HttpServletResponse response;
    public RequestParamParser requestParamParser;

    // Protocol Information ("xmlRPCProtocolData")
    public Map protocolData;

    // "Stack" containing the results of the calls executed before this one
    public Stack previousCallsResults = new Stack();

    // Token of the call
    public String token;

    // ID of the Thread currently executing the code
    public String threadName;

    // Server's path page to redirect to
    public String targetPage;

    // Only relevant when a redirection is going to be made.
    // - "True" means that redirection can toward a totally different application.
    // - "False" means that redirection-related path is expected to be relative to the application itself.
    public boolean absoluteRedirect = false;

    // Whether the result is returned wrapped in a common "RPCCallResult" header.
    public boolean includeRPCCallResultWrapperHeader = true;

    // Mapping file for the "Data-Structure->XML" conversion of the result objects
    public String resultObectsToXMLMapFile = null;
    
    //-- Methods
    /**
     * Returns the session
     * @param createNewSession
     * @return
     */
    public HttpSession getSession(boolean createNewSession) {
    	// Returns null when there is no request, for example after invalidate().
    	if (this.request != null) {
    		return this.request.getSession(createNewSession);
    	} 
    	return null;
    }
    /**
     * Cleans the context (removes the request attributes and resets the call data) so it can be reused.
     */
    public void invalidate() {
		
    	this.rpcCall = null;

		// Requires a non-null request, so a second invalidate() throws NullPointerException.
		// Attributes are removed before the request reference is dropped, because afterwards they
		// can no longer be reached.
		Enumeration en = request.getAttributeNames();
		while (en.hasMoreElements()) {
			String attrName = (String) en.nextElement();
			request.removeAttribute(attrName);
		}
		
		// application, response, requestParamParser, threadName, includeRPCCallResultWrapperHeader
		// and resultObectsToXMLMapFile keep their values.
		this.request = null;
		this.protocolData = null;
		this.previousCallsResults = new Stack();
		this.token = null;
		this.targetPage = null;
		this.absoluteRedirect = false;
	}
    /**
     * These helpers always throw, and the exception carries this context.
     */
    public void throwRPCException(String msg) throws RPCException {
		throw new RPCException(this,msg);
	}
    public void throwRPCException(int errorCode,String msg) throws RPCException {
		throw new RPCException(this,errorCode,msg);
	}
	public void throwRPCException(Exception th) throws RPCException {
		throw new RPCException(this,th);
	}
	public void throwRPCException(String msg,Exception th) throws RPCException {
		throw new RPCException(this,msg,th);
	}
	public void throwRPCException(int errorCode,String msg,Exception th) throws RPCException {
		throw new RPCException(this,errorCode,msg,th);
	}
	
    /**
     * Establece un "protocol data"
     * @param String attrName nombre
     * @param String attr valor 
     */
    public void setProtocolData(String attrName, String attr){
    	if (protocolData == null){
    		protocolData = new HashMap();
    	}
		protocolData.put(attrName, attr);
	}
    /**
     * Devuelve un "protocol data"
     * @param String attrName nombre
     * @return valor
     */
    public String getProtocolData(String attrName){
    	// Never returns null. A missing map, a missing key or a null value all give "", so callers
    	// cannot tell an absent entry from an empty one.
    	if (protocolData == null){
    		return "";
    	}
		String attr = (String)protocolData.get(attrName);
    	if (attr != null){
        	return attr;
        }else{
        	return "";
        }
    }	
    
    /**
     * Guarda un atributo en el "applicationContext"
     * @param attrName
     * @param attr
     */
    public void setApplicationAttribute(String attrName, Object attr) {
		this.application.setAttribute(attrName, attr);
	}
    /**
     * Recupera un atributo del "applicationContext"
     * @param attrName
     * @return
     */
    public Object getApplicationAttribute(String attrName) {
    	return this.application.getAttribute(attrName);
    }
    /**
     * Guarda un atributo en la sesión
     * @param attrName
     * @param attr
     */
    public void setSessionAttribute(String attrName, Object attr) {
    	// Creates the session if none exists.
    	HttpSession thisSession = request.getSession(true);
		thisSession.setAttribute(attrName, attr);
	}
    /**
     * Recupera un atributo en la sesión
     * @param attrName
     * @return
     */
    public Object getSessionAttribute(String attrName)  {
    	// Does not create a session, and returns null when there is none.
    	HttpSession thisSession = request.getSession(false); 
		if (thisSession == null)
			return null;
		return thisSession.getAttribute(attrName);
	}
    /**
     * Elimina un atributo en la sesión
     * @param attrName
     */
    public void removeSessionAttribute( String attrName ) {
    	// Requires an existing session. Without one, getSession(false) gives null and this throws
    	// NullPointerException.
    	HttpSession thisSession = request.getSession(false);
		thisSession.removeAttribute(attrName);
	}
    /**
     * Guarda un atributo en la "request"
     * @param attrName
     * @param attr
     */
    public void setRequestAttribute(String attrName, Object attr) {
		// The request-based accessors need request to be set, and after invalidate() they throw
		// NullPointerException.
		this.request.setAttribute(attrName, attr);
	}
    /**
     * Recupera un atributo de la "request"
     * @param attrName
     * @return
     */
    public Object getRequestAttribute(String attrName) {
		return this.request.getAttribute(attrName);
	}
    
    /**
     * Devuelve un parámetro
     * @param paramName
     * @return
     */
	public String getRequestParameter(String paramName) {
		return this.request.getParameter(paramName);
	}
	
	/**
	 * devuelve información de debugging
	 * @return
	 */
	public String printDebugInfo() {
		// Functions are printed through their toString(), and protocol data values must be Strings
		// or the cast fails.
		StringBuffer sb =  new StringBuffer("");
		if (rpcCall != null) {
			sb.append("Llamada RPC\r\n");
			sb.append("\t");
			sb.append(rpcCall.toXML());
			sb.append("\r\n");
		    if (rpcCall != null) {
		    	sb.append("\tMódulo: ");
		    	sb.append(rpcCall.getModule());
		    	sb.append("\r\n");
		    	sb.append("\tFunciones:\r\n");
		    	if (rpcCall.getFunctions() != null && !rpcCall.getFunctions().isEmpty()) {
		    		Iterator it = rpcCall.getFunctions().iterator();
		    		while(it.hasNext()) {
		    			sb.append("\t\t");
		    			sb.append(it.next());
		    			sb.append("\r\n");
		    		}
		    	}
		    }
		}
		if (protocolData != null && !protocolData.isEmpty()) {
			sb.append("\tInformacion de protocolo (parametros adicionales)\r\n");
			Iterator it = protocolData.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry me = (Map.Entry)it.next();
				sb.append("\t\t");
				sb.append((String)me.getKey());
				sb.append(" = ");
				sb.append((String)me.getValue());
				sb.append("\r\n");
			}
		}
		return sb.toString();
	}
}
