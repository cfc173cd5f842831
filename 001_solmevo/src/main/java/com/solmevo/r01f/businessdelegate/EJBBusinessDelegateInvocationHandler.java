package com.solmevo.r01f.businessdelegate;

import com.solmevo.r01f.ejb.EJBAdapter;
import com.solmevo.r01f.ejb.ServiceLocator;
import com.solmevo.r01f.ejb.ServiceLocatorException;
import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;

/**
 * Esta clase propaga la invocación del BzD a la instancia real del EJB
 * (a través de su interfaz local o remota).
 */
class EJBBusinessDelegateInvocationHandler 
	 extends BaseBusinessDelegateInvocationHandler {

/**
 * Mantiene la configuraciï¿½n de uno de los BZD
 */
static private Map<String,EJBConfigWrapper> _ejbCfgCache=new HashMap<String,EJBConfigWrapper>();


 
/**
 * Instancia de la interfaz remota de acceso al EJB 
 */
private transient Object _remoteEJB=null;


/**
 * Para Debug
 */
private transient String opDesc = "BZD (EJBBusinessDelegateInvocationHandler) >>>";


/** 
 * Constructor sin argumentos 
 */
public EJBBusinessDelegateInvocationHandler() {

}


/**
 * Constructor que se invoca desde un BizDelegateProxy
 * @param newAppCode Cï¿½digo de la apliciï¿½n
 * @param newBzdOid Identificador del objeto Bzd que se preteende utilizar
 * @throws BzdConfigException Si se produce algï¿½n error en la configuraciï¿½n del
 * 					 		  BZD
 * @dependencies Debe existir una entrada en el archivo xml de configuraciï¿½n ppal.
 */
public EJBBusinessDelegateInvocationHandler(final String newAppCode,final String newBzdOid) throws BzdConfigException {
	super(newAppCode,newBzdOid);
	
	this.opDesc = this.opDesc + " aplicacion " + newAppCode + 
						        " identificador del Bzd " + newBzdOid;
	
	// ** (1) Inicializar la cache
	_init();
}

/**
 * Constructor que se invoca desde un BizDelegateProxy o una clase de la capa de presentaciï¿½n
 * que utilice el patrï¿½n BzD
 * @param newAppCode Cï¿½digo de aplicaciï¿½n que localiza el objeto de negocio
 * @param newBzdOid Identificador del BzD que se quiere instanciar
 * @param newCheckLocal Indicador de si se deben comprobar si existe una local home interface del ejb
 * @param newEjbJndi Nodbre JNDI que localiza al objeto de negocio
 * @param newEjbHomeClassDef Definiciï¿½n de la clase Home con la que se referencia al objeto de negocio
 * @param newContextFactory para inicializar el InitialContext...
 * @param newContextURLProvider para inicializar el InitialContext...
 * @param newContextUser para inicializar el InitialContext...
 * @param newContextPassword para inicializar el InitialContext...
 * @throws BzdConfigException Si se produce algï¿½n error en la configuraciï¿½n del
 * 							  BZD
 */
public EJBBusinessDelegateInvocationHandler(final String newAppCode,final String newBzdOid,
		    								final boolean newCheckLocal,
		    								   final String newEjbJndi,final Class newEjbHomeClassDef,
		    								final String newContextFactory,final String newContextURLProvider,
		    								final String newContextUser,final String newContextPassword) throws BzdConfigException {
	// newEjbHomeClassDef must not be null, since getName() is called on it before delegating.
	this(newAppCode,newBzdOid,
         newCheckLocal,
		 newEjbJndi,newEjbHomeClassDef.getName(),
		 newContextFactory,newContextURLProvider,
		 newContextUser,newContextPassword);
}
/**
 * Constructor que se invoca desde un BizDelegateProxy o una clase de la capa de presentaciï¿½n
 * que utilice el patrï¿½n BzD
 * @param newAppCode Cï¿½digo de aplicaciï¿½n que localiza el objeto de negocio
 * @param newBzdOid Identificador del BzD que se quiere instanciar
 * @param newCheckLocal Indicador de si se deben comprobar si existe una local home interface del ejb
 * @param newEjbJndi Nodbre JNDI que localiza al objeto de negocio
 * @param newEjbHomeClassName Definiciï¿½n de la clase Home con la que se referencia al objeto de negocio
 * @param newContextFactory para inicializar el InitialContext...
 * @param newContextURLProvider para inicializar el InitialContext...
 * @param newContextUser para inicializar el InitialContext...
 * @param newContextPassword para inicializar el InitialContext...
 * @throws BzdConfigException Si se produce algï¿½n error en la configuraciï¿½n del
 * 							  BZD
 */
public EJBBusinessDelegateInvocationHandler(final String newAppCode,final String newBzdOid,
		    								final boolean newCheckLocal,
		    								   final String newEjbJndi,final String newEjbHomeClassName,
		    								final String newContextFactory,final String newContextURLProvider,
		    								final String newContextUser,final String newContextPassword) throws BzdConfigException {
	// Unlike the two-argument constructor, this one does not call _init. It only stores the
	// configuration, and the EJB is created on the first doInvoke. put replaces any entry already
	// cached under the same key.
	super(newAppCode,newBzdOid);
	
	// Configuraciï¿½n del EJB
	EJBConfigWrapper cfg = new EJBConfigWrapper(newAppCode,newBzdOid);
	
	// checkLocal (se pueden comprobar o no las local home interfaces)
	cfg.checkLocal = newCheckLocal;
	// Como al cargar la configuración del fichero: sólo una local home encontrada usa el interfaz local
	cfg.isLocal = false;
	
	// *** ¿ Existe Local home interface ? ***
	if (cfg.checkLocal) {
		// Se generan las propiedades del acceso local al EJB en caso de que se pueda utilizar el interfaz local del mismo
		cfg.addLocalEJBProperty("ejbLocalJndi",           newEjbJndi);
		cfg.addLocalEJBProperty("ejbLocalHomeClassName",  newEjbHomeClassName);
		
		if (cfg.getLocalEJBProperty("ejbLocalJndi") != null
		 && cfg.getLocalEJBProperty("ejbLocalHomeClassName") != null)
			cfg.isLocal = ServiceLocator.getInstance(null).checkLocalHomeInterface(cfg.getLocalEJBProperty("ejbLocalJndi"));
	} 
	
	// Se generan las propiedades del acceso remoto al EJB
	cfg.addRemoteEJBProperty("ejbRemoteJndi",newEjbJndi);
	// The same JNDI name and home class are stored for both the local and the remote access path.
	cfg.addRemoteEJBProperty("ejbRemoteHomeClassName",newEjbHomeClassName);

	// addRemoteEJBProperty ignores null values, so arguments left null are simply absent. A null
	// factory later leaves the context properties null.
	cfg.addRemoteEJBProperty("contextFactory",newContextFactory);
	cfg.addRemoteEJBProperty("contextURLProvider",newContextURLProvider);
	cfg.addRemoteEJBProperty("contextUser",newContextUser);
	cfg.addRemoteEJBProperty("contextPassword",newContextPassword);
	
	// Poner la configuraciï¿½n del BZD en la cache
	_ejbCfgCache.put(cfg.ejbKey,cfg);
}


/**
 * Procesar el mï¿½todo
 * @param method El mï¿½todo a llamar
 * @param args Los argumentos para el mï¿½todo
 * @return the return value of the method
 * @throws Throwable The exception thrown by the method called
 */
@Override
Object doInvoke(final Method method,final Object[] args) throws Throwable {
	if (BaseBusinessDelegateInvocationHandler.DEBUG) R01FLog.to("r01f.bzd").info(opDesc + ".Invocando al EJB ...");
	
	// Intentamos llamar al mï¿½todo de la instancia de la clase que implementa una concreta interfaz
	try {
		// ** (1) Obtener una instancia del EJB
		// **                      ------------
		// Se obtiene una nueva instancia del EJB en cada invocación
		_init();
		
		// ** (2) Propagar la invocaciï¿½n al EJB y obtener los datos de retorno
		// **                                                                
		if (BaseBusinessDelegateInvocationHandler.DEBUG) {
			// The debug listing has its own try, so a reflection or logging error here cannot stop
			// the actual invocation.
			try {
				R01FLog.to("r01f.bzd").info(opDesc + ".Invocar el metodo " + method.getName() + " en el Objeto, con los argumentos:");
				Class[] params = method.getParameterTypes();
				if (params != null && params.length > 0) {
					for (int i=0; i<params.length; i++) {
						R01FLog.to("r01f.bzd").info("\targ[" + i + "] : "  + params[i].getName());
					}
				}
				R01FLog.to("r01f.bzd").info(opDesc + ".Definición de la clase del EJB:");
				Method[] metodos = _remoteEJB.getClass().getMethods();
				if (metodos != null && metodos.length > 0) {
					StringBuffer metodo = new StringBuffer();
					for (int i=0; i<metodos.length; i++) {
						metodo.setLength(0);
						metodo.append("\tmetodo: ");
						metodo.append(metodos[i].getName());
						metodo.append('(');
						Class[] paramsMet = metodos[i].getParameterTypes();
						if (paramsMet != null && paramsMet.length > 0) {
							for (int j=0; j<paramsMet.length; j++) {
								metodo.append(paramsMet[j].getName());
								metodo.append(',');
							}
							// This removes the comma after the last parameter type, for example
							// "metodo: foo(java.lang.String,int)". It only runs when there is at
							// least one parameter, so "()" stays intact.
							metodo.deleteCharAt(metodo.length()-1);
						}
						metodo.append(')');
						R01FLog.to("r01f.bzd").info(metodo.toString());
					}
				}
			} catch (Exception e) {
				// ignore RTTI Exception
			}
		}

		// Invocar el método con el mismo nombre y parámetros en la instancia del EJB
		Method remoteMethod = _remoteEJB.getClass().getMethod(method.getName(),
															  method.getParameterTypes());
		// args may be null for a method with no parameters, which Method.invoke accepts.
		return remoteMethod.invoke(_remoteEJB,
							   	   args);
	} catch (InvocationTargetException invTgtEx) {
		if (BaseBusinessDelegateInvocationHandler.DEBUG) R01FLog.to("r01f.bzd").info(opDesc + ".Error en la invocacion ...");
		if (invTgtEx.getTargetException() instanceof EJBException) {
			// Las EJBExceptions envuelven una exception real: se lanza esa causa
			// en lugar de la [InvocationTargetException]invTgtEx.getTargetException()
			Throwable cause = ((EJBException)invTgtEx.getTargetException()).getCausedByException();
			// getCausedByException returns the wrapped exception. When it is present, that
			// exception is thrown instead of the EJBException; otherwise the EJBException itself
			// is rethrown.
			if (cause != null) throw cause;
			throw (EJBException)invTgtEx.getTargetException(); 
		} else if (invTgtEx.getTargetException() instanceof RemoteException) {
			// NOTAS: 
			// ------
			// La RemoteException capturada puede llevar anidada otra RemoteException
			// que a su vez lleva la EJBException con la causa real:
			//		RemoteException
			//		   |
			//		   |- cause: RemoteException
			//		   |			 |
			//		   |			 |- cause: EJBException
			// ...o directamente la EJBException (o una ClassCastException) como causa

			// ** (1) Sacar la verdadera causa de la RemoteException
			Throwable cause = invTgtEx.getTargetException().getCause();
						
			// A RemoteException with no cause cannot be unwrapped, so it is thrown as received.
			if (cause == null) {
				invTgtEx.getTargetException().printStackTrace(System.out);
				throw invTgtEx.getTargetException(); 
			} else if (cause instanceof RemoteException) {
				// a) PROX> RemoteException
				//			   |
				//			   |- 2.- causedByException: RemoteException
				//			 					 |
				//				 				 |- 3.- causedByException: EJBException
				//

				Throwable remoteCauseExc = cause.getCause();
				// The innermost cause decides what is thrown. With no third level, the outermost
				// RemoteException is rethrown unchanged.
				if (remoteCauseExc == null) {
					invTgtEx.getTargetException().printStackTrace(System.out);
					throw invTgtEx.getTargetException(); 
				} else if (remoteCauseExc instanceof EJBException) {
					Throwable ejbCause = ((EJBException)remoteCauseExc).getCausedByException();
					if (ejbCause != null) {
						ejbCause.printStackTrace(System.out);
						throw ejbCause;
					}
					// The EJBException carries no wrapped exception, so the inner RemoteException
					// is thrown rather than the EJBException.
					throw cause;
				} else if (remoteCauseExc instanceof ClassCastException) {
					// Si es una invocación vía EJBs, es posible que el tipo de retorno NO sea Serializable
					R01FLog.to("r01f.bzd").severe("Ha ocurrido un ClassCastException al invocar al método " + method + " del objeto " + _remoteEJB.getClass().getName() + ". Si es una invocación vía EJBs, es posible que el tipo de retorno NO sea Serializable...verifica las trazas");
				}
				// Lanzar la causa que provocó la exception inicial
				throw remoteCauseExc;
			} else if (cause instanceof EJBException) {
				// Existe una exception real por lo que se devuelve esta exception
				Throwable ejbCause = ((EJBException)cause).getCausedByException();
				if (ejbCause != null) {
					ejbCause.printStackTrace(System.out);
					throw ejbCause;
				}
				throw cause;
			} else if (cause instanceof ClassCastException) {
				// Si es una invocación vía EJBs, es posible que el tipo de retorno NO sea Serializable
				R01FLog.to("r01f.bzd").severe("Ha ocurrido un ClassCastException al invocar al método " + method + " del objeto " + _remoteEJB.getClass().getName() + ". Si es una invocación vía EJBs, es posible que el tipo de retorno NO sea Serializable...verifica las trazas");
			}
			// Reached for a ClassCastException after logging, and for any cause type not handled
			// above.
			throw cause;
		} else {
			// Target exceptions that are neither EJBException nor RemoteException reach the caller
			// still wrapped in the InvocationTargetException, not unwrapped.
			throw invTgtEx;
		}	
	} catch (Exception ex) {
		R01FLog.to("r01f.bzd").severe(opDesc + ".Error :" + ex.getMessage());
		ex.printStackTrace(System.out);
		throw ex;
	}
}

//+----------------------------------------------------------------------------+
// * Inicializar el Bzd:
// 	  - Obtener la configuración de acceso al EJB a partir del {appCode}.{bzdOid}
// 	  - Obtener la instancia de la intefaz remota/local para acceder al EJB
//+----------------------------------------------------------------------------+

/**
 * Inicialización del BZD:
 * - Obtener la configuración de acceso al EJB de la cache o, si no está, del fichero de configuración
 * - Inicialización del EJB
 */
private void _init() throws BzdConfigException {
		
	if (BaseBusinessDelegateInvocationHandler.DEBUG) R01FLog.to("r01f.bzd").info(opDesc + ".Inicializando ...." + getAppCode() + "." + getBzdOid());

	// ** (6) Obtener la interfaz para acceder al EJB
	// **    ----------------------------------------
	// [obtener información de configuración de acceso al EJB a partir del {appCode}.{bzdOid}]
	EJBConfigWrapper cfg = _ejbCfgCache.get(getAppCode() + "." + getBzdOid());
	// The cache is static and shared by every handler instance. Its key is "{appCode}.{bzdOid}",
	// for example app code "r01" and oid "svc" give "r01.svc". This matches the ejbKey built by
	// EJBConfigWrapper, so entries from the full constructor and from the configuration file share
	// one key space. Nothing here removes entries.
	if (cfg == null) {
		// La configuración de este EJB no está en la cache
		if (BaseBusinessDelegateInvocationHandler.DEBUG) R01FLog.to("r01f.bzd").info(opDesc + ".La configuración no está en la cache, así que cargarla desde el fichero...");
		cfg = new EJBConfigWrapper(getAppCode(),getBzdOid());
		
		// ¿ Tiene definición el interfaz local ?
		String checkLocalStr = getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),
											        "checkLocal",
											        "bzdRemote/checkLocal");	
		if(checkLocalStr == null) R01FLog.to("r01f.bzd").info("No esta definido el parametro businessDelegatesConfig/businessDelegate[@oid='...']/bzdRemote/checkLocal en el fichero de configuracion de BZD.\r\nSe utilizará por defecto el interfaz remoto...");
		// Only the exact string "true" enables the local check. A missing value, "TRUE" or any
		// other text all mean false.
		boolean checkLocal = checkLocalStr == null ? false 
												   : "true".equals(checkLocalStr) ? true : false;
		cfg.checkLocal = checkLocal;
		
		// The wrapper defaults isLocal to true, so it is reset here. Only a successful local-home
		// check below sets it back to true.
		cfg.isLocal = false;
		if (checkLocal) {
			// * Obtener una definición de la interfaz LOCAL
			if (BaseBusinessDelegateInvocationHandler.DEBUG) R01FLog.to("r01f.bzd").info(opDesc + ".Obtener una definición de la interfaz local ...");
			cfg.addLocalEJBProperty("ejbLocalJndi",
									getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),
													     "ejbLocalJndi",
													     "bzdRemote/localJndiName"));
			cfg.addLocalEJBProperty("ejbLocalHomeClassName",
								 	getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),
								 					     "ejbLocalHomeClassName",
						 							     "bzdRemote/homeLocalClass"));
	
			// The local-home lookup is attempted only when both the JNDI name and the home class
			// name are configured.
			if (cfg.getLocalEJBProperty("ejbLocalJndi") != null
			 && cfg.getLocalEJBProperty("ejbLocalHomeClassName") != null)
				cfg.isLocal = ServiceLocator.getInstance(null).checkLocalHomeInterface(cfg.getLocalEJBProperty("ejbLocalJndi"));
		}
		
		// * Obtener una definición de la interfaz REMOTA
		if (BaseBusinessDelegateInvocationHandler.DEBUG) R01FLog.to("r01f.bzd").info(opDesc + ".Obtener una definición de la interfaz remota ...");
		cfg.addRemoteEJBProperty("ejbRemoteJndi",
				  			  	 getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),
						  				 		      "ejbRemoteJndi",
						  				 		      "bzdRemote/remoteJndiName"));
		cfg.addRemoteEJBProperty("ejbRemoteHomeClassName",
							     getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),
							  					      "ejbRemoteHomeClassName",
							  					      "bzdRemote/homeRemoteClass"));
		cfg.addRemoteEJBProperty("contextFactory",
								 getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),
								  				      "contextFactory",
								  				      "bzdRemote/context/factory"));
		cfg.addRemoteEJBProperty("contextURLProvider",
								 getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),
								  				      "contextURLProvider",
								  				      "bzdRemote/context/url"));
		cfg.addRemoteEJBProperty("contextUser",
								 getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),
								  				      "contextUser",
								  				      "bzdRemote/context/user"));
		cfg.addRemoteEJBProperty("contextPassword",
								 getBzdConfigProperty(this.getAppCode(),this.getBzdOid(),
								  				      "contextPassword",
								  				      "bzdRemote/context/password"));
		
		// ** poner la configuración del BZD en la cache
		_ejbCfgCache.put(cfg.ejbKey,cfg);
	}
	
	// ** (7) Obtener una instancia del EJB remoto
	if (BaseBusinessDelegateInvocationHandler.DEBUG) {
		R01FLog.to("r01f.bzd").info(opDesc + ".Obtener la interfaz de la configuracion a partir de la clave " + cfg.ejbKey + ":");
		R01FLog.to("r01f.bzd").info("\tejbLocalJndi=" + cfg.getLocalEJBProperty("ejbLocalJndi"));
		R01FLog.to("r01f.bzd").info("\tejbLocalHomeClassName=" + cfg.getLocalEJBProperty("ejbLocalHomeClassName"));
		R01FLog.to("r01f.bzd").info("\tejbRemoteJndi=" + cfg.getRemoteEJBProperty("ejbRemoteJndi"));
		R01FLog.to("r01f.bzd").info("\tejbRemoteHomeClassName=" + cfg.getRemoteEJBProperty("ejbRemoteHomeClassName"));
		R01FLog.to("r01f.bzd").info("\tcontextFactory=" + cfg.getRemoteEJBProperty("contextFactory"));
		R01FLog.to("r01f.bzd").info("\tcontextURLProvider=" + cfg.getRemoteEJBProperty("contextURLProvider"));
		// contextPassword is not written to the log.
		R01FLog.to("r01f.bzd").info("\tcontextUser=" + cfg.getRemoteEJBProperty("contextUser"));	
	}
	if (cfg.isLocal) {
		if(BaseBusinessDelegateInvocationHandler.DEBUG) R01FLog.to("r01f.bzd").info(opDesc + ".Utilizando la interfaz LOCAL.");
		_remoteEJB = _initTargetEJB(true,
									cfg.getLocalEJBProperty("ejbLocalJndi"),cfg.getLocalEJBProperty("ejbLocalHomeClassName"),
								    null);
	} else {
		if (cfg.getRemoteEJBProperty("ejbRemoteJndi") == null 
		 || cfg.getRemoteEJBProperty("ejbRemoteHomeClassName") == null)
			throw new BzdConfigException("NO se haNo estan definidos los parametros businessDelegatesConfig/businessDelegate[@oid='...']/bzdRemote/remoteJndiName " +
											"y businessDelegatesConfig/businessDelegate[@oid='...']/bzdRemote/homeRemoteClass " +
											"en el fichero de configuracion del BZD");
		if(BaseBusinessDelegateInvocationHandler.DEBUG) R01FLog.to("r01f.bzd").info(opDesc + ".Utilizando la interfaz REMOTA.");
		Properties props = null;
		// The context properties are built only when contextFactory is configured; otherwise props
		// stays null and the ServiceLocator is obtained with null. When contextFactory is set,
		// contextURLProvider, contextUser and contextPassword must also be set, because Properties
		// rejects null values and put would throw NullPointerException.
		if(cfg.getRemoteEJBProperty("contextFactory") != null) {
			props = new Properties();
			props.put("factory",cfg.getRemoteEJBProperty("contextFactory"));
			props.put("url",cfg.getRemoteEJBProperty("contextURLProvider"));
			props.put("user",cfg.getRemoteEJBProperty("contextUser"));
			props.put("password",cfg.getRemoteEJBProperty("contextPassword"));
		}
		_remoteEJB = _initTargetEJB(false,
								    cfg.getRemoteEJBProperty("ejbRemoteJndi"),cfg.getRemoteEJBProperty("ejbRemoteHomeClassName"),
								    props);
	}
	// Existe algún problema
	if (_remoteEJB == null) throw new BzdConfigException("NO se ha podido inicializar el EJB remoto!!!");

	if (BaseBusinessDelegateInvocationHandler.DEBUG) R01FLog.to("r01f.bzd").info(opDesc + ".Finalizada la inicialización !!!!!.");
}
/**
 * Obtiene la instancia del EJB a partir del nombre de la clase home
 * @param useLocal
 * @param inHomeJndiName
 * @param inHomeClassName
 * @param props
 * @return The EJB instance
 */
