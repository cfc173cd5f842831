package com.solmevo.r01f.businessdelegate;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.rpcdispatcher.RPCCall;
import com.solmevo.r01f.rpcdispatcher.RPCCallResultParser;
import com.solmevo.r01f.rpcdispatcher.RPCClient;
import com.solmevo.r01f.rpcdispatcher.RPCConstants;
import com.solmevo.r01f.rpcdispatcher.RPCFunction;
import com.solmevo.r01f.rpcdispatcher.RPCParameter;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.NumberUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xml.marshalling.MarshallerArrayContainer;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Business Delegate que actúa de Proxy contra un servlet RPC remoto.<br>
 * Esta clase se usa como intermediaria entre un business delegate cualquiera para acceder a un módulo RPC 
 * remoto publicado en un servlet RPC<br>
 * Esta clase puede ser usada DIRECTAMENTE como invocation-handler de un Business Delegate o bien ser heredada
 * para poder sobreescribir el comportamiento del proxy. <br>
 * Business Delegate (o su clase derivada) debe instanciarse con los siguientes datos:
 * <ul>
 * <li>Direccion URL del servlet RPC que contiene el módulo (rpcServlet dentro de bzdRemote en xml de configuración)</li> 
 * <li>Nombre del módulo RPC (module dentro de bzdRemote en xml de configuración)</li> 
 * <li>Fichero de mapeo utilizado para convertir a XML los objetos de entrada y los objetos de retorno (xoMapFile dentro de bzdRemote en xml de configuración)</li>
 * </ul>  
 * La llamada desde el cliente (business delegate del cliente) tiene la siguiente secuencia:
 * <ol>
 *   <li>Utilizando DinamicProxy se recibe el metodo a llamar (java.lang.reflect.Method) y los parámetros de entrada (java.lang.Object[])
 *   <li>Se obtiene el nombre del método, se construye el objeto RPCCall y se establece el nombre del módulo
 *   <li>Se inspecciona el tipo de los argumentos del método y se añaden uno a uno a la llamada RPC. Para argumentos de tipo complejo se genera el equivalente XML utilizando el fichero de mapeo para XOM. Para argumentos de tipo String se añaden sin codificar.
 *   <li>Se instancia un RPCClient con la URL del servlet RPC y se llama al método sendPostRPCcall
 *   <li>La respuesta, como InputStream, formada por un documento XML con la respuesta del módulo RPC remoto se guarda como un String
 *   <li>Se instancia un RPCCallResultParser con el String de la respuesta convertido a InputStream
 *   <li>Se inspecciona el resultado y se instancia un Object encapsulado el valor del objeto resultante del método
 * </ol>
 * Por último el cliente (business delegate del cliente) puede instanciar un Dynamic proxy que devolverá el objetos de tipo Proxy 
 * que actúa de interface entre el business delegate cliente y el bzd del server en sí. <br>
 * <em>Ejemplo de llamada</em>:<br>
 * <ul>
 * 	<li>En un programa usuario un BZD puede ser una interface de la forma:<br>
 * 	<code>
 * 	public interface MyTestBzd
 * 	{<br>
 * 		public void bzdVoidMethod();<br>
 * 		public void bzdSetName(String name);<br>
 * 		public String bzdGetName();<br>
 * 		public User[] bzdAllUsers();<br>
 *  }
 * </code>
 *  <li>Con un fichero de configuración:
 * <code>
 * &lt;?xml version="1.0" encoding="ISO-8859-1"?&gt;
 * &lt;businessDelegatesConfig&gt;
 * 	&lt;businessDelegate oid="myTestBzd" appCode="myApp" tipo="SERVLETRPC"&gt;
 * 		&lt;bzdRemote&gt;
 * 			&lt;rpcServlet&gt;http://rpc.host.example:7001/MySample/rpc&lt;/rpcServlet&gt;
 * 			&lt;xoMapFile&gt;config/filemap.properties&lt;/xoMapFile&gt;
 * 			&lt;module&gt;myRPCModuleName&lt;/module&gt;
 * 			&lt;proxy required='false'&gt;
 * 				&lt;host /&gt;
 * 				&lt;port /&gt;
 * 				&lt;authorization required='false'&gt;
 *					&lt;usr /&gt;
 *					&lt;pwd /&gt;
 *				&lt;/authorization&gt;
 *			&lt;/proxy&gt;
 * 		&lt;/bzdRemote&gt;
 * 	&lt;/businessDelegate&gt;
 * &lt;/businessDelegatesConfig&gt;
 * </code>
 * The associated Java module may have the following form:<br>
 * <code>
 *     public class MyRPCModuleName<br>{
 * 		...<br>
 * 		public void bzdVoidMethod() {...}<br>
 * 		...<br>
 * 		public void bzdSetName(String name) {...}<br>
 * 		public String bzdGetName() {...}<br>
 * 		public User[] bzdAllUsers() {...}<br>
 * 		...<br>
 * 	}
 * </code>
 * <li>El método <em>bzdGetName</em> no tiene parametros de entrada pero devuelve un valor de tipo de objeto complejo. <br>
 * 		Con un fichero de configuración para la conversión a XML de la siguiente forma:<br>
 * 		<code>
 * 		resultType name=com.solmevo.oficinaOficios.events.EventsBzdTestResult xmlTag=oficiosEventsBzdTestResult<br>
 * 			I name=error xmlTag=error<br>
 * 			S name=resultPath xmlTag=resultPath<br>
 * 		/resultType<br>	
 * 		</code>
 * <li>El método <em>bzdAllUsers</em> no tiene parametros de entrada pero devuelve un array de objetos complejo. <br>
 * 		Con un fichero de configuración para la conversión a XML de la siguiente forma:<br>
 * 		<code>
 * 		array name=com.solmevo.r01f.user.User xmlTag=users nodeTag=user
 * 			S name=id xmlTag=id
 * 			S name=usr xmlTag=usr
 * 			S name=pwd xmlTag=pwd
 * 		/array
 *  	</code>
 * <li>En el programa cliente:<br>
 * 	<code>MyTestBzd myTestBzd = (MyTestBzd)BusinessDelegatesFactory.forClient().getBusinessDelegateByOid("myTestBzd",MyTestBzd.class);<br>
 *  myTestBzd.bzdSetName("someName");<br>
 *  ...<br>
 *  String name = myTestBzd.bzdGetName();<br>
 *  ...<br>
 *  User[] users = myTestBzd.bzdAllUsers();<br>
 * </code></ul>
 */
