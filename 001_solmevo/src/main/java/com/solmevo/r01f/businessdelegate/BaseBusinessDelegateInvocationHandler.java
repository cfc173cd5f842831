package com.solmevo.r01f.businessdelegate;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xmlproperties.XMLExternalProperties;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * Clase abstracta que implementa las operaciones que son comunes a todos los Business Delegates 
 * para todos los tipos de objetos.
 * Cada Business Delegate declarado en la configuración de la aplicación (fichero alpacaConfig.xml) tiene un oid 
 * que es lo que se usará en la creación del Business Delegate.
 * Cada Business Delegate de acceso remoto (EJB, RPC, etc) guarda en properties su configuración = la información necesaria
 * para poder invocar una operación sobre el componente remoto (RPC, EJB, etc)
 * La propiedad 'oid' sirve para relacionar el Business Delegate con su parte remota
 * 
 * P.E. 
 * <businessDelegatesConfig>
 *		<businessDelegate  oid="clienteBzd">
 *			<bzdClass>com.solmevo.r01f1.sample.bzd.interfaces.IClientesBusinessDelegate</bzdClass>
 *			<bzdType>EJB</bzdType>
 *				<bzdEjb>
 *					<bzdEjbJNDI>ejb/metrosamples/ClientesHlp</bzdEjbJNDI>
 *					<bzdEjbInterface>com.solmevo.r01f1.sample.delegate.IClientesHlp</bzdEjbInterface>
 *					<bzdEjbInterface>com.solmevo.r01f1.sample.delegate.IClientesHome</bzdEjbInterface>
 *				</bzdEjb>
 *		</businessDelegate>
 * <businessDelegatesConfig>
 * 
 * Al igual que un EJB está definido por tres elementos:
 * 
 * - EJBHome 	
 *		El interfaz Home para crear nuevas instancias del EJB =  especifica los métodos para 
 *	    crear, remover, finder = un Template para el EJB
 *		El interfaz Home se identifica por su nombre jndi
 *	
 * - EJBRemote	
 *		El interfaz que contiene los métodos de negocio que se pueden invocar de forma remota
 * 
 * - La "configuración de comunicaciones"= El host remoto (hostName:puerto)
 *	  
 * Habrá un Business Delegate en el cliente que SIEMPRE implementará un interfaz:
 * - IXXXXXDelegate
 *		Interfaz que especifica los métodos que se pueden invocar contra la parte remota
 *		NO SE INCLUYEN los métodos de creación, destroy & finders si el delegate es hacia un EJB
 *
 * Cada tipo de business delegate estará definido por sus dos partes:
 * - Cliente:
 *    1º La "configuración de comunicaciones" (host remoto) 
 *    2º La parte cliente del Delegate = Un objeto que implementa el interfaz IXxxxxDelegate
 *       Esta instancia necesitará:
 *				- Haber recibido previamente la configuración de comunicaciones
 * 
 * - Servidor:
 *	  Una fachada que es accesible de forma remota y que SIEMPRE implementará el interfaz IXxxxxDelegate
 *	  * EJB:  El EJB en el caso del delegate contra un EJB
 *    * RPCServlet: Un 'Function Object' en en el servlet RPCServlet que implemente el interfaz IXxxxxDelegate
 * 
 * NOTA.- 
 * Esta super-clase implementa la plataforma para definir business delegates, pero las subclases deben implementar
 * doInvoke para realizar la invocación real según el tipo de delegado.
 */