private Object _initTargetEJB(final boolean useLocal,
							  final String inHomeJndiName,final String inHomeClassName,final Properties props) {
	// Cargar la clase home a partir de su nombre
	Class ejbHomeClass = null;
	Object outEJB = null;
	
	// Instanciar el objeto EJB
	try {
		// If the class cannot be loaded, outEJB stays null and the caller sees the failure only
		// through the null check in _init.
		ejbHomeClass = ReflectionUtils.getObjectClassDef(inHomeClassName);
		outEJB = _initTargetEJB(useLocal,
							    inHomeJndiName,ejbHomeClass,
							     props);
	} catch(ClassNotFoundException ex) {
		ex.printStackTrace(System.out);
		R01FLog.to("r01f.ejb").severe("NO se puede encontrar la clase home " + inHomeClassName + " del ejb jndi:" + inHomeJndiName + " REVISA EL CLASSPATH!!");
	}
	
	return outEJB;
}
/**
 * Obtiene el interfase local o remoto
 * @param useLocal
 * @param inHomeJndiName
 * @param inHomeClass
 * @param props
 * @return
 */
private Object _initTargetEJB(final boolean useLocal,
						      final String inHomeJndiName,final Class inHomeClass, final Properties props) {	
	Object outObj = null;
	
	try {
		if (useLocal) {
			if(BaseBusinessDelegateInvocationHandler.DEBUG) R01FLog.to("r01f.bzd").info(opDesc + ".Creando una instancia del EJB local.");

			EJBLocalHome localHome = ServiceLocator.getInstance(props).getLocalHome(inHomeJndiName,inHomeClass);
			outObj = EJBAdapter.createLocalEJB(localHome, null, null);
		} else {
			if(BaseBusinessDelegateInvocationHandler.DEBUG) R01FLog.to("r01f.bzd").info(opDesc + ".Creando una instancia del EJB remoto.");
			
			EJBHome home = null;
			if (props != null) {
				// props is non-null here only when it was built above, so "url" has already been
				// put with a non-null value and toString() has a value to act on.
				home = ServiceLocator.getInstance(props).getRemoteHome(inHomeJndiName,props.get("url").toString(),inHomeClass);
			} else {
				home = ServiceLocator.getInstance(props).getRemoteHome(inHomeJndiName,inHomeClass);
			}
			// Se ejecuta el create sin parámetros para el interfaz remoto
			outObj = EJBAdapter.createRemoteEJB(home, null, null);
		}
	} catch (ServiceLocatorException slEx) {
		R01FLog.to("r01f.bzd").severe("\r\n\r\n\r\n\r\nNo se ha podido obtener acceder al interfaz home del EJB " + inHomeJndiName + ": " + slEx.toString());
		slEx.printStackTrace(System.out);
	} catch (Throwable th) {
		R01FLog.to("r01f.bzd").severe("\r\n\r\n\r\n\r\nNo se ha podido obtener una instancia del EJB " + inHomeJndiName + ". Error al llamar al metodo create(): " + th.toString());
		th.printStackTrace(System.out);
	}
	
	// This runs after both success and failure, because the catches above do not return.
	setRetryTimes(1); // sï¿½lo se intenta conectar una vez
		
	return outObj;
}

