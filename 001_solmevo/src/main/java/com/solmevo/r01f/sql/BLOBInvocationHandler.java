package com.solmevo.r01f.sql;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Blob;

/**
 * Realiza la invocación, por reflexion, de los métodos sobre la instancia de <code>Blob</code> manejada.
 * La constante <code>isWeblogic</code> se obtiene de la propiedad <code>database/useWeblogicLOBS</code>
 * de la configuracion <code>r01f</code>.
  */
public class BLOBInvocationHandler 
     implements InvocationHandler  {	
	//------------------------------------------------------------------------------------------------------
	// MIEMBROS DE LA CLASE
	//------------------------------------------------------------------------------------------------------
	private static final boolean isWeblogic = XMLProperties.getBoolean("r01f","database/useWeblogicLOBS");
	//------------------------------------------------------------------------------------------------------
	// INSTANCE VARS
	//------------------------------------------------------------------------------------------------------
	private Blob _blobInstance = null;
	/**
	 * Constructor <code>BLOBInvocationHandler</code>
	 */
	public BLOBInvocationHandler() {	}
	/**
	 * Constructor <code>BLOBInvocationHandler</code>
	 * @param blob
	 */
	public BLOBInvocationHandler(final Blob blob) {
		_blobInstance = blob;
	}
	/**
	 * Invoca el metodo del mismo nombre y signatura sobre la instancia de <code>Blob</code>.
	 * @param proxy
	 * @param method
	 * @param args
	 * @return el resultado del metodo invocado
	 * @throws Throwable
	 */
	@Override
	public Object invoke(Object proxy,Method method,Object[] args)
	   throws Throwable {
		// A null method yields null without touching the wrapped Blob.
		if (method == null) return null;
	
		try {		
			// Lookup uses the name and parameter types on the runtime class of the wrapped Blob,
			// so only public methods with exactly matching signatures resolve.
			Method lobMethod = _blobInstance.getClass().getMethod(method.getName(),method.getParameterTypes());
		
			return lobMethod.invoke(_blobInstance,args);
			
		    //-- NoSuchMethodException: No encuentra el método en la clase especificada
		} catch(NoSuchMethodException nsmEx) {
			R01FLog.to("r01f.sql").severe(new StringBuilder("No se encuentra el metodo (").append(method)
												   .append(") en el objeto ").append(_blobInstance.getClass().getName())
												   .append(". Este objeto DEBE TENER LOS MISMOS METODOS y CON LA MISMA SIGNATURA que el Business Delegate!!!")
												 .toString());
			throw nsmEx;
			
			//-- IllegalAccessException: No permisos o modificadores de acceso incorrectos
		} catch (IllegalAccessException illAccEx) { 
			// A plain Exception is not declared by the proxied Blob methods, so the proxy surfaces
			// it as UndeclaredThrowableException.
			throw new Exception(illAccEx);
			
			//-- InvocationTargetException: Una excepción nos viene desde el método que se ha invocado. De aquí obtenemos el cause
		} catch (InvocationTargetException invTgtEx) { 
			// Unwrapping lets callers see the Blob's own exception, such as SQLException, instead
			// of the reflection wrapper.
			throw invTgtEx.getTargetException();
		}
	}
}
