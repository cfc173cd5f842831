package com.solmevo.r01f.rpcdispatcher;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.servlet.RequestParamParser;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.XMap;
import com.solmevo.r01f.util.XSSSCanner;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01f.xml.utils.XMLSerializerHelper;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Este servlet actúa como ayudante de las llamadas remotas100%Java
 */
public class RPCDispatcherServlet 
  	 extends HttpServlet {

    RPCDispatcherConfig rpcDispatcherConfig = null;
    XSSSCanner _xssScanner = new XSSSCanner();
  
	private static final long serialVersionUID = -285638033625834553L;
	    
    /**
     * Inicializar el contexto
     * @param config El objeto de configuración de servlet
     * @throws ServletException 
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        try {
        	// [1] - Cargando la configuración
            // Si se especifica el parámetro 'appCode', se obtendrá la ruta al XML
            // de configuración buscando la propiedad xml cuya key es
            // 'rpcDispatcherConfig/configFilePath'; el parámetro 'configFilePath' tiene prioridad
            String regFilePath = config.getInitParameter("configFilePath"); // el xml de configuración se indica mediante el parámetro 'configFilePath' en el web.xml
            String appCode = config.getInitParameter("appCode");            // se obtiene desde XMLProperties (xml properties)
        	if (regFilePath==null && appCode==null) throw new ServletException("En el fichero web.xml AL MENOS hay que definir uno de los dos siguientes parametros de inicio: 'appCode' que indica el codigo de aplicación o 'configFilePath'. Estos parametros sirven para obtener la configuración del servlet rpc");
        	if (regFilePath!=null && appCode!=null && RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").warning("En el fichero web.xml se han definido los dos parametros 'appCode' y 'configFilePath' que sirven para localizar la configuracion del rpcServlet. Se utiliza el parametro 'configFilePath' ya que tiene prioridad!!!");
        	
        	if (regFilePath==null && appCode!=null) {
        		regFilePath = XMLProperties.getProperty(appCode,
        										  		"rpcDispatcherConfig/configFilePath");
        	}
            RPCDispatcherConfigLoader loader = new RPCDispatcherConfigLoader();        	
            if (regFilePath != null) {
                rpcDispatcherConfig = loader.load(
                				new FileInputStream(regFilePath));    
            } else if (appCode != null) {
            	// establecer la configuración desde el appConfig.xml
            	Node rpcConfigNode = XMLProperties.getPropertyNode(appCode,
            													   "rpcDispatcherConfig");
            	if (rpcConfigNode != null) {
            		String rpcConfig = XMLSerializerHelper.getOuterXML(rpcConfigNode,
            										   		  		   null);
                    rpcDispatcherConfig = loader.load(
                    				new ByteArrayInputStream(rpcConfig.getBytes()));
            	}
            } 
        } catch (IOException ioEx) {
        	throw new ServletException("No se encuentra el fichero de propiedades o el fichero de configuracion de modulos:\r\n" 
        					   		 + ioEx.toString(),
        					   		ioEx);
        } catch (SAXException saxEx) {
        	throw new ServletException("Error al parsear el fichero de configuración de modulos:\r\n" 
        					   		 + saxEx.toString(),
        					   		saxEx);        	
        } catch (TransformerException trEx) {
        	throw new ServletException("Error al parsear la configuracion desde el fichero de propiedades:\r\n" 
        						     + trEx.toString(),
        						     trEx);
        }
        try {
            // Para cada modulo se invoca el metodo de inicialización de su objeto ejecutor
            RPCContext context = new RPCContext();
            context.rpcCall = null;
            context.application = config.getServletContext();
            context.request = null;
            context.response = null;
            RPCExec init;
            // Primero el ejecutor por defecto
            String defaultExecutorClassName = rpcDispatcherConfig.getDefaultExecutorClassName();
            if (defaultExecutorClassName!=null) {
                ClassLoader cl = Thread.currentThread().getContextClassLoader();                 
                Class defaultExecutor = cl.loadClass(defaultExecutorClassName);
                init = (RPCExec)defaultExecutor.newInstance();
                if (init!=null) {
                	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine("Inicializando rpc globalmente " + defaultExecutorClassName);
                	init.setRPCContext(context);
                    init.initialize(context);
                }
            }
            RPCExec exec = null;
            Iterator it = rpcDispatcherConfig.modules.values().iterator();
            while (it.hasNext()) {
                RPCModule mod = (RPCModule)it.next();
                if (mod.name.equalsIgnoreCase(rpcDispatcherConfig.getDefaultExecutorModuleName())) continue;
                String executorClassName = rpcDispatcherConfig.getModuleExecutor(mod.name);
                if (executorClassName!=null) {
                    ClassLoader cl = Thread.currentThread().getContextClassLoader();                    
                    Class executorClass = cl.loadClass(executorClassName);
                    exec = (RPCExec) executorClass.newInstance();
                    if (exec!=null) {
                    	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine("Inicializando modulo " + mod.name);
                        exec.setRPCContext(context);
                        exec.initialize(context);
                    }
                }
            }
        } catch (ClassNotFoundException cnfEx) {
        	throw new ServletException("No se encuentra la clase:\r\n " 
        								+ cnfEx.getMessage(),
        							   cnfEx);
        } catch (InstantiationException insEx){
        	throw new ServletException("No se ha podido instanciar la clase:\r\n" 
        								+ insEx.getMessage(),
        							   insEx);
        } catch (RPCException xmlRPCEx) {
        	R01FLog.to("r01f.rpcDispatcher").severe(xmlRPCEx.getDetailedMessage());
        	throw new ServletException("Error RPC:\r\n"
        							   + xmlRPCEx.getMessage(),
        							   xmlRPCEx);
        } catch (IllegalAccessException illAccEx) {
        	throw new ServletException("Acceso ilegal al metodo initialize:\r\n" 
        								+ illAccEx.getMessage(),
        							   illAccEx);
        } catch (Exception ex) {	// coger todas las excepciones
        	throw new ServletException("Error desconocido en la inicializacion:\r\n"
        								+ ex.getMessage(),
        								ex);
        }
        getServletContext()
        	.setAttribute("RPCDispatcherInitialized",
        			      "true");
    }
    
    /**
     * Liberar recursos cuando se descarga el Servlet
     */
    public void destroy() { 

    }
  
    /**
     * Procesar la petición del servidor (llamada de las páginas web a este servlet)
     * @param request     Petición del servidor
     * @param response    Respuesta del servidor
     * @throws ServletException  Si se detecta un error
     */    
    protected void doGet(HttpServletRequest request,
    					 HttpServletResponse response) throws ServletException {
        if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("\r\n\r\n\r\n\r\n\r\n>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("> LLAMADA RPC (GET) DESDE: " + request.getRemoteHost() + "(" + request.getRemoteAddr() + ")");
        try {
        	_xssScanner.scanRequest(request, response);
        } catch (Exception ex) {
        	ex.printStackTrace();
        } catch (Throwable ex) {
        	ex.printStackTrace();
        }
        if (response.isCommitted()) return;		// el scanner XSS ha rechazado la petición (403)
        processRequest(request,response);
        if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("< FIN LLAMADA RPC (GET)");
        if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<\r\n\r\n\r\n\r\n\r\n");
    }
    
    
    /**
     * Procesar la petición del servidor (llamada de las páginas web a este servlet)
     * @param request     Petición del servidor
     * @param response    Respuesta del servidor
     * @throws ServletException  Si se detecta un error
     */
    protected void doPost(HttpServletRequest request,
    					  HttpServletResponse response) throws ServletException {
    	try {
    		_xssScanner.scanRequest(request, response);
        } catch (Exception ex) {
        	ex.printStackTrace();
        } catch (Throwable ex) {
        	ex.printStackTrace();
        }
        if (response.isCommitted()) return;		// el scanner XSS ha rechazado la petición (403)
        if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("\r\n\r\n\r\n\r\n\r\n>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("> LLAMADA RPC (POST) DESDE: " + request.getRemoteHost() + "(" + request.getRemoteAddr() + ")");
        processRequest(request,response);
        if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("< FIN LLAMADA RPC (POST)");
        if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<\r\n\r\n\r\n\r\n\r\n");
    }
    
    /**
     * Devolver información del servlet
     * @return Información del servlet
     */
    public String getServletInfo() {
        return "(c) ACME 2002 - Servlet RPCDispatcher by Pedro Gomez"; 
    }     
    
    /**
     * Procesar la petición de llamada
     * @param request Petición del servidor 
     * @param response Respuesta del servidor
     * @throws ServletException
     */    
    protected void processRequest(HttpServletRequest request,
    							  HttpServletResponse response) throws ServletException {
    	//************* Si se pasa el parametro reload=true, se recarga el rpcServlet
        String reload = request.getParameter("reload");
        if (reload!=null && reload.equalsIgnoreCase("true")) {
        	String password = request.getParameter("password");
        	if (password==null) throw new ServletException("No se puede recargar el servlet RPC sin pasar el parametro password!!!");
        	if (rpcDispatcherConfig.reloadPassword==null) throw new ServletException("No se ha especificado el parametro 'reloadPassword' en la configuracion del rpcServlet. No se realiza la recarga!!!");
        	if (!password.equals(rpcDispatcherConfig.reloadPassword)) throw new ServletException("La password suministrada para realizar la recarga del servlet RPC NO es correcta!!!");
        	try {
        		if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine("\r\n\r\n\r\n>>>>>>>>>>> Forzando inicializacion!!!!\r\n\r\n\r\n");
        		init(getServletConfig());
        		response.setContentType("text/html");
        		response.setLocale(new Locale("ISO-8859-1"));
        		// aqui se produciría una excepción si se intenta obtener un stream (.getOutputStream())
        		// después de haber participado en una entrada/salida basada en caracteres (.getWriter())
        		ServletOutputStream out = response.getOutputStream();
        		out.println("<html><body><h1 style='text-align:center'>Servlet RPC Recargado</h1></body></html>");
        		out.flush();
        		out.close();        	        
        	        
        		return;
        	} catch(ServletException servEx) {
        		throw new ServletException("Error al forzar la inicialización del RPCDispatcher:\r\n" + servEx.getMessage());
        	} catch (IOException ioEx) {
        		throw new ServletException("Error al escribir la salida del RPCDispatcher:\r\n" + ioEx.toString());
        	}
        }        
        
        //************* Comprobar la session del usuario
        if (rpcDispatcherConfig.checkSession) {
	        HttpSession session = request.getSession(false);
	        if (session==null) {
	            // sin session: se muestra un aviso o se redirige a la pagina noSessionPage
	            try {
	                RPCContext outContext = new RPCContext();
	                outContext.targetPage = rpcDispatcherConfig.noSessionPage;
	                if (outContext.targetPage==null) {
	                	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("\r\n\r\nLa session de usuario ha caducado. No se ha especificado página de redireccion cuando caduca la session en el parametro noSessionPage de la configuracion del RPCServlet\r\n\r\n");
		                ServletOutputStream out = response.getOutputStream();
		                out.print("<html><body><h1 style='text-align:center'>Su sesión de usuario ha caducado...</h1></body></html>");
		                return;
	                } else {
		                if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("\r\n\r\nLa session de usuario ha caducado. Redirigiendo a la página '" + outContext.targetPage + "'\r\n\r\n");
		                _redirectToPage(request,response,
		                				outContext);
		                return;
	                }
	            } catch (Exception e) {
	            	return;
	            }
	        }
        }
        
        //************* Comprobar el token de la llamada (evita que se vuelva a ejecutar una llamada
        //              sin que haya terminado la anterior)
        boolean tokenValid = true;
        if (rpcDispatcherConfig.usesToken) {
	        tokenValid = RPCTokenManager.isTokenValid(request);
        }
        if (tokenValid) {
            if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine("El token de la llamada RPC es valido.");
        } else {
            if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine("El token de la llamada RPC NO es valido!!!\r\nSe ha intentado ejecutar de nuevo la llamada sin que se haya terminado de ejecutar la anterior (resubmit del formulario)");
        }
        if (!tokenValid) return;
        //************* Cargar la llamada RPC nueva
        RPCContext context = new RPCContext();
        context.application = getServletContext();
        context.request = request;
        context.requestParamParser = new RequestParamParser(request);
        context.response = response;
        context.threadName = request.getParameter("thread");		// opcional			   
        try {
            RPCCallWrapper rpcWrap = _extractRPCCall(request);
            if (rpcWrap==null || rpcWrap.rpcCall.getModule()==null) throw new RPCException("La llamada RPC NO es valida o no se ha definido el modulo!!");
            context.rpcCall = rpcWrap.rpcCall;
            context.protocolData = _getProtocolData(request,rpcWrap.rpcCallMethod);
            if (context.protocolData==null) context.protocolData = new XMap();
            if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine(context.printDebugInfo());
            _execRPCCall(context);
            if (rpcDispatcherConfig.usesToken) context.token = RPCTokenManager.generateToken(request);
        } catch (RPCException rpcEx) {
            // si ha ocurrido un error; guardarlo
            context.previousCallsResults.push(rpcEx);
        }
        if (!context.previousCallsResults.isEmpty()) {
            Object lastCallResult = context.previousCallsResults.peek();
            if ((lastCallResult instanceof Throwable ||
            	 lastCallResult instanceof Exception) &&
            	context.rpcCall!=null && context.rpcCall.getModule()!=null && rpcDispatcherConfig.modules.get(context.rpcCall.getModule())!=null) {
                // Si ha ocurrido una excepción en la llamada al metodo y el modulo tiene definida 
                //  una pagina de error, redirigir a esta página
                RPCModule module = (RPCModule) rpcDispatcherConfig.modules.get(context.rpcCall.getModule());
                if (module.errorPage != null) {
                    request.setAttribute("com.solmevo.r01f.rpcdispatcher.EXCEPTION",
                    					 lastCallResult);               
                    context.targetPage = module.errorPage + "?" + request.getQueryString();
                } else {
                	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").finest("Ha ocurrido un error al invocar al RPCDispacherServlet:" + lastCallResult);
                }
            }
        }
        if (context.targetPage != null) {
            request.setAttribute("com.solmevo.r01f.rpcdispatcher.CONTEXT",
            					 context);
            _redirectToPage(request,response,             
            				context);
        } else {
            _returnCallResult(response,
            				  context);
        }     
    }    
   
    /**
     * Ejecutar las llamadas al metodo invocado
     * @param context El contexto de ejecución RPC
     * @throws RPCException
     */
    private void _execRPCCall(RPCContext context) throws RPCException {
        // Se ejecuta cada llamada y se guarda el resultado en la pila de previousCallsResults
        RPCExec exec = null;
        String executorClassName = rpcDispatcherConfig.getModuleExecutor(context.rpcCall.getModule());
        String currFunctionSignature;
        if (executorClassName!=null) {
        	try {
        		// Instanciar la clase ejecutora
        		exec = (RPCExec) ReflectionUtils.getObjectInstance(executorClassName);
        		if (exec==null) throw new RPCException("No se ha podido instanciar el ejecutor '" + executorClassName + "' del modulo '" + context.rpcCall.getModule() + "'");            	
        		if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").finest(ReflectionUtils.composeClassMethodsSignatures(exec.getClass()));

        		exec.setRPCContext(context);
        		currFunctionSignature = null;
        	} catch (ReflectionException refEx) {
        		RPCException ex = new RPCException("Error al procesar la llamada RPC: "
        										   + "Error al instanciar la clase ejecutora del modulo '" + context.rpcCall.getModule() + "': "
        										   + refEx.getMessage(),
        										   refEx);
        		context.previousCallsResults.push(ex);
        		return;
        	}
            try {
				Collection functionsToCall = context.rpcCall.getFunctions();
                if (functionsToCall!=null) {
                    // Hay llamadas a métodos
                    Iterator it = functionsToCall.iterator();
                    while (it.hasNext()) {                    	
                        RPCFunction function = (RPCFunction)it.next();
                        if (function.getName()==null) throw new RPCException("El nombre del metodo a invocar en el modulo " + context.rpcCall.getModule() + " es nulo");

                        currFunctionSignature = ReflectionUtils.composeMethodSignature(exec.getClass().getName(),
                        															   	   function.getName(),
                        															   	   function.getParameterTypesArray());
                        if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine("Ejecutando metodo: " + currFunctionSignature);            	
                        Object result = ReflectionUtils.invokeMethod(exec,
                        										     function.getName(),
                        										     function.getParameterTypesArray(),
                        										     function.getParameterValuesArray());
                        if (result!=null) {
                            context.previousCallsResults.push(result);
                        } else {
                            // Un resultado nulo se guarda como RPCCallResultNull
                            context.previousCallsResults.push(new RPCCallResultNull());
                        }
                    }
                } else {
                    // No hay llamadas a métodos => se llama al método service de la clase ejecutora
                	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine("Llamando a metodo service del modulo: " + context.rpcCall.getModule());            	
                    currFunctionSignature = "service()";
                    String result = exec.service();
                    context.previousCallsResults.push(result);
                }
                                
            } catch (Throwable th) {
                context.previousCallsResults.push(th);
            }
        } else {
            // Ejecutor no definido
            RPCException ex = new RPCException("El modulo '" + context.rpcCall.getModule() + "' no esta bien definido, falta la clase ejecutora. Revisa el fichero XML de configuracion");
            context.previousCallsResults.push(ex);
        }
    }
  
    /**
     * Redirigir a la página recibida en el context
     * @param request
     * @param response
     * @param context
     * @throws ServletException
     */
    private void _redirectToPage(HttpServletRequest request,
    							 HttpServletResponse response,
    							 RPCContext context) throws ServletException {        
        if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("\r\n\r\nRedirecting... "+context.targetPage +"\r\n\r\n");
        try {
        	// Si la página de destino comienza por http o https (o se pide redirección absoluta), será redirección. En otro caso, forward
        	if (!context.targetPage.startsWith("http://") && !context.targetPage.startsWith("https://") && !context.absoluteRedirect) {
        		// Si la aplicación a la que se redirige pertenece a otro contexto, se usa
        		// su request dispatcher para realizar el forward desde el RPCServlet a la aplicación concreta
        		if (context.targetPage.startsWith("/") && context.targetPage.indexOf(("/"),1) > 1) {
        			String newContextName = context.targetPage.substring(0,context.targetPage.indexOf(("/"),1));
        			String newTargetPage = context.targetPage.substring(context.targetPage.indexOf(("/"),1));
        			ServletContext newContext = getServletContext().getContext(newContextName);	// requiere acceso entre contextos habilitado en el contenedor
        			// si no hay otro contexto con ese nombre, la página es una carpeta del contexto actual
        			if (newContext == null || newContext == getServletContext()) {
        				newContext = getServletContext();
        				newTargetPage = context.targetPage;
        			}
                    RequestDispatcher rd = newContext.getRequestDispatcher(newTargetPage);
                    if (rd==null) throw new ServletException("Error al obtener un request dispatcher al contexto " + newContextName);
                    rd.forward(request,response);        			
        		} else {
        			// la página pertenece al contexto actual
                    RequestDispatcher rd = request.getRequestDispatcher(context.targetPage);
                    if (rd==null) throw new ServletException("Error al obtener un request dispatcher al contexto actual");
                    rd.forward(request,response);
        		}
        	} else {
        		response.sendRedirect(context.targetPage);
        	}
            return;
        } catch (IOException ioEx) {
            throw new ServletException("Error al redirigir a la pagina '" + context.targetPage + "'",
            						   ioEx);
        } catch (IllegalStateException illStEx){
            throw new ServletException("Error al redirigir a la pagina '" + context.targetPage + "'",
            						   illStEx);
        } catch (ServletException servEx) {
            throw new ServletException("Error al redirigir a la pagina '" + context.targetPage + "'",
            						   servEx);
        } catch (Exception ex) {
            throw new ServletException("Error al redirigir a la pagina '" + context.targetPage + "'",
            						   ex);
        }	        
    }
 
    /**
     * Devolver resultado de la llamada
     * @param response
     * @param context
     * @throws ServletException
     */
    private void _returnCallResult(HttpServletResponse response,
    							   RPCContext context) throws ServletException {
        try {
            StringBuffer sb = new StringBuffer(512);
            if (!sb.toString().startsWith("<?xml"))
                sb.append("<?xml version='1.0' encoding='ISO-8859-1'?>");
            // Para estar seguros de no devolver null cojer el tipo del objeto peek()
            Object lastCallResult = context.previousCallsResults.isEmpty() ? new RPCCallResultNull() : context.previousCallsResults.peek();
            int lastCallResultType = _obtainMethodCallResultType(lastCallResult);
            String resultStr = _composeMethodCallResultAsString(lastCallResult,
            													lastCallResultType,
            													context.resultObectsToXMLMapFile);
            if (context.includeRPCCallResultWrapperHeader) {
	            // El resultado se incluye en un envoltorio <rpcCallResult>
	            sb.append("<rpcCallResult>");
	            sb.append("\r\n\t<dataType code='" + lastCallResultType + "'>" + (lastCallResult==null ? "null" : lastCallResult.getClass().getName()) + "</dataType>");
	            sb.append("\r\n\t<returnValue>");
	            sb.append(resultStr);
	            sb.append("\r\n\t</returnValue>");
	            sb.append("\r\n</rpcCallResult>\r\n");
            } else {
            	sb.append(resultStr);
            }
            if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("\r\n\r\n>>>Respuesta devuelta:\r\n" + sb.toString());
            response.setContentType("text/xml");
            response.setLocale(new Locale("ISO-8859-1"));
            PrintWriter out = response.getWriter();
            out.println(sb.toString());
            out.flush();
            out.close();
        } catch (IOException ioEx) {
        	throw new ServletException("Error al devolver el resultado de la llamada",
        							   ioEx);
        }
    }
  
    /**
     * Compone el valor de la llamada al método para su devolución como String
     * @param methodCallResultObj El objeto con el valor de retorno del metodo llamado
     * @param methodCallResultType El tipo del objeto
     * @param resultObjectsToXMLMapFile El fichero de mapeo para serializar objetos complejos
     * @return El resultado empaquetado como un String
     */
    private String _composeMethodCallResultAsString(final Object methodCallResultObj,
    											    final int methodCallResultType,
    											    final String resultObjectsToXMLMapFile) {
        if (methodCallResultObj==null) return "";
        StringBuffer sb = null;
        // Las fechas se formatean como dd/MM/yyyy-HH:mm:ss:SSS
        if (methodCallResultType==14) {
            sb = new StringBuffer(32);
            sb.append(DateUtils.getDateFormated((Date)methodCallResultObj,
            									RPCConstants.DATE_FORMAT));
        }
        // Objetos complejos => serializar a xml con el fichero de mapeo
        else if (methodCallResultType==2) {
            if (resultObjectsToXMLMapFile!=null) {
	            try {
	                String resultXML = XOManager.getXML(resultObjectsToXMLMapFile,
	                									methodCallResultObj);
	                sb = new StringBuffer(resultXML);
	            } catch (XOMarshallerException xoEx) {
	                xoEx.printStackTrace(System.out);
	            }
            } else {
            	R01FLog.to("r01f.rpcDispatcher").warning("La llamada a funcion ha devuelto un objeto complejo, pero este no se puede devolver como xml ya que en el contexto no se ha pasado el fichero de mapeo. " +
            				  "Establecer la propiedad resultObectsToXMLMapFile en el contexto");
            }
        } // Resto de objetos => convertir a String
        else {
            sb = new StringBuffer(methodCallResultObj.toString());
        }
        return sb!=null ? sb.toString() : "";
    }
 
    /**
     * Indica qué tipo de valor ha devuelto el metodo ejecutado
     * @param methodCallResultObj El objeto con el valor de retorno del metodo llamado
     * @return El tipo del objeto devuelto
     */
    private int _obtainMethodCallResultType(final Object methodCallResultObj) {
        int lastCallResultType = -1;
        // Si el resultado es null, el tipo devuelto es -1
        if (methodCallResultObj!=null) {
            // Averigüar el tipo de lo que ha devuelto el metodo invocado
            if (methodCallResultObj instanceof Exception ||
                methodCallResultObj instanceof Throwable)
                lastCallResultType = 16;
            else if (methodCallResultObj instanceof Void)
            	lastCallResultType = 0;
            else if (methodCallResultObj instanceof String)
            	lastCallResultType = 3;
            else if (methodCallResultObj instanceof Integer)
            	lastCallResultType = 4;
            else if (methodCallResultObj instanceof Long)
            	lastCallResultType = 6;
            else if (methodCallResultObj instanceof Double)
            	lastCallResultType = 8;
            else if (methodCallResultObj instanceof Float)
            	lastCallResultType = 10;
            else if (methodCallResultObj instanceof Boolean)
            	lastCallResultType = 12;
            else if (methodCallResultObj instanceof Date)
            	lastCallResultType = 14;
            else if (methodCallResultObj instanceof RPCCallResultNull)
            	lastCallResultType = 1;
            // Lo que resta: colecciones, BaseObjects, cualquier tipo de Objeto
            else
            	lastCallResultType = 2;
        }
        return lastCallResultType;
    }
    
    private class RPCCallWrapper {
    	/**
    	 * Indica como se ha realizado la llamada RPC
    	 * {1-> por xml; 2-> por función; 3-> por modulo; 4-> por defecto de rpcDispatcherConfig.xml }
    	 */
    	int rpcCallMethod;
    	/**
    	 * Contiene la llamada RPC como un objeto
    	 */
    	RPCCall rpcCall;
    	/**
    	 * Constructor
    	 */
    	RPCCallWrapper(final int newCallMethod,final RPCCall newRpcCall) {
    		this.rpcCall = newRpcCall;
    		this.rpcCallMethod = newCallMethod;
    	}
    }
    
    /**
     * Se extrae la llamada RPC desde la petición que contiene los parametros pasados desde el browser
     * @param request La petición recibida desde el browser
     * @return El objeto que contiene la llamada RPC::
     * 		   - RPC en formato XML
     * 		   - Llamada a método(s)
     *         - O si no indicamos nada, lo obtiene del rpcDispatcherConfig.xml
     */
    private RPCCallWrapper _extractRPCCall(final HttpServletRequest request) throws RPCException {
        RPCCall rpcCall = null;
        int callMethod;		 /* indica como se ha realizado la llamada RPC
        					 		{1-> por xml; 2-> por función; 3-> por modulo; 4-> por defecto de rpcDispatcherConfig.xml } */
        // Extraer la llamada que hay que hacer
        //  - RPC en formato XML
        //  - Llamada a función(s)
        //  - Si no indicamos nada, lo obtiene del rpcDispatcherConfig.xml
        String xmlRPC = request.getParameter("xmlRPC");
        if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info(">>>>>>>>>>>>>>>>>>> LLAMADA RPC CALL RECIBIDA: " + xmlRPC + "\n\n");
        if (xmlRPC!=null) {
            try {
                rpcCall = new RPCCall();
                rpcCall.loadFromXML(new ByteArrayInputStream(xmlRPC.getBytes()));
                callMethod = 1;
            } catch (SAXException saxEx) {
            	throw new RPCException("Error al parsear la llamada RPC XML:\r\n " 
										+ saxEx.toString());
            }
        } else {
        	// Ver si se han informado los parametros module y/o function: module="demo" function="getHora"
            String modName = request.getParameter("module");
            String functName = request.getParameter("function");
            if (modName!=null && functName!=null) {
                rpcCall = new RPCCall();
                rpcCall.setModule(modName);
                RPCFunction function = new RPCFunction();
                function.setName(functName);          
                // Extraer los parámetros y sus tipos
                Map parameters = new HashMap(); 
                Enumeration en = request.getParameterNames();
                String currParamName = null;
                while(en.hasMoreElements()) {
                    currParamName = (String)en.nextElement();
                    if (!currParamName.equalsIgnoreCase("module") 		 &&
                        !currParamName.equalsIgnoreCase("function") 	 &&
                        !currParamName.equalsIgnoreCase("RPCToken") 	 &&
                        !currParamName.equals("thread") 			 	 &&
                        currParamName.startsWith("param")) 
                        parameters.put(currParamName,request.getParameter(currParamName));
                }   
                if (parameters.size() > 0) {
                    // Como son los mas habituales, admitimos params sin tipo,
                    // es decir, el tipo siempre se tratará como un string
                    // y por convenio, se pondrán nombrados como param1 < param2 < param3 ...
                    for(int i=1; i <= parameters.size();i++) {
                        currParamName = "param" + i;
                        if (parameters.keySet().contains(currParamName)) {
                            function.putParameter(new RPCParameter(currParamName,
                            									   	   RPCConstants.DATATYPES[3],
                            									   	   (String)parameters.get(currParamName)));
                        }
                    }
                }     
                rpcCall.addFunction(function);
                callMethod = 2;
            } else if (modName!=null) {
                rpcCall = new RPCCall();
                rpcCall.setModule(modName);
                callMethod = 3;
            } else {
                // llamada por defecto
                rpcCall = new RPCCall();
                rpcCall.setModule(rpcDispatcherConfig.getDefaultExecutorModuleName());
                callMethod = 4;
            }
        }
        return new RPCCallWrapper(callMethod,
        						   rpcCall);
    }
    
    
    /**
     * Devuelve un mapa con el protocolData de la llamada
     * @param request
     * @param invokeMethod   Protocolo de invocación (1-> por xml; 2-> por funcion; 3-> por modulo; 4-> por defecto)
     */
    private Map _getProtocolData(final HttpServletRequest request,
    							 final int invokeMethod) {
        // Cargar todos los parametros que hay que pasar a la llamada RPC
        Map outMap = new HashMap();
        if (request.getParameterNames()!=null) {
            String currParamName = null;
            switch (invokeMethod) {
            case 1: /* por xml */
                Enumeration en = request.getParameterNames();
                while(en.hasMoreElements()) {
                    currParamName = (String)en.nextElement();
                    // Si el parametro del request se llama xmlRPCProtocolData => todos los parametros del protocolo vienen juntos
                    if (currParamName.equals("xmlRPCProtocolData")) {
                        String protocolData = request.getParameter(currParamName);
                        if (protocolData!=null && protocolData.length()>0) {
	                        Map data = new XMap(request.getParameter(currParamName));
	                        if (data!=null) outMap.putAll(data);
                        }
                        continue;
                    }
                    if (currParamName.equals("RPCToken") || 
                    	currParamName.equals("xmlRPC") 								|| 
                    	currParamName.equals("thread")) continue; // no forman parte de los parametros de protocolo de la llamada
                    outMap.put(currParamName,
                    		   request.getParameter(currParamName));
                }
                break;
            case 2: /* por función */
                en = request.getParameterNames();
                while(en.hasMoreElements()) {
                    currParamName = (String)en.nextElement();
                    if (currParamName.equals("RPCToken") 	|| 
                    	currParamName.equals("thread") 										|| 
                    	currParamName.equals("module") 										||
                    	currParamName.equals("function") 									||
                    	currParamName.startsWith("param")) continue; // no forman parte de los parametros de protocolo de la llamada
                    outMap.put(currParamName,
                    		   request.getParameter(currParamName));
                }
                break;
            case 3: /* por modulo */
                en = request.getParameterNames();
                while(en.hasMoreElements()) {
                    currParamName = (String)en.nextElement();
                    if (currParamName.equals("RPCToken") ||
                        currParamName.equals("thread") ||
                        currParamName.equals("module")) continue; // no forman parte de los parametros de protocolo de la llamada
                    outMap.put(currParamName,
                    		   request.getParameter(currParamName));
                }
                break;
            case 4: /* desde fichero de configuración */
                en = request.getParameterNames();
                while(en.hasMoreElements()) {
                    currParamName = (String)en.nextElement();
                    if (currParamName.equals("RPCToken") ||
                    	currParamName.equals("thread")) continue;
                    outMap.put(currParamName,
                    		   request.getParameter(currParamName));
                }
                break;
            }
        }
        if (outMap.size()==0) return null;
        return outMap;
    }
    
    /**
     * Imprime en formato HTML información sobre la llamada RPC
     * Para pruebas (aquí no se usa...)
     * @param response La respuesta del servlet
     * @param currRPC La llamada RPC
     * @throws java.io.IOException
     */
    private void _printRPCDebugInfoAsHtml(final HttpServletResponse response,
    						  			  final RPCCall currRPC) throws IOException {
        PrintWriter out = response.getWriter();
        response.setContentType("text/html");
        if (currRPC==null) {
            out.println("<table border='1'>\r\n");
            out.println("\t<tr>\r\n");
            out.println("\t\t<td>Documento XML Nulo</td>\r\n");
            out.println("\t</tr>\r\n");
            out.println("</table>\r\n");
        } else {
	        out.println("<table border='1'>\r\n");
	        // Modulo
	        out.println("<tr>\r\n");
	        out.println("\t<td colspan='2'>Datos de la llamada RPC</td>\r\n");
	        out.println("</tr>\r\n");
	        out.println("<tr>\r\n");
	        out.println("\t<td>Modulo:</td><td>" + currRPC.getModule() + "</td>\r\n");
	        out.println("</tr>\r\n");
	        // Funciones
	        out.println("<tr>\r\n");
	        out.println("\t<td colspan='2'>Funciones</td>\r\n");
	        out.println("</tr>\r\n");
	        if (currRPC.getFunctions()!=null) {
		        Iterator it = currRPC.getFunctions().iterator();
		        while(it.hasNext()) {
                    out.println("<tr>\r\n");
                    out.println("\t<td colspan='2'>" + it.next() + "</td>\r\n");
                    out.println("</tr>\r\n");
                }
	        }
	        out.println("</table>\r\n");
        }
        // XML
        out.println("<table border='1'>\r\n");
        out.println("<tr><td>XML de la llamada</td></tr>\r\n");
        out.println("<tr><td></td></tr>\r\n");
        out.println("</table>\r\n");
        out.close();
    }
 }