class RPCServletBusinessDelegateInvocationHandler
  	 extends BaseBusinessDelegateInvocationHandler {
	
	// Constantes
	public static long NO_TIME_OUT = -1;
	
///////////////////////////////////////////////////////////////////////////////////////////
//	VARIABLES ESTATICAS
///////////////////////////////////////////////////////////////////////////////////////////
	private static Map _rpcCfgCache = new HashMap();
	
///////////////////////////////////////////////////////////////////////////////////////////
//	CONSTRUCTORES
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor empty para la instanciación dinámica con la reflection API de java.lang.reflect
	 */
	public RPCServletBusinessDelegateInvocationHandler() {
		// nothing.- (creado para poder acceder al Class
		//			 object asociado con tipo utilizando el metodo:
		//			 Class.forName("xxx.xxx.RPCBusinessDelegateProxy").newInstance())
	}
	
	/**
	 * Constructor
	 * @param newAppCode
	 * @param newBzdOid
	 * @throws BzdConfigException
	 */
	public RPCServletBusinessDelegateInvocationHandler(final String newAppCode, final String newBzdOid) throws BzdConfigException {
		// Init values
		super(newAppCode,newBzdOid);
		
		// Init the business delegate with the values taken from the xml config file
		this._init();
	}
	/**
	 * Constructor 
	 * @param newApplication
	 * @param newBzdOid
	 * @param newRpcServletURL
	 * @param newRpcModule
	 * @param newXOMapFile
	 * @throws BzdConfigException
	 */
	public RPCServletBusinessDelegateInvocationHandler(final String newApplication,final String newBzdOid,
													   final String newRpcServletURL,final String newRpcModule,
													   final String newXOMapFile) throws BzdConfigException  {
		// No timeout and no proxy: setTimeOut is never called and the client connects directly.
		this(newApplication,newBzdOid,newRpcServletURL,newRpcModule,newXOMapFile,RPCServletBusinessDelegateInvocationHandler.NO_TIME_OUT,null,null,null,null);
	}
	/**
	 * Constructor 
	 * @param newApplication
	 * @param newBzdOid
	 * @param newRpcServletURL
	 * @param newRpcModule
	 * @param newXOMapFile
	 * @param newConxTimeOut
	 * @throws BzdConfigException
	 */
	public RPCServletBusinessDelegateInvocationHandler(final String newApplication,final String newBzdOid,
													   final String newRpcServletURL,final String newRpcModule,
													   final String newXOMapFile,final long newConxTimeOut) throws BzdConfigException  {
		this(newApplication,newBzdOid,newRpcServletURL,newRpcModule,newXOMapFile,newConxTimeOut,null,null,null,null);
	}
	/**
	 * 
	 * @param newApplication
	 * @param newBzdOid
	 * @param newRpcServletURL
	 * @param newRpcModule
	 * @param newXOMapFile
	 * @param newConxTimeOut
	 * @param newProxyHost
	 * @param newProxyPort
	 * @throws BzdConfigException
	 */
	public RPCServletBusinessDelegateInvocationHandler(final String newApplication,final String newBzdOid,
													   final String newRpcServletURL,final String newRpcModule,
													   final String newXOMapFile,final long newConxTimeOut,
													   final String newProxyHost,final String newProxyPort) throws BzdConfigException  {
		// No credentials are passed here, so proxyAuthRequired stays false even with a proxy host.
		this(newApplication,newBzdOid,newRpcServletURL,newRpcModule,newXOMapFile,newConxTimeOut,newProxyHost,newProxyPort,null,null);
	}
	/**
	 * Constructor with parameters
	 * @param newApplication
	 * @param newBzdOid
	 * @param newRpcServletURL
	 * @param newRpcModule
	 * @param newXOMapFile
	 * @param newConxTimeOut
	 * @param newProxyHost
	 * @param newProxyPort
	 * @param newProxyUsr
	 * @param newProxyPwd
	 * @throws BzdConfigException
	 */
	public RPCServletBusinessDelegateInvocationHandler(final String newApplication,final String newBzdOid,
													   final String newRpcServletURL,final String newRpcModule,
													   final String newXOMapFile,final long newConxTimeOut,
													   final String newProxyHost,final String newProxyPort,
													   final String newProxyUsr, final String newProxyPwd) throws BzdConfigException  {
		// Init values
		super(newApplication,newBzdOid);
		
		// The cache key is appCode + "." + bzdOid, the same string that doInvoke and _init look
		// up. For example, "myApp" and "myTestBzd" give "myApp.myTestBzd". Storing under it
		// replaces any config already cached for that pair, including one loaded from XML by
		// _init.
		RPCServletConfigWrapper cfg = new RPCServletConfigWrapper(newApplication,newBzdOid);
		cfg.rpcServletURL = newRpcServletURL;
		cfg.rpcModule = newRpcModule;
		cfg.xoMapFile = newXOMapFile;
		cfg.conxTimeout = newConxTimeOut;
		
		// Proxy
		cfg.proxyRequired = (newProxyHost != null && newProxyHost.length() > 0);
		// A proxy is used only when a non-empty host is given. Otherwise proxyHost and proxyPort
		// stay null, and doInvoke connects directly.
		if (cfg.proxyRequired) {
			cfg.proxyHost=newProxyHost;
			// Example: host "proxy" with a null port gives "proxy:8080".
			cfg.proxyPort=newProxyPort != null ? newProxyPort : "8080";
			// Credentials are kept only when both user and password are given; one without the
			// other is dropped.
			if (newProxyUsr != null && newProxyPwd != null) {
				cfg.proxyAuthRequired = true;
				cfg.proxyUsr = newProxyUsr;
				cfg.proxyPwd = newProxyPwd;
			}
		}		
		
		// Se guarda la configuración en la cache compartida (clave appCode.bzdOid)
		_rpcCfgCache.put(cfg.rpcKey,cfg);
	}
	
///////////////////////////////////////////////////////////////////////////////////////////
//	Methods
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Capturamos el método que nos pasa el proxy
	 */
	public Object doInvoke(final Method method, final Object[] args) throws Throwable {
		// Recuperamos la configuración del Remote bzd
		RPCServletConfigWrapper cfg = (RPCServletConfigWrapper)_rpcCfgCache.get(getAppCode() + "." + getBzdOid());
		// Without a cached config no call is made and the caller receives null.
		if (cfg == null) {
			R01FLog.to("r01f.bzd").severe("NO se ha podido encontrar la configuraci\u00F3n de BZD para proxy RPC = " + getAppCode() + "." + getBzdOid());
			return null;
		}
		if (DEBUG) R01FLog.to("r01f.bzd").fine(cfg.composeDebugInfo());
		
		// Llamamos al módulo en Servlet RPC
		if (DEBUG) R01FLog.to("r01f.bzd").info("Invocando el metodo (" + method + ") en modulo " + cfg.rpcModule + " del RPCServlet " + cfg.rpcServletURL);

		// Create the RPC
		// main rpcCall object
		RPCCall rpcCall = new RPCCall(cfg.rpcModule);
		
		// function of RPCCall object
		RPCFunction function = new RPCFunction(method.getName());
		
		// Parameters that the function needs
		if (args != null) {
			// Parameters are named by position ("param0", "param1", ...). The argument order of
			// the interface method must therefore match the method of the remote module.
			for (int i = 0; i < args.length; i++) {
				// Types are matched by exact class, not by instanceof. Other classes such as
				// Short, Byte or Character fall through to the last branch and are converted to
				// XML through the mapping file. The type tags are case-sensitive as sent:
				// "String", "Boolean" and "Date" are capitalised, "int", "long", "double" and
				// "float" are not.
				if (args[i].getClass().equals(String.class)) {
					function.putParameter(new RPCParameter("param"+i, "String", args[i].toString()));
				} else if (args[i].getClass().equals(Integer.class)) {
					// Primitive int arguments arrive boxed as Integer through the proxy, so they
					// take this branch.
					function.putParameter(new RPCParameter("param" + i, "int", args[i].toString()));
				} else if (args[i].getClass().equals(Long.class)) {
					function.putParameter(new RPCParameter("param"+i, "long", args[i].toString()));
				} else if (args[i].getClass().equals(Double.class)) {
					function.putParameter(new RPCParameter("param"+i, "double", args[i].toString()));
				} else if (args[i].getClass().equals(Float.class)) {
					function.putParameter(new RPCParameter("param"+i, "float", args[i].toString()));
				} else if (args[i].getClass().equals(Boolean.class)) {
					function.putParameter(new RPCParameter("param" + i, "Boolean", args[i].toString()));
				} else if (args[i].getClass().equals(Date.class) 
						|| args[i].getClass().equals(java.sql.Date.class)) {
					// Dates are sent as text with the dispatcher's pattern "dd/MM/yyyy-HH:mm:ss:SSS". Both
					// java.util.Date and java.sql.Date use this same tag.
					function.putParameter(new RPCParameter("param" + i, "Date", DateUtils.getDateFormated((Date)args[i], RPCConstants.DATE_FORMAT)));
				} else if (args[i].getClass().isArray()){
					//esto habria que ver como tratarlo
					try{
						if (DEBUG) R01FLog.to("r01f.bzd").fine("El parametro es de tipo array... se encapsula el array en un objeto MarshallerArrayContainer y se pasa a XML utilizando el fichero de mapeo " + cfg.xoMapFile);
						MarshallerArrayContainer arrayContainer = new MarshallerArrayContainer((Object[])args[i]);
						String[] oids=(String[])((MarshallerArrayContainer)arrayContainer).array;
						
						String xml = XOManager.getXML(cfg.xoMapFile,arrayContainer);						
						function.putParameter(new RPCParameter("param"+i, "XML", xml));					
					}catch(Exception ex){
						ex.printStackTrace();
					}																		
				} else {
					if (DEBUG) R01FLog.to("r01f.bzd").fine("El parametro es de tipo complejo... se convierte a XML utilizando el fichero de mapeo " + cfg.xoMapFile);
					
					// Any type not listed above needs an entry in xoMapFile, and it travels with
					// the "XML" tag.
					String xml = XOManager.getXML(cfg.xoMapFile,args[i]);
					function.putParameter(new RPCParameter("param"+i, "XML", xml));
				}
			}
		}
		// Each proxied call carries exactly one function, so every interface method invocation is
		// one round trip to the servlet.
		rpcCall.addFunction(function);
		
		if (DEBUG) R01FLog.to("r01f.bzd").info("\n\nHaciendo llamada al servlet RPC Remoto " + cfg.rpcServletURL + "\r\n" + rpcCall.toXML());
		//--Realizamos la llamada
		RPCClient rpcClient = null;
		// The direct connection is used only when both host and port are null. Both constructors
		// and _init leave them null unless a proxy is required.
		if (cfg.proxyHost == null && cfg.proxyPort == null) {
			if (DEBUG) R01FLog.to("r01f.bzd").info("\nHaciendo llamada al servlet RPC Remoto " + cfg.rpcServletURL + "\r\n" + rpcCall.toXML());
			rpcClient = new RPCClient(cfg.rpcServletURL);
		} else {
			if (DEBUG) R01FLog.to("r01f.bzd").info("\nHaciendo llamada al servlet RPC Remoto " + cfg.rpcServletURL + " atraves del PROXY :" + cfg.proxyHost + ":" + cfg.proxyPort + "\r\n" + rpcCall.toXML());
			rpcClient = new RPCClient(cfg.rpcServletURL,cfg.proxyHost,cfg.proxyPort);
			// Proxy credentials are applied only when both user and password are set.
			if (cfg.proxyUsr != null && cfg.proxyPwd != null) 
					rpcClient.setProxyAuthorization(cfg.proxyUsr,
														  cfg.proxyPwd) ;
		}
		// NO_TIME_OUT (-1) leaves the client with its default timeout. Any other value, including
		// 0, is passed to setTimeOut.
		if (cfg.conxTimeout != RPCServletBusinessDelegateInvocationHandler.NO_TIME_OUT)
		{
			rpcClient.setTimeOut(cfg.conxTimeout);
		}
		InputStream is = null;
		String resultXML = null;
	
		// Transport and read failures are printed and rethrown unchanged, so the caller sees the
		// original Throwable.
		try {
			//--Realizamos la llamada
			is = rpcClient.sendPostRPCCall(rpcCall);
			
			//--Pasamos a string el stream recibido del servlet RPC
			resultXML = StringUtils.loadFromStream(is);
		} catch (Throwable tr) {
			tr.printStackTrace();
			throw tr;
		}
		
		// [0] 	Si el metodo es VOID... no puede devolver nada
		//		se devuelve null y ya está
		if (method.getReturnType().equals(void.class)) return null;
		 
		// [1]  Distintos casos:
		//		1)Tipo simple (String,Number)--> construimos String y convertimos a tipo concreto
		//		2)Tipo complejo (resulType/array/RPCG)-> convertimos de tipo XML a Object sin más....
		//		3)Lista: convertir a String delimitado con un separador....
		if (    !method.getReturnType().equals(Void.class)
			 && !method.getReturnType().equals(String.class)
			 && !method.getReturnType().equals(Integer.class)
			 && !method.getReturnType().equals(Long.class)
			 && !method.getReturnType().equals(Double.class)
			 && !method.getReturnType().equals(Float.class)
			 && !method.getReturnType().equals(Boolean.class)
			 && !method.getReturnType().equals(Date.class)
			 && !method.getReturnType().equals(java.sql.Date.class)
			)
		{
			
		}		
		
		// [2] Construimos el Object
		Object returnValue = null;
		
		// [3] Ahora parseamos el documento RPCCallResult de respues del servlet RPC
		RPCCallResultParser callResult = null;
		// The response is parsed with an ISO-8859-1 XML declaration in front of it. The
		// declaration is added only when the text does not already start with that exact string.
		try {
			//--Añadimos el tag xml para que se pueda parsear a DOM
			if (!resultXML.startsWith("<?xml version='1.0' encoding='ISO-8859-1'?>"))
				resultXML = "<?xml version='1.0' encoding='ISO-8859-1'?>" + resultXML;
			
			//--Se parsea el resultado devuelto por el servlet
			callResult = new RPCCallResultParser(new ByteArrayInputStream(resultXML.getBytes()));
			if (DEBUG) R01FLog.to("r01f.bzd").info("Respuesta recibida del RPCServlet:\r\n" + callResult.composeDebugInfo());
		} catch (SAXException saxEx) {
			// A response that cannot be parsed is not an error for the caller; the call returns
			// null.
			saxEx.printStackTrace(System.out);
			R01FLog.to("r01f.bzd").warning("No se ha podido parsear el XML de respuesta del servlet RPC. Se devuelve null!!!");
			return null;
		}
		
		// [3] Construcción del objeto
		if (callResult.resultTypeCode == 16) {
			//---Excepción
			if (callResult.resultType != null) {
				//---Se instancia la excepcion de aplicación
				Throwable ex = null;
				// Class.forName with initialize=false checks the type without running the static
				// initializers of a class whose name came from the server. A name that is not
				// found, or is not a Throwable, produces a plain Exception carrying the remote
				// message instead.
				if (!_isThrowableType(callResult.resultType)) {
					R01FLog.to("r01f.bzd").warning("No se ha podido instanciar la excepcion de tipo '" + callResult.resultType + "'. Se lanza una excepcion normal!!!");
					throw new Exception(callResult.resultValue != null ? callResult.resultValue.toString() : "R01F: Unknown Exception");
				}
				try {
					// The exception class needs a constructor taking a single String. If it cannot
					// be instantiated, the caller gets a plain Exception with the same message.
					ex = (Throwable)ReflectionUtils.getObjectInstance(callResult.resultType,
																	  new Class[] { String.class },
																	  new Object[] { callResult.resultValue != null ? callResult.resultValue.toString() : "R01F: Unknown Exception" },
																	  true);
				} catch (ReflectionException refEx) {
					R01FLog.to("r01f.bzd").warning("No se ha podido instanciar la excepcion de tipo '" + callResult.resultType + "'. Se lanza una excepcion normal!!!");
					throw new Exception(callResult.resultValue != null ? callResult.resultValue.toString() : "R01F: Unknown Exception");
				}
				throw ex;
			} else {
				//---No se conoce el tipo de excepción --> se lanza una excepción normal
				R01FLog.to("r01f.bzd").warning("No se conoce el tipo concreto de excepcion. Se lanza una excepcion normal!!!");
				// Code 16 with no type name: the remote message is not used, only a fixed text.
				throw new Exception("R01F: Unknown Exception");
			}
		} else if (callResult.resultValue != null) {
			// Code 16 is checked before resultValue, so an exception is raised even without a
			// value. For every other code, a null resultValue makes the call return null. Code -1
			// returns the raw text only when the method returns String; otherwise it returns null.
			if (callResult.resultTypeCode == -1) {
				//---Tipo desconocido: se devuelve el mismo valor devuelto en formato string
				R01FLog.to("r01f.bzd").warning("El tipo de retorno devuelto por el servlet RPC es UNKNOWN. Si el metodo devuelve un tipo String, se devuelve el valor devuelto, en otro caso se devuelve null!!!");
				if (method.getReturnType().equals(String.class)) {
					returnValue = callResult.resultValue.toString();
				} else {
					returnValue = null;
				}
			} else if (callResult.resultTypeCode == 2) {
				//---Tipo XML con tipo declarado--> se comprueba el tipo y se pasa a objeto
				if (!callResult.resultType.equals(method.getReturnType().getName()))
					throw new Exception("El tipo de objeto " + method.getReturnType().getName() + 
										" devuelto por el metodo " + method.getName() + " NO coincide con el devuelto por el método correspondiente en el modulo RPC");
				// The declared type must equal the fully qualified name of the method's return
				// type exactly; a subclass or superclass name throws. The value arrives as an XML
				// fragment and is given the declaration again before unmarshalling. A mapping
				// failure returns null rather than throwing.
				try {
					//--El resultado es XML --> Se pasa a objeto
					returnValue = XOManager.getObject(cfg.xoMapFile,
													  new ByteArrayInputStream(("<?xml version='1.0' encoding='ISO-8859-1'?>" + callResult.resultValue.toString()).getBytes()));
				} catch (XOMarshallerException xoEx) {
					xoEx.printStackTrace(System.out);
					R01FLog.to("r01f.bzd").warning("No se ha podido pasar a objeto el resultado de la llamada RPC: "+callResult.resultValue.toString()+ "\r\n" + xoEx.getMessage() + "\r\nSe devuelve null!!!!!");
					returnValue = null;
				}
			} else if (callResult.resultTypeCode == 3) {
				//---Tipo XML
				if (method.getReturnType().equals(String.class)) {
					//---Devuelto como texto, no parseado -> Se deja el mismo texto en el RpcResult
					returnValue = callResult.resultValue.toString();
				} else {
					// Code 3 is like code 2 but without the type-name check. A method returning
					// String gets the XML text as is.
					try {
						//--El resultado es XML --> Se pasa a objeto
						returnValue = XOManager.getObject(cfg.xoMapFile,
														  new ByteArrayInputStream(("<?xml version='1.0' encoding='ISO-8859-1'?>" + callResult.resultValue.toString()).getBytes()));
					} catch (XOMarshallerException xoEx) {
						xoEx.printStackTrace(System.out);
						R01FLog.to("r01f.bzd").warning("No se ha podido pasar a objeto el resultado de la llamada RPC: "+callResult.resultValue.toString()+ "\r\n" + xoEx.getMessage() + "\r\nSe devuelve null!!!!!");
						returnValue = null;
					}
				}
			} else if (callResult.resultTypeCode == 4) {
				//---Tipo Integer
				if (!method.getReturnType().equals(Integer.class)) 
					throw new Exception("El metodo RPC remoto ha devuelto un java.lang.Integer sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
				// Comparison is against the wrapper class, so the interface must declare Integer,
				// Long, Double, Float or Boolean, not the primitive. Non-numeric text throws
				// NumberFormatException.
				returnValue = new Integer(callResult.resultValue.toString());
			} else if (callResult.resultTypeCode == 6) {
				//---Tipo Long
				if (!method.getReturnType().equals(Long.class)) 
					throw new Exception("El metodo RPC remoto ha devuelto un java.lang.Long sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
				returnValue = new Long(callResult.resultValue.toString());
			} else if (callResult.resultTypeCode == 8) {
				//---Tipo Double
				if (!method.getReturnType().equals(Double.class)) 
					throw new Exception("El metodo RPC remoto ha devuelto un java.lang.Double sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
				returnValue = new Double(callResult.resultValue.toString());
			} else if (callResult.resultTypeCode == 10) {
				//---Tipo Float
				if (!method.getReturnType().equals(Float.class)) 
					throw new Exception("El metodo RPC remoto ha devuelto un java.lang.Float sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
				returnValue = new Float(callResult.resultValue.toString());
			} else if (callResult.resultTypeCode == 12) {
				//--Tipo boolean
				if (!method.getReturnType().equals(Boolean.class)) 
					throw new Exception("El metodo RPC remoto ha devuelto un java.lang.Boolean sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
				// Only "true" or "false", ignoring case, are accepted; any other text throws
				// instead of defaulting to false.
				String booleanVal = (String)callResult.resultValue.toString();
				if (booleanVal.equalsIgnoreCase("true")) {
					returnValue = Boolean.TRUE;
				} else if (booleanVal.equalsIgnoreCase("false")) {
					returnValue = Boolean.FALSE;
				} else {
					throw new Exception("Valor incorrecto para un tipo de retorno boolean: " + booleanVal);
				}
			} else if (callResult.resultTypeCode == 14) {
				//---Tipo Date
				if (    !method.getReturnType().equals(Date.class) 
						&& !method.getReturnType().equals(java.sql.Date.class)) 
					throw new Exception("El metodo RPC remoto ha devuelto un java.util.Date sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
				// Only "dd/MM/yyyy" is parsed, so the time of day sent by the server is not
				// restored.
				returnValue = DateUtils.getDateFromFormatedString(callResult.resultValue.toString(),"dd/MM/yyyy");
			}
		}
		
		// [3] Se devuelve el objeto generado
		return returnValue;
	}	
	/**
	 * Comprueba, sin inicializarla, que la clase indicada existe y es un Throwable
	 * @param typeName nombre de la clase
	 * @return true si la clase es un Throwable
	 */
	private static boolean _isThrowableType(final String typeName) {
		// The context class loader is tried first, then the loader of this class. A null context
		// loader is skipped.
		ClassLoader[] loaders = new ClassLoader[] { Thread.currentThread().getContextClassLoader(),
													RPCServletBusinessDelegateInvocationHandler.class.getClassLoader() };
		for (int i = 0; i < loaders.length; i++) {
			if (loaders[i] == null) continue;
			try {
				// The first loader that finds the class decides the answer. A LinkageError means
				// the class was found but cannot be used, so it counts as not throwable.
				return Throwable.class.isAssignableFrom(Class.forName(typeName,false,loaders[i]));
			} catch (ClassNotFoundException cnfEx) {
				// se prueba con el siguiente class loader
			} catch (LinkageError lnkErr) {
				return false;
			}
		}
		// The class was not found by any loader.
		return false;
	}
	/**
	 * Inicializa los parámetros del business delegate
	 * @throws BzdConfigException
	 */
	private void _init() throws BzdConfigException {
		// Tratar de recuperar la configuración del Remote bzd
		RPCServletConfigWrapper cfg = (RPCServletConfigWrapper)_rpcCfgCache.get(getAppCode() + "." + getBzdOid());
		
		// Si es la primera vez que se llama se obtiene la configuración desde el archivo de configuración
		if (cfg == null) {
			// The XML config is read only the first time a given appCode.bzdOid is seen. Later
			// handlers for the same pair reuse the cached object, so changes to the file are not
			// picked up.
			cfg = new RPCServletConfigWrapper(getAppCode(),getBzdOid());
		
			// rpcServletURL and rpcModule are required. If either is missing, the config is still
			// cached, and this and every later construction for the pair throws
			// BzdConfigException.
			cfg.rpcServletURL = super.getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),"rpcServlet","bzdRemote/rpcServlet");
			cfg.rpcModule = super.getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),"module","bzdRemote/module");
			cfg.xoMapFile = super.getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),"xoMapFile","bzdRemote/xoMapFile");
			
			// Time-out
			String timeOutStr = super.getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),"timeOutVariable","bzdRemote/timeout");
			// A missing or non-numeric timeout leaves conxTimeout at NO_TIME_OUT.
			if (NumberUtils.isLong(timeOutStr)) {
				cfg.conxTimeout = Long.parseLong(timeOutStr);
			}
			
			// Proxy
			String proxyRequired = super.getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),"proxyRequired","bzdRemote/proxy/@required");
			// Only required="true", ignoring case, enables the proxy. A missing attribute means no
			// proxy, and host and port stay null.
			cfg.proxyRequired = proxyRequired != null ? proxyRequired.equalsIgnoreCase("true") 
														   : false;
			if (cfg.proxyRequired) {
				cfg.proxyHost = super.getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),"proxyHost","bzdRemote/proxy/host");
				cfg.proxyPort = super.getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),"proxyPort","bzdRemote/proxy/port");
				
				String authRequired = super.getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),"authorizationRequired","bzdRemote/proxy/authorization/@required");
				cfg.proxyAuthRequired = authRequired != null ? authRequired.equalsIgnoreCase("true") 
																  : false;
				// User and password are read only when authorization has required="true".
				if (cfg.proxyAuthRequired) {
					cfg.proxyUsr = super.getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),"proxyUsr","bzdRemote/proxy/authorization/usr");
					cfg.proxyPwd = super.getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),"proxyPwd","bzdRemote/proxy/authorization/pwd");
				}
			}
			
			// Guardar la configuración de RPC remoto
			_rpcCfgCache.put(cfg.rpcKey,cfg);
		}
		
		// Check required params
		if (cfg.rpcServletURL == null || cfg.rpcModule == null) throw new BzdConfigException("No esta definido el parametro businessDelegatesConfig/businessDelegate[@oid='...']/bzdRemote/rpcServlet o el parametro businessDelegatesConfig/businessDelegate[@oid='...']/bzdRemote/module en el fichero de configuracion de BZD");
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Helper classes
	///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Helper class
	 */
	class RPCServletConfigWrapper {
		// Variables
		public transient String rpcKey = null;

		public transient String rpcServletURL = null;
		public transient String rpcModule = null;
		public transient String xoMapFile = null;
		
		public transient boolean proxyRequired = false;
		public transient String proxyHost = null;
		public transient String proxyPort = null;
		public transient boolean proxyAuthRequired = false;
		public transient String proxyUsr = null;
		public transient String proxyPwd = null;
		
		/**
		 * With the default NO_TIME_OUT, doInvoke never calls setTimeOut.
		 */
		public transient long conxTimeout = NO_TIME_OUT;
		
		// Constructores
		public RPCServletConfigWrapper() {
			// nothing
		}
		/**
		 * Builds the same "appCode.bzdOid" key used for the shared cache.
		 */
		public RPCServletConfigWrapper(String appCode,String bzdOid) {
			this.rpcKey = appCode + "." + bzdOid;
		}
		
		public String composeDebugInfo() {
			// 131 is only an initial capacity; the buffer grows as needed.
			StringBuffer sb = new StringBuffer(128 + 3);
			sb.append("--Configuración de acceso RPC: ");
			sb.append(this.rpcKey);
			
			sb.append(" rpcServletURL=");
			sb.append(this.rpcServletURL);
			sb.append('.');
			sb.append(this.rpcModule);
			sb.append("\r\n\t-conxTimeOut=");
			// -1 is printed as "NO TIMEOUT" rather than as a number.
			sb.append(this.conxTimeout == NO_TIME_OUT ? "NO TIMEOUT" : Long.toString(this.conxTimeout));
			sb.append("\t-xoMapFile=");
			sb.append(this.xoMapFile);
			
			sb.append("\t-proxy host:port=");			
			sb.append(this.proxyHost);
			sb.append(':');
			sb.append(this.proxyPort);
			
			sb.append("\t-proxyAuth usr:pwd=");
			sb.append(this.proxyUsr);
			sb.append(':');
			// La contraseña no se vuelca en claro
			sb.append(this.proxyPwd != null ? "********" : null);
			
			return sb.toString();
		}
	}
	
}
