package com.solmevo.r01f.businessdelegate;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.logging.Level;

/**
 * Factory para crear business delegates dependiendo de la configuración<br>
 * Se obtiene un proxy dinámico que implementa el interfaz indicado
 * y que es el que se devuelve en los métodos get*Bzd
 */
public abstract class BaseBusinessDelegateFactory
{
/////////////////////////////////////////////////////////////////////////////////////////
//	STATICS
/////////////////////////////////////////////////////////////////////////////////////////	
	static boolean DEBUG = R01FLog.getLogLevel("r01f.bzd").intValue() == Level.OFF.intValue() ? false : true;	// Para depurar más profundamente
/////////////////////////////////////////////////////////////////////////////////////////
	
/////////////////////////////////////////////////////////////////////////////////////////
//	FACTORY METHOD
///////////////////////////////////////////////////////////////////////////////////////////////////////// 
	/**
	 * Obtiene el Business Delegate para una aplicación
	 * @param appCode El oid de la aplicación
	 * @param bzdOid El oid del bzd
	 * @return El Business Delegate
	 * @throws BzdConfigException
	 */
	protected Object getBzd(final String appCode,
							final String bzdOid)
	  	  throws BzdConfigException
	{
		// opDesc is reused as the prefix of the debug lines below.
		String opDesc = new StringBuilder("BZD >>> Obtener el Bzd '")
								.append(bzdOid)
								.append("' para la aplicación ")
								.append(appCode)
								.append(".").toString();
		// DEBUG is computed once, when the class loads, from the r01f.bzd log level. Later level
		// changes neither enable nor silence these messages.
		if (DEBUG) R01FLog.to("r01f.bzd").info(opDesc);
		
		// ===== Obtener el nombre de la clase que define al Business Delegate
		String bzdInterface  = BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(appCode,
																					  	  bzdOid,
																					  	  "bzdClass", "bzdClass");
		if (DEBUG) R01FLog.to("r01f.bzd").info(opDesc + "El interface es " + bzdInterface);
		// ===== Obtener el tipo de Business Delegate
		int bzdType = BaseBusinessDelegateInvocationHandler.getBusinessDelegateType(appCode,bzdOid);
		
		// ===== Invocation Handler
		InvocationHandler handler;
		
		// ===== Obtener el Business Delegate
		try
		{
			// bzdType comes from the bzdType text in the configuration. Missing or unrecognised
			// text maps to BZD_UNKNOWN. BZD_WEBSERVICE has no case here and would fall to default.
			switch (bzdType)
			{
				case BaseBusinessDelegateInvocationHandler.BZD_UNKNOWN:
					throw new BzdConfigException("NO se conoce el tipo de BZD a crear!");
					
				case BaseBusinessDelegateInvocationHandler.BZD_LOCALCLASS_TYPE:		// .-Con un Handler definido para invocar métodos en una clase local
					if (DEBUG) R01FLog.to("r01f.bzd").info("BZD >>> Bzd vía clase Java.........");
				
					// Every handler gets the same appCode and bzdOid pair that was used above to
					// read bzdClass and bzdType.
					handler = new LocalClassBusinessDelegateInvocationHandler(appCode,
																			   bzdOid);
					break;
	
				case BaseBusinessDelegateInvocationHandler.BZD_EJB_TYPE:	// .- Con un Handler definido para invocar métodos
																			//    en un EJB de forma remota
					if (DEBUG) R01FLog.to("r01f.bzd").info("BZD >>> Bzd vía RMI (EJB).........");

					handler = new EJBBusinessDelegateInvocationHandler(appCode,
																		bzdOid);
					break;

				case BaseBusinessDelegateInvocationHandler.BZD_RPCSERVLET_TYPE:	// .- Con un handler para invocar vía servlet
					if (DEBUG) R01FLog.to("r01f.bzd").info("BZD >>> Bzd vía RPC Servlet.........\r\n");
				
					handler = new RPCServletBusinessDelegateInvocationHandler(appCode,
																			   bzdOid);
					break;
				case BaseBusinessDelegateInvocationHandler.BZD_OTHER:	// .- Implementacion definida por el usuario (Customized)
					if (DEBUG) R01FLog.to("r01f.bzd").info("BZD >>> Bzd vía OTHER (Client Customized Implementation)........");

					handler = new OtherBusinessDelegateInvocationHandler(appCode,
																		  bzdOid);
					break;

				default:
					throw new BzdConfigException("Business Delegate NO soportado actualmente. Revisa el parametro clientObjectsConfig/bzdType en el fichero de properties de las clases cliente");
			}
				
			// ===== Obtener la definicion del interfaz
			Class bzdInterfaceDef = ReflectionUtils.getObjectClassDef(bzdInterface);
			
			if (DEBUG) R01FLog.to("r01f.bzd").info(opDesc + "La clase implementadora del BZD es " 
												  + bzdInterfaceDef.getClass().getName());
												  
			// The proxy implements only the configured interface, and every call on it goes
			// through handler.invoke.
			return _createProxyInstance(bzdInterfaceDef,handler);
		}
		catch (ClassNotFoundException cnfEx)
		{
			cnfEx.printStackTrace(System.out);
			throw new BzdConfigException(new StringBuilder("Error al obtener la definicion del interfaz ")
													.append(bzdInterface)
													.append(". Comprobar si el interfaz esta en el classpath!!")
														.toString());
		}
	}
/////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////////// 
	/**
	 * Obtiene un Business Delegate del tipo EJB de forma remota
	 * @param bzdInterface String el String del interfaz del BZD
	 * @param checkLocalEjb boolean
	 * @param ejbJndi String La referencia jndi al EJB
	 * @param ejbHomeClassName String El nombre del home de la interfaz
	 * @param contextFactory String
	 * @param contextURLProvider String
	 * @param contextUser String
	 * @param contextPassword String
	 * @return Object El business delegate
	 * @throws BzdConfigException
	 */
	protected Object getEjbBzd(final String bzdInterface,
							   final boolean checkLocalEjb, 
							   final String ejbJndi,
							   final String ejbHomeClassName,
							   final String contextFactory,
							   final String contextURLProvider,
							   final String contextUser,
							   final String contextPassword)
		throws BzdConfigException
	{
		// All connection settings come from the arguments. The app code is "r01f" and the oid names
		// the target (JNDI name and provider url), so each target keeps its own cached configuration.
		try
		{
			// ===== Definir el Handler que se va a encargar de gestionar la interfaz del business delegate
			InvocationHandler handler = new EJBBusinessDelegateInvocationHandler("r01f","defEjb." + ejbJndi + "@" + contextURLProvider,
					 															 checkLocalEjb, ejbJndi, ejbHomeClassName,
					 															 contextFactory, contextURLProvider,
					 															 contextUser, contextPassword);

			// ===== Obtener la definicion del interfaz
			Class bzdInterfaceDef = ReflectionUtils.getObjectClassDef(bzdInterface);
			
			return _createProxyInstance(bzdInterfaceDef, handler);
		}
		catch (ClassNotFoundException cnfEx)
		{
			cnfEx.printStackTrace(System.out);
			throw new BzdConfigException(new StringBuilder("Error al obtener la definicion del interfaz ")
													.append(bzdInterface)
													.append(". Comprobar si el interfaz esta en el classpath!!")
														.toString());
		}
	}
/////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////////// 
	/**
 	 * Obtiene un Business Delegado usando el protocolo de acceso RPC (vía servlet)
	 * @param bzdInterface El nombre del interfaz
	 * @param rpcServletUrl La url del servlet RPC a través del cual se van a enviar las peticiones
	 * @param rpcObjectsModule El módulo de beans java en el servlet RPC
	 * @param rpcObjectsSerializeProxyClassMapFile El fichero de mapeo de clases auxiliares para transformar los objetos a xml
	 * @param conxTimeOut El timeout de la conexión
	 * @param bzdProxyHost El host del proxy
	 * @param bzdProxyPort El puerto del proxy
	 * @param bzdProxyUser El usuario del proxy
	 * @param bzdProxyPwd El password del proxy
	 * @return El objeto Business Delegate para poder ser utilizado ÚNICAMENTE de el
	 * @throws BzdConfigException
	 */
	@SuppressWarnings("unused")
	protected Object getRPCServletBzd(final String bzdInterface, 
								  	  final String rpcServletUrl,
								  	  final String rpcObjectsModule,
								  	  final String rpcObjectsSerializeProxyClassMapFile,
								  	  final long conxTimeOut, 
								  	  final String bzdProxyHost,
								  	  final String bzdProxyPort, 
								  	  final String bzdProxyUser, 
								  	  final String bzdProxyPwd)
		throws BzdConfigException
	{	
		// Same approach as getEjbBzd: settings come from the arguments, with app code "r01f" and an
		// oid that names the target (servlet url and module).
		try
		{
			// ===== Definir el Handler que se va a encargar de gestionar la interfaz del business delegate
			InvocationHandler handler = new RPCServletBusinessDelegateInvocationHandler("r01f",
																					   "defRPC." + rpcServletUrl + "#" + rpcObjectsModule,
																					   rpcServletUrl, 
																					   rpcObjectsModule, 
																					   rpcObjectsSerializeProxyClassMapFile, conxTimeOut,
																					   bzdProxyHost,
																					   bzdProxyPort,
																					   bzdProxyUser,
																					   bzdProxyPwd);
			// ===== Obtener la definicion del interfaz
			Class bzdInterfaceDef = ReflectionUtils.getObjectClassDef(bzdInterface);
			
			return _createProxyInstance(bzdInterfaceDef,
										handler);
		}
		catch (ClassNotFoundException cnfEx)
		{
			cnfEx.printStackTrace(System.out);
			throw new BzdConfigException(new StringBuilder("Error al obtener la definicion del interfaz ")
													.append(bzdInterface)
													.append(". Comprobar si el interfaz esta en el classpath!!")
														.toString());
		}
	}
/////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////////// 
	/**
 	 * Obtiene un Business Delegate de una clase java local
	 * @param bzdInterface El nombre del interfaz
	 * @param classImpl La implementacion
	 * @return El objeto Business Delegate para poder ser utilizado ÚNICAMENTE de el
	 * @throws BzdConfigException
	 */
	protected Object getClassBzd(final String bzdInterface, 
								 final String classImpl)
		throws BzdConfigException
	{
		// The implementation class comes from the argument, with fixed app code "r01f" and oid
		// "defLocalClass".
		try
		{
			// ===== Definir el Handler que se va a encargar de gestionar la interfaz del business delegate
			InvocationHandler handler = new LocalClassBusinessDelegateInvocationHandler("r01f",
																					     "defLocalClass",
																					     classImpl);
			// ===== Obtener la definicion del interfaz
			Class bzdInterfaceDef = ReflectionUtils.getObjectClassDef(bzdInterface);
			
			return _createProxyInstance(bzdInterfaceDef,
										handler);
		}
		catch (ClassNotFoundException cnfEx)
		{
			cnfEx.printStackTrace(System.out);
			throw new BzdConfigException(new StringBuilder("Error al obtener la definicion del interfaz ")
													.append(bzdInterface)
													.append(". Comprobar si el interfaz esta en el classpath!!")
														.toString());
		}
	}	
	/////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////////// 
	private static Object _createProxyInstance(Class bzdClassDef, 
										 InvocationHandler handler)
		throws BzdConfigException
	{
		// ===== Asignar la clase cargadora del proxy a la misma que la clase del businessDelegate
		try
		{
			// The proxy is defined in the interface's own class loader so that the interface is
			// visible to it. The proxy implements exactly one interface.
			return Proxy.newProxyInstance(bzdClassDef.getClassLoader(),
										  new Class[] {bzdClassDef},
										  handler);
		}
		catch (IllegalArgumentException argExc)
		{
			// Proxy.newProxyInstance throws this when the class is not an interface or is not
			// visible from that loader.
			throw new BzdConfigException("Error al obtener el servicio a ser invocado. Revisar la configuración y las comunicaciones.");
		}
		catch (NullPointerException nullExc)
		{
			// Raised when the interface class is null (from the getClassLoader call) or the
			// handler is null. Both cases are reported with the same message.
			throw new BzdConfigException("Error al obtener el servicio a ser invocado. Revisar la configuración y las comunicaciones.");
		}		
	}
}