abstract class BaseBusinessDelegateInvocationHandler
  implements InvocationHandler
{
/////////////////////////////////////////////////////////////////////////////////////////
//	STATICS
/////////////////////////////////////////////////////////////////////////////////////////	
	// Para depurar más profundamente
	final static boolean DEBUG = R01FLog.getLogLevel("r01f.bzd").intValue() == Level.OFF.intValue() ? false : true;
	
	
	/**
	 * These values are returned by getBusinessDelegateType and switched on in
	 * BaseBusinessDelegateFactory.getBzd. -1 covers both missing and unrecognised bzdType text.
	 */
	final static int BZD_UNKNOWN         		= -1;	// Tipo de businessDelegate desconocido
	final static int BZD_LOCALCLASS_TYPE 		=  1;	// Con un Handler definido para invocar métodos en una clase local
	final static int BZD_EJB_TYPE        		=  2;	// Con un Handler definido para invocar métodos en un EJB de forma remota
	final static int BZD_RPCSERVLET_TYPE   		=  3;	// Con un handler para invocar vía servlet
	final static int BZD_OTHER     	     		=  4;	// Con un handler para invocar métodos en cualquier implementación definida por el cliente
	/**
	 * getBusinessDelegateType maps no text to 5, so this value is never produced there.
	 */
	final static int BZD_WEBSERVICE		     	=  5;  	// Vía WebService
	
	
	/**
	 * Process-wide cache shared by all handlers and apps. Property keys look like
	 * "appCode.bzdOid.propertyName", and storage keys like "appCode.storage". Entries are never
	 * removed, so configuration changes after the first read are not seen.
	 */
	private static Map _CONFIG_CACHE               = new HashMap(100);
	/**
	 * Created lazily on the first external-storage lookup. It holds one XMLExternalProperties per
	 * appCode.
	 */
	private static Map _XMLExtProps_CACHE = null;
/////////////////////////////////////////////////////////////////////////////////////////
	


/////////////////////////////////////////////////////////////////////////////////////////
//  FIELDS
/////////////////////////////////////////////////////////////////////////////////////////	
	private String _appCode;						// El oid de la aplicación
	private String _bzdOid;							// El oid del Business Delegate
	
	/**
	 * This is the total number of attempts, not extra retries: 1 means a single call with no
	 * retry.
	 */
	private int _retryTimes = 1;		// El número de intentos para invocar un método
/////////////////////////////////////////////////////////////////////////////////////////
	


/////////////////////////////////////////////////////////////////////////////////////////
//  INITIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 * Default constructor
	 */
	BaseBusinessDelegateInvocationHandler()
	{		
	}
	
	/**
	 * Constructor
	 * @param newAppCode String El oid de la aplicación
	 * @param newBzdOid String El oid del Business Delegate
	 */
	BaseBusinessDelegateInvocationHandler(final String newAppCode,
									      final String newBzdOid)
	{
		// These are stored for subclasses, which read them through getAppCode and getBzdOid.
		_appCode = newAppCode;
		_bzdOid = newBzdOid;
	}
/////////////////////////////////////////////////////////////////////////////////////////

	
		
/////////////////////////////////////////////////////////////////////////////////////////
//  ACCESORS
///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtener el oid de la aplicación
	 * @return String El oid de la aplicación
	 */
	String getAppCode()
	{
		return _appCode;
	}
///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtener el oid del Business Delegate
	 * @return String El oid del Business Delegate
	 */
	String getBzdOid()
	{
		return _bzdOid;	
	}
///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Define el número de veces que se va a intentar invocar el método en una situación de error
	 * @param newRetryTimes El número de reintentos
	 */
	void setRetryTimes(final int newRetryTimes)
	{
		// A value below 1 makes invoke return null without calling doInvoke.
		_retryTimes = newRetryTimes;
	}
///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * El número de reintentos que se va a usar ante casos de fallo.
	 * @return int El número de reintentos
	 */
	int getRetryTimes()
	{
		return _retryTimes;
	}
/////////////////////////////////////////////////////////////////////////////////////////




/////////////////////////////////////////////////////////////////////////////////////////
//	INVOKINGS
/////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 * Realiza la invocación real del método sobre el objeto remoto que implementa el delegado
	 * 
	 * Esta operación es la que deben implementar sus subclases. Dependiendo del tipo de delegado 
	 * este método tiene qué resolver diferentes operaciones
	 * 
	 *  @param method Method El método que se va a invocar (reflection)
	 *  @param args Object[] Los argumentos de la invocación al método
	 *  @return Object 
	 *  @throws Throwable
	 */
	abstract Object doInvoke(final Method method,
						  	 final Object[] args)			
		throws Throwable;
/////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Implementación del interfaz InvocationHandler
	 * Este método se invoca cada vez se invoca alguno de los métodos del interfaz del delegate
	 * @param proxy
	 * @param method
	 * @param args
	 * @return
	 * @throws Throwable
	 */
	@Override
	public Object invoke(final Object proxy,
						 final Method method,
						 final Object[] args)
		throws Throwable
	{
		Object result;				// ... mientras se procesa llamada y se espera la respuesta
		// Example with _retryTimes = 3: failed attempts 1 and 2 log a warning and loop again, and
		// a failure on attempt 3 is logged and thrown. Success on any attempt returns at once.
		for(int trys=1; trys <= _retryTimes; trys++)
		{
			try
			{				
				if (DEBUG) R01FLog.to("r01f.bzd").finest(new StringBuilder("try(")
																	   .append(trys)
																	   .append("): Invocando el metodo (")
																	   .append(method)
																	   .append(") en el Objeto ")
																	   .append(proxy.getClass().getName())
																	   .toString());
				// ===== Invocar el método
				result = doInvoke(method,
								  args);
								  
				// ===== Se ha conseguido ejecutar el método 
				// ...por lo que no hay que hacer más reintentos
				return result;
			}
			catch (NoSuchMethodException nsmEx)
			{
				trys = _retryTimes + 1;		// NO HAY MÁS REINTENTOS
				
				// A missing method cannot succeed on a retry, so the original exception is
				// rethrown immediately after logging.
				R01FLog.to("r01f.bzd").severe(new StringBuilder("No se encuentra el metodo (")
															.append(method)
															.append(") en el objeto ")
															.append(proxy.getClass().getName())
															.append(". Este objeto DEBE TENER LOS MISMOS METODOS y CON LA MISMA SIGNATURA que el Business Delegate!!!")
															.toString());
				nsmEx.printStackTrace(System.out);
				throw nsmEx;
			}
			catch (IllegalAccessException illAccEx)
			{
				// This is not retried either; it is thrown wrapped in a plain Exception. The proxy
				// wraps any checked exception the interface method doesn't declare in
				// UndeclaredThrowableException.
				trys = _retryTimes;		// NO HAY MÁS REINTENTOS
				
				illAccEx.printStackTrace(System.out);
				throw new Exception(illAccEx);
			}
			catch (Throwable th)
			{				
				// ===== No se ha podido ejecutar el método
				if (trys < _retryTimes)
				{
					// ===== Hay reintentos
					R01FLog.to("r01f.bzd").warning(new StringBuilder("...try(")
																.append(trys)
																.append("): Error al invocar el metodo '")
																.append(method)
																.append(") del Objeto ")
																.append(proxy.getClass().getName())
																.append(".\r\n\tQuedan ")
																.append(_retryTimes-trys)
																.append(" reintentos\r\n")
																.append(th.getMessage())
																.toString());
					continue;
				}
				else
				{
					// ===== NO HAY REINTENTOS, se lanza la excepción
					R01FLog.to("r01f.bzd").severe(new StringBuilder("Se ha alcanzado el limite de ")
															.append(trys)
															.append(" reintentos para ejecutar el metodo (")
															.append(method)
															.append(") en el Objeto ")
															.append(proxy.getClass().getName())
															.toString());
																
					// The target's own exception is thrown so callers see what the delegate raised
					// rather than the reflection wrapper. Failures from earlier attempts are only
					// logged.
					if (th instanceof InvocationTargetException)
					{
						((InvocationTargetException)th).getTargetException().printStackTrace(System.out);
						throw ((InvocationTargetException)th).getTargetException();
					}
					else
					{
						th.printStackTrace(System.out);
						throw th;
					}					
				}							
			}
		}
		// Reached only when _retryTimes < 1, in which case no attempt is made. For a primitive
		// return type the proxy turns this null into a NullPointerException.
		return null;
	}
/////////////////////////////////////////////////////////////////////////////////////////






/////////////////////////////////////////////////////////////////////////////////////////
//   XML-PROPERTIES OPERATIONS
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene el tipo de business delegate, a partir de su oid:
	 * * 1	>> El objeto remoto es una clase java	
	 * * 2	>> El objeto remoto es un EJB
	 * * 3	>> El objeto remoto es un RPC servlet
	 * * 4	>> Implementación definida por el cliente
	 * * -1	>> Tipo desconocido
	 * @param theAppCode El oid de la aplicación que contiene definido el business delegate
	 * @param theBzdOid El oid del business delegate referenciado dentro de la configuración de la aplicación
	 * @return El código numérico que representa el objeto remoto del business delegate
	 */
	protected static int getBusinessDelegateType(final String theAppCode,
												 final String theBzdOid)							   
	{
		// The match is case-insensitive: "Class", "EJB", "RPCServlet" and "Other" give 1 to 4, so
		// "ejb" gives 2. Any other text, or none, gives -1.
		String bzdTypeStr = getBzdConfigProperty(theAppCode,
										    	  theBzdOid,
										    	  "bzdType","bzdType");
		// ===== Evaluar el tipo de Business Delegate
		int bzdType = BZD_UNKNOWN;
		
		if (bzdTypeStr == null)
		{
			R01FLog.to("r01f.bzd").severe("[ERROR](null) >>No esta definido el parametro businessDelegatesConfig/businessDelegate[@oid'"
							+ theBzdOid + "']/bzdType, en el fichero de configuracion de BZD");
			// dejamos el bzdType a BZD_UNKNOWN
		}
		else
		{
			// ===== Detectar el tipo de Business Delegate
			// Dependiendo de esto hay que cargar su configuración para poder ser invocado
			if (bzdTypeStr.equalsIgnoreCase("Class")) bzdType = BZD_LOCALCLASS_TYPE;
			else if (bzdTypeStr.equalsIgnoreCase("EJB")) bzdType = BZD_EJB_TYPE;
			else if (bzdTypeStr.equalsIgnoreCase("RPCServlet")) bzdType = BZD_RPCSERVLET_TYPE;
			else if (bzdTypeStr.equalsIgnoreCase("Other")) bzdType = BZD_OTHER;
			else
			{
				bzdType = BZD_UNKNOWN;
			}
		}
		return bzdType;
	}
/////////////////////////////////////////////////////////////////////////////////////////  
///////////////////////////////////////////////////////////////////////////////////////////////////
 /**
  * Extrae una propiedad a partir de un XPath del fichero de configuración de la aplicación 
  * o de un fichero externo de configuración de los business delegates (atributo businessDelegatesConfig[@storage]). 
  * El resultado se cachea.
  * @param appCode El oid de la aplicación a la que pertenece el Business Delegate
  * @param bzdOid El oid que identifica al delegado
  * @param propertyName El nombre de la propiedad con el que usar cómo clave interna en el cache
  * @param propXPath El path de la propiedad a partir del tag businessDelegatesConfig/businessDelegate[@oid=' + bzdOid]
  * @return La propiedad
  */
	protected static String getBzdConfigProperty(final String appCode,
										  		 final String bzdOid,
										  		 final String propertyName,
										  		 final String propXPath)
	{
		// ===== Clave de la propiedad en la cache
		String propOid = new StringBuilder(String.valueOf(appCode))
								.append(".")
								.append(bzdOid)
								.append(".")
								.append(propertyName)
									.toString();
		// Example key: appCode "tcnred", bzdOid "clienteBzd" and propertyName "bzdType" give
		// "tcnred.clienteBzd.bzdType". A null appCode becomes "null" in the key.
		String outProperty = (String)_CONFIG_CACHE.get(propOid);
		if (outProperty == null)
		{			
			// 1.- Propiedad no cacheada, tratar de extraerla del fichero de configuración
			String propXPathToUse = new StringBuilder("businessDelegatesConfig/businessDelegate[@oid='")
											.append(bzdOid)
											.append("']/")
											.append(propXPath)
												.toString();
											
			// ===== El fichero de donde tomar las propiedades de BZD
			String storage = (String)_CONFIG_CACHE.get(new StringBuilder(String.valueOf(appCode)).append(".storage").toString());
			// The storage attribute is read once per appCode. A null result is cached only until
			// the default below replaces it.
			if (storage == null)
			{
				storage = XMLProperties.get(appCode,
									  		   "businessDelegatesConfig[@storage]/@storage");
				_CONFIG_CACHE.put(new StringBuilder(String.valueOf(appCode)).append(".storage").toString(),
								  storage);
			}
			if (storage == null)
			{
				// The default is cached, so the warning below is logged only once per appCode.
				storage = "properties";
				_CONFIG_CACHE.put(new StringBuilder(String.valueOf(appCode)).append(".storage").toString(),
								  storage);
				
				R01FLog.to("r01f.bzd").warning(new StringBuilder("NO se ha establecido el valor del atributo ")
														.append("businessDelegatesConfig[@storage] ")
														.append("que establece desde donde se cargan las propiedades de bzd (fichero props de la aplicación / fichero props externo independiente para config de bzd)")
														.append("\r\n")
														.append("Se utiliza el fichero properties de la aplicación por defecto!!!")
															.toString());

			}
			// Any storage value other than "properties" is handed to XMLExternalProperties, which
			// is created once per appCode and kept.
			if ("properties".equals(storage))
			{
				// ===== Propiedades en el fichero de properties de la aplicación
				outProperty = XMLProperties.get(appCode,
										        propXPathToUse);
			}
			else
			{
				// ===== Fichero de propiedades externo independiente para el fichero de configuración
				if (_XMLExtProps_CACHE == null) _XMLExtProps_CACHE = new HashMap(10);
				
				// Primero obtener la referencia al fichero externo de propiedades si no se obtenido ya
				XMLExternalProperties props = (XMLExternalProperties)_XMLExtProps_CACHE.get(appCode);
				if (props == null)
				{
					props = new XMLExternalProperties(storage);
					_XMLExtProps_CACHE.put(appCode,props);
				}						
				// Ahora obtener la propiedad
				String theProp= props.get(appCode,
								   		  propXPathToUse);
				if (theProp != null) outProperty = new String(theProp);
			}
			
			// ===== Cachear la propiedad (si es necesario)
			if (outProperty != null) _CONFIG_CACHE.put(propOid,
												 	   outProperty);
		}
		return outProperty;
	}
///////////////////////////////////////////////////////////////////////////////////////////////////	
}
