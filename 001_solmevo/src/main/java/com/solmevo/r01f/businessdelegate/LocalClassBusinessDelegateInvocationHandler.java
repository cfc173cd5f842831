package com.solmevo.r01f.businessdelegate;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.lang.reflect.Method;

/**
 * @todo Pendiente de testar<br/><br/>
 * 
 * Esta clase se responsabiliza de acceder a la clase java implemente la 
 * clase la interfase del bussines delegate para que su contenido se ejecute 
 * en la VM local.<br/>
 * 
 * Esta classe es usada por tobo bussines delegate cuyo elemento 
 * <businessDelegatesConfig/businessDelegate[@oid='...']/bzdType> sea = localclass 
 */
@SuppressWarnings("unused")
class LocalClassBusinessDelegateInvocationHandler 
     extends BaseBusinessDelegateInvocationHandler {
/*--------------------------------------------------------------------------------------------------
 * ATRIBUTOS
 *--------------------------------------------------------------------------------------------------*/
	
	/**
	 * referencia local a la instancia del objeto interno que se instancia
	 */
	private transient Object _implObject = null;

/*--------------------------------------------------------------------------------------------------
 * CONSTRUCTOR
 *--------------------------------------------------------------------------------------------------*/
	/**
	 * Hay que dejar un constructor vacio para que las classes BD's lo puedan invocar pasando el 
	 * nombre de la classe java del BD.
	 */
	public LocalClassBusinessDelegateInvocationHandler() {
	}
	/**
	 * Constructor que obtiene de la configuracion del BZD la clase a instanciar
	 * @param newAppCode
	 * @param newBzdOid
	 * @throws BzdConfigException
	 */
	public LocalClassBusinessDelegateInvocationHandler(final String newAppCode,
													   final String newBzdOid) throws BzdConfigException {
		// The base constructor stores the app code and BZD oid first. _init reads them back
		// through getAppCode and getBzdOid, so it has to run after super.
		super(newAppCode,
			  newBzdOid);
		_init();
	}
	/**
	 * Constructor que recibe el nombre de la classe java del BD.
	 */
	public LocalClassBusinessDelegateInvocationHandler(final String newAppCode,
													   final String newBzdOid,
			 										   final String newBzdImplClassName) throws BzdConfigException {
		super(newAppCode,
			  newBzdOid);
		
		// A null class name is rejected before any reflection is done. A name that cannot be
		// instantiated is only logged, in _instaceBzdImpl.
		if (newBzdImplClassName == null) throw new BzdConfigException("No esta definido el parametro businessDelegatesConfig/businessDelegate[@oid='...']/bzdRemote en el fichero de configuracion del BZD");
		_instaceBzdImpl(newBzdImplClassName);
	}
	
/*--------------------------------------------------------------------------------------------------
 * PUBLIC METHODS
 *--------------------------------------------------------------------------------------------------*/
	/**
	 * @param method - the Method instance corresponding to the interface method invoked on the Business Delegate instance. 
	 * 				   The declaring class will be the interface which the method belongs to.
     * @param args - an array of objects containing the values of the arguments passed in the method invocation on the proxy instance, 
     * 				 or null if interface method takes no arguments. 
     * 				 Arguments of primitive types are wrapped in instances of the appropiate primitive wrapper class, such as java.lang.Integer or java.lang.Boolean. 
	 * @return Object
	 * @throws Throwable
	 */

	@Override
	Object doInvoke(Method method,Object[] args) throws Throwable {		
		// The method is looked up by name and exact parameter types on the implementation's own
		// class. That class must expose a public method with the interface signature, but it need
		// not implement the interface. The lookup is repeated on every call.
		Method remoteMethod = _implObject.getClass().getMethod(method.getName(),method.getParameterTypes());
		
		// args may be null for methods without arguments. An exception thrown by the
		// implementation arrives wrapped in an InvocationTargetException.
		return remoteMethod.invoke(_implObject,args);
	}
	
/*--------------------------------------------------------------------------------------------------
 * PRIVATE METHODS
 *--------------------------------------------------------------------------------------------------*/
	/**
	 * Obtiene el nombre de la clase java que implementa el businessdelegate y la inicializa
	 */
	private void _init() throws BzdConfigException {
		String bzdImplClassName = BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(this.getAppCode(),
																							 this.getBzdOid(),"bzdRemote","bzdRemote");
		// A missing bzdRemote entry makes construction fail with BzdConfigException.
		if (bzdImplClassName == null) throw new BzdConfigException("No esta definido el parametro businessDelegatesConfig/businessDelegate[@oid='...']/bzdRemote en el fichero de configuracion del BZD");

		_instaceBzdImpl(bzdImplClassName);
		}
	/**
	 * Crea el objeto declarado en el BZD
	 */
	private void _instaceBzdImpl(final String bzdImplClassName) {
	  	// On a ReflectionException the failure is printed and logged but not rethrown.
	  	// Construction still completes and _implObject keeps its previous value, which is null for
	  	// a new handler.
	  	try{	
	  		_implObject = com.solmevo.r01f.reflection.ReflectionUtils.getObjectInstance(bzdImplClassName);
	  	} catch(ReflectionException refEx) {
	  		refEx.printStackTrace(System.out);
	  		R01FLog.to("r01f.bzd")
	  		  .severe(">>>No se ha podido crear el objeto " + bzdImplClassName + ": " + refEx.toString());
		}
	}
}