//+----------------------------------------------------------------------------+
//**|          - Wrapper de la configuración de acceso al EJB -
//+----------------------------------------------------------------------------+
/**
 *  Clase para mantener la configuración de acceso al EJB: de forma remota o de forma 
 * local 
 */
class EJBConfigWrapper {
	
	/** Clave de la configuración en la cache: {appCode}.{bzdOid} */
	public transient String ejbKey = null;
	
	/** Indicador de si se deben comprobar si existe una local home */
	public transient boolean checkLocal = true;
	/** Indicador de si se deben utilizar el acceso local o el remoto */
	public transient boolean isLocal = true;
	
	/** Propiedades para acceder al EJB local */
	transient public Properties localEJBProperties = null;
	/** Propiedades para acceder al EJB remoto */
	transient public Properties remoteEJBProperties = null;


	//+--------------------------------------------------+
	// **|                CONSTRUCTORES:
	//+--------------------------------------------------+
	/** Constructor sin argumentos */
	public EJBConfigWrapper() {
		
	}
	/**
	 * Constructor completo
	 * @param appCode
	 * @param bzdOid
	 */
	public EJBConfigWrapper(final String appCode,final String bzdOid) {
		super();
		ejbKey = appCode + "." + bzdOid;
	}
	//+--------------------------------------------------+
	// **|                 Mï¿½TODOS
	//+--------------------------------------------------+
	/**
	 * Añadir una propiedad para el acceso local al EJB
	 * @param propertyName
	 * @param propertyValue
	 */
	public void addLocalEJBProperty(final String propertyName,final String propertyValue) {
		// A null name or value is ignored, so a missing setting reads back as null from
		// getLocalEJBProperty. The null checks in _init and in the constructors rely on this.
		if (propertyName == null || propertyValue == null) return;
		if (localEJBProperties == null) localEJBProperties = new Properties();
		localEJBProperties.put(propertyName,propertyValue);
	}
	/**
	 * Obtener una propiedad para el acceso local al EJB
	 * @param propertyName
	 * @return
	 */
	public String getLocalEJBProperty(final String propertyName) {
		return localEJBProperties == null ? null : localEJBProperties.getProperty(propertyName);
	}
	/**
	 * Añadir una propiedad para el acceso remoto al EJB
	 * @param propertyName
	 * @param propertyValue
	 */
	public void addRemoteEJBProperty(final String propertyName,final String propertyValue) {
		// Same rule as the local properties: null values are never stored.
		if (propertyName == null || propertyValue == null) return;
		if (remoteEJBProperties == null) remoteEJBProperties = new Properties();
		remoteEJBProperties.put(propertyName,propertyValue);
	}
	/**
	 * Obtener una propiedad para el acceso remoto al EJB
	 * @param propertyName
	 * @return
	 */
	public String getRemoteEJBProperty(final String propertyName) {
		return remoteEJBProperties == null ? null : remoteEJBProperties.getProperty(propertyName);
	}
	/**
	 * Dar formato a la configuraciï¿½n del EJB (debugging)
	 * @return A <code>String</code> with the info
	 */
	public String composeDebugInfo() {
		// 167 is only an initial capacity; the buffer grows as needed.
		StringBuffer sb = new StringBuffer(167);
		sb.append("--Configuración de acceso al EJB: ")
		  .append(this.ejbKey)
		  .append(" checkLocal=")
		  .append(this.checkLocal)
		  .append("\r\n");
		// Only the properties for the access mode selected by isLocal are listed.
		if (this.isLocal) {
			sb.append("\t- acceso=local\r\n");
			if (this.localEJBProperties != null) {
				sb.append("\t-ejbLocalHomeClassName=")
				  .append(this.localEJBProperties.getProperty("ejbLocalHomeClassName","Not defined"))
				  .append("\r\n")
				  .append("\t-ejbLocalJndi=")
				  .append(this.localEJBProperties.getProperty("ejbLocalJndi","Not defined"))
				  .append("\r\n");
			} else {
				sb.append("\tNO SE HAN DEFINIDO PROPIEDADES PARA EL ACCESO AL EJB DE FORMA LOCAL: Revisa el fichero de configuracion del bzd!!!");
			}
		} else {
			sb.append("\t- acceso=remoto\r\n");
			if (this.remoteEJBProperties != null) {
				sb.append("\t-ejbRemoteHomeClassName=")
				  .append(this.remoteEJBProperties.getProperty("ejbRemoteHomeClassName","Not defined"))
				  .append("\r\n")
				  .append("\t-ejbRemoteJndi=")
				  .append(this.remoteEJBProperties.getProperty("ejbRemoteJndi","Not defined"))
				  .append("\r\n");
			} else {
				sb.append("\tNO SE HAN DEFINIDO PROPIEDADES PARA EL ACCESO AL EJB DE FORMA REMOTA: Revisa el fichero de configuracion del bzd!!!");
			}
		}
		return sb.toString();
	}
 }

}
