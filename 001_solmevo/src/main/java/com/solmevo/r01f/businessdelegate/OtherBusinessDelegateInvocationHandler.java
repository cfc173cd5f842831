package com.solmevo.r01f.businessdelegate;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * @todo Pendiente de testar<br/><br/>
 * 
 * Esta clase se responsabiliza de acceder a otro invocation handler que se ejecute en la VM local.<br/>
 * 
 * Esta classe es usada por tobo bussines delegate cuyo elemento 
 * <businessDelegatesConfig/businessDelegate[@oid='...']/bzdType> sea = other<br/>
 * La configuración necesaria es:<br>
 * <ul>
 * <li><pre>
 * &lt;handlerClass&gt;<br/>
 * 		&lt;definition&gt;nombreDeLaClase&lt;/definition&gt;<br/>
 * &lt;/handlerClass&gt;<br/>
 * </pre></li>
 * </ul>
 */
@SuppressWarnings("unused")
class OtherBusinessDelegateInvocationHandler 
     extends BaseBusinessDelegateInvocationHandler {
/*--------------------------------------------------------------------------------------------------
 * ATRIBUTOS
 *--------------------------------------------------------------------------------------------------*/
	/**
	 * referencia local al invocationHandler que se ejecuta en local
	 */
	private transient InvocationHandler _implOtherInvocationHandler = null;
/*--------------------------------------------------------------------------------------------------
 * CONSTRUCTOR
 *--------------------------------------------------------------------------------------------------*/
	/**
	 * Hay que dejar un constructor vacio para que las classes BD's lo puedan invocar pasando el 
	 * nombre de la classe java del BD.
	 */
	public OtherBusinessDelegateInvocationHandler() {
	}
	/**
	 * Constructor que obtiene de la configuracion del BZD la clase del invocationHandler.
	 * @throws BzdConfigException 
	 */
	public OtherBusinessDelegateInvocationHandler(final String newAppCode,
												  final String newBzdOid) throws BzdConfigException {
		super(newAppCode,
			  newBzdOid);
		// Runs after super so the app code and oid are available for the handlerClass lookup.
		_init();
	}
	/**
	 * Hay que dejar un constructor mediante String para que las classes BD's lo puedan invocar pasando el 
	 * nombre de la classe java del BD.
	 * @throws BzdConfigException 
	 */
	public OtherBusinessDelegateInvocationHandler(final String newAppCode,
												  final String newBzdOid,
												  final String newBzdImplClassName) throws BzdConfigException {
		super(newAppCode,
			  newBzdOid);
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
	Object doInvoke(final Method method,
					final Object[] args) throws Throwable {
		String handlerClass = null;
		// A handler built with the empty constructor, or one whose instantiation failed, has no
		// instance yet. It is created on the first call from the handlerClass entry.
		if (_implOtherInvocationHandler == null) {
			handlerClass = BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(this.getAppCode(),
																					  this.getBzdOid(),
																					  "handlerClass",
																					  "businessDelegatesConfig/businessDelegate[@oid='" + getBzdOid() + "']/handlerClass");
			_instaceBzdImpl(handlerClass);
		} else {
			// When the instance already exists, its own class name is used, so the lookup below
			// resolves the same class.
			handlerClass = _implOtherInvocationHandler.getClass().getName();
		}		
		// The class is resolved by name and the invoke method is looked up again on every call.
		Class<?> classHandler = Class.forName(handlerClass);
		// method.getClass() is java.lang.reflect.Method, so this matches the invoke(Object,
		// Method, Object[]) signature of InvocationHandler.
		Method invokingMethod = classHandler.getMethod("invoke", Object.class,method.getClass(),Object[].class);
		
		try {			
			// The handler receives itself as the proxy argument, not the Business Delegate proxy.
			Object[] argValueToInvoke = new Object[] {_implOtherInvocationHandler,method, args};	
			
			return invokingMethod.invoke (_implOtherInvocationHandler,argValueToInvoke);
		} catch (Exception e) {
			// Vuelca las propiedades del sistema en System.err
			System.getProperties().list(System.err);
			// Imprimir el error completo
			e.printStackTrace();
			// Every failure reaches the caller as an IOException that carries only the handler
			// class name. This includes an exception thrown inside the handler. The original
			// exception is printed to the standard error stream and is not chained.
			throw new IOException("Error al invocar el metodo através del Handler Cystomizado: \n"	
					+ ":Handler Customizado:" + handlerClass);
		}
	}
/*--------------------------------------------------------------------------------------------------
 * PRIVATE METHODS
 *--------------------------------------------------------------------------------------------------*/
	/**
	 * Obtiene el nombre de la clase java que implementa el invocationHandler
	 */
	private void _init() throws BzdConfigException {
		String bzdImplClassName = BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(this.getAppCode(),
																							 this.getBzdOid(),"handlerClass","handlerClass");
		if (bzdImplClassName == null) throw new BzdConfigException("No esta definido el parametro businessDelegatesConfig/businessDelegate[@oid='...']/handlerClass en el fichero de configuracion del BZD");

		_instaceBzdImpl(bzdImplClassName);
		}
	/**
	 * Crea el objeto declarado en el BZD
	 */
	private void _instaceBzdImpl(final String bzdImplClassName) {
	  	// A ReflectionException is logged and not rethrown, which leaves the field null on a new
	  	// handler, and doInvoke then tries to instantiate again. A class that is not an
	  	// InvocationHandler fails here with a ClassCastException instead.
	  	try{	
	  		_implOtherInvocationHandler = (InvocationHandler)com.solmevo.r01f.reflection.ReflectionUtils.getObjectInstance(bzdImplClassName);
	  	} catch(ReflectionException refEx) {
	  		refEx.printStackTrace(System.out);
	  		R01FLog.to("r01f.bzd")
	  		  .severe(">>>No se ha podido crear el objeto " + bzdImplClassName + ": " + refEx.toString());
		}
	}
}
