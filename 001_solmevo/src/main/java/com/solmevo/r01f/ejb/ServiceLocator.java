package com.solmevo.r01f.ejb;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Encapsula la lógica de localización de servicios EJB.
 * NOTA: Se utiliza el patrón de diseño ServiceLocator
 *       Normalmente este recorrido JNDI se hace al principio por rendimiento y se realiza
 *       con una clase estática. En este caso, se hará con un singleton.
 */
public class ServiceLocator  {
/////////////////////////////////////////////////////////////////////////////////////////
//	NOMBRES DE LOS INTERFACES HOME LOCAL Y REMOTO
/////////////////////////////////////////////////////////////////////////////////////////
	private static final String LOCAL_INTERFACE_PREFIX = "";
	private static final String REMOTE_INTERFACE_PREFIX = "";
	private static final String DEFAULT_JNDI_CONTEXT_URL = "default";	
/////////////////////////////////////////////////////////////////////////////////////////
//	SINGLETON
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Poor man's 'singleton' implementation (can still be circumvented by using proper reflection calls).
	 *
	 * It uses the so-called initialize-on-demand holder class idiom; which is described as a 'lazy'
	 * version of the static (class-loader-driven, thus thread safe) initialisation.
	*/
	private static final class LocatorSingletonHolder {
		static final ServiceLocator instance = new ServiceLocator();	// Sólo se crea una vez para todas las llamadas ya que es un static
	}
    private final static class ContextMapSingletonHolder {	// Sólo debe haber un mapa con los contextos de las urls de los proveedores

        static Map contextMap = new Hashtable();

        public static Context getContext(String urlContext) {
        	Context c = (Context)contextMap.get(urlContext);
        	if (c == null) {
        		R01FLog.to("r01f.ejb")
        			    .severe("El contexto para la url " + urlContext + " NO se encuentra en la cache de contextos. ¿se ha llamado previamente a getInitialContext?");
			}			
			return c;
        }
        /**
         * Obtiene el objeto Context (generalmente InitialContext)
         * @return
         * @throws javax.naming.NamingException
         */
        public static Context getInitialContext(Properties props)
        throws NamingException {
          if (props != null) {
        	  String factory = props.get("factory").toString();
        	  String url = props.get("url").toString();
        	  String user = props.get("user").toString();
        	  String password = props.get("password").toString();        	  
        	  if (contextMap.get(url) == null) { 
        		  Properties h = new Properties();
        		  h.put(Context.INITIAL_CONTEXT_FACTORY,factory);
        		  h.put(Context.PROVIDER_URL,url);
        		  h.put(Context.SECURITY_PRINCIPAL,user);
        		  h.put(Context.SECURITY_CREDENTIALS,password);
        		  Context outCtx = new InitialContext(h);        		  
        		  contextMap.put(url,outCtx);
        		  return outCtx;
        	  }
        	  // si ya existe el contexto de la url del proveedor, se devuelve
        	  return (Context)contextMap.get(url);
          } 
          if (contextMap.get(DEFAULT_JNDI_CONTEXT_URL) == null) {
        	  Context ic = new InitialContext();
        	  contextMap.put(DEFAULT_JNDI_CONTEXT_URL,ic); 
        	  return ic;
          } 
          // Si el contexto por defecto se ha obtenido previamente se devuelve
          return (Context)contextMap.get(DEFAULT_JNDI_CONTEXT_URL);
        }
    }
/////////////////////////////////////////////////////////////////////////////////////////
//	ATRIBUTOS
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Cache de implementaciones EJBHome ya obtenidas por el servicelocator
	 * La clave es el nombre jndi del interfaz y el valor la referencia al interfaz
	 */
	private transient Map _ejbHomeReferences = null; 
/////////////////////////////////////////////////////////////////////////////////////////
//	CTOR
/////////////////////////////////////////////////////////////////////////////////////////
    ServiceLocator() {
        _ejbHomeReferences = new Hashtable();	
    }
    public static ServiceLocator getInstance(Properties props) {
		// si el contexto inicial no se ha obtenido del árbol jndi, se obtiene
    	try {
			ContextMapSingletonHolder.getInitialContext(props);		// Devuelve el contexto inicial
		} catch(NamingException namEx) {	
			namEx.printStackTrace(System.out);
			R01FLog.to("r01f.ejb").severe("No se ha podido obtener el contexto inicial del árbol JNDI: " + namEx.getMessage());
		}	
		return LocatorSingletonHolder.instance;
	}
    public static ServiceLocator getInstance() {
		return ServiceLocator.getInstance(null);
	}
     
/////////////////////////////////////////////////////////////////////////////////////////
//	LOCAL METHODS
/////////////////////////////////////////////////////////////////////////////////////////
	public EJBLocalHome getLocalHome(final String jndiName)  {
		Object home = null;

		if (!_ejbHomeReferences.isEmpty()) { home = _ejbHomeReferences.get(jndiName + LOCAL_INTERFACE_PREFIX); }
		
		// Se intenta con el jndiName tal como viene, teniendo en cuenta además el LOCAL_INTERFACE_PREFIX
		if (home == null) {
			R01FLog.to("r01f.ejb")
				   .finest("\t...se intenta buscar el interfaz home local con el nombre: " + jndiName);
			
			try {
				home = _jndiFind(jndiName + LOCAL_INTERFACE_PREFIX,DEFAULT_JNDI_CONTEXT_URL);
			} catch(NamingException namEx) {
				R01FLog.to("r01f.ejb")
					   .warning("NO se ha encontrado el interfaz home LOCAL del ejb con el nombre jndi: " + jndiName +
							    ": " + namEx.getExplanation());
			}
		}
		
		if (home != null) { _ejbHomeReferences.put(jndiName,home); }		// Si se ha encontrado el HOME se guarda en la caché
		else R01FLog.to("r01f.ejb")
			        .info("NO se ha encontrado el interfaz home del ejb. Se ha buscado el home local con el nombre JNDI: "
			        	  + jndiName + " y el home con el nombre JNDI: " + jndiName);		
		
		return (EJBLocalHome)home;
	}
	/**
	 * Localiza e interfaz HOME local del EJB y hace un narrow a la clase concreta que se pasa
	 * @param jndiName
	 * @param homeClassDef clase del interfaz home del EJB
	 * @return
	 */
	public EJBLocalHome getLocalHome(final String jndiName, 
								     final Class homeClassDef)  {		
		// Busca el interfaz home
		EJBLocalHome home = this.getLocalHome(jndiName);
		// Narrow 
		if (home != null) {
			try {
				home = (EJBLocalHome)PortableRemoteObject.narrow(home,homeClassDef);
			} catch(ClassCastException ccEx) {
				ccEx.printStackTrace(System.out);
				R01FLog.to("r01f.ejb")
					   .severe("Error al hacer un narrow a " + homeClassDef.getName() + " del home de tipo " + home.getClass().getName() +  "> " + ccEx.getMessage());
			}
		}
		if (home == null) R01FLog.to("r01f.ejb")
								 .severe("NO se ha podido obtener el interfaz home local al ejb jndi:" + jndiName + " haciendo narrow a la clase " + (homeClassDef != null ? homeClassDef.getName() : null));
		return home;
	}
	public EJBLocalHome getLocalHome(final String jndiName,final String homeClassName) 
	throws ServiceLocatorException {
		try {
			return this.getLocalHome(jndiName,ReflectionUtils.getObjectClassDef(homeClassName));
		} catch(ClassNotFoundException cnfEx) {
			throw new ServiceLocatorException("No se encuentra la clase del interfaz home " + homeClassName,cnfEx);
		}
	}
	/**
	 * Comprueba si exite la clase del interfaz home
	 * @param jndiName
	 * @return
	 */
	public boolean checkLocalHomeInterface(final String jndiName) {
		if (!_ejbHomeReferences.isEmpty() && _ejbHomeReferences.containsKey(jndiName + LOCAL_INTERFACE_PREFIX)) {
			return true;
		} else {
			EJBLocalHome home = this.getLocalHome(jndiName);
			return (home != null);
		}
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	REMOTE METHODS
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene el interfaz home remoto del nombre jndi pasado buscando en el árbol JNDI con
	 * el nombre jndiName tal como se pasa.
	 * Si se encuentra se añade a una caché con el "jndiName" tal como se ha pasado
	 * @param jndiName
	 * @param theUrlProvider
	 * @return
	 */
	public EJBHome getRemoteHome(final String jndiName, String theUrlProvider) {
       
		Object home = null;
		
		// Se chequea si el home ya esta en local
        if (_ejbHomeReferences != null && !_ejbHomeReferences.isEmpty()) { // si ya se ha obtenido anteriormente el home
            // obtiene el home del ejb de la caché local
        	home = _ejbHomeReferences.get(jndiName + REMOTE_INTERFACE_PREFIX);
        }
        // Si el Home no se ha encontrado en la caché local se vuelve a obtener del árbol JNDI
        if (home == null) {	
        	R01FLog.to("r01f.ejb")
        		   .finest("\t...el ejb NO esta en local asi que se intenta buscar el interfaz home con el nombre: " + jndiName);
        	
            // Se intenta buscar con el jndiName tal como se pasa 
            try {
                home  = _jndiFind(jndiName, theUrlProvider);
            } catch(NamingException namEx) {
                R01FLog.to("r01f.ejb")
                	   .warning("NO se ha encontrado el interfaz home del ejb con el nombre jndi: " + jndiName + 
                			    ": " + namEx.getExplanation());
            }
            
        // 	Si se ha encontrado ponerlo en cache
            if (home != null) {_ejbHomeReferences.put(jndiName,home);}
            else R01FLog.to("r01f.ejb") 
            	        .severe("NO se ha encontrado el interfaz home del ejb. Se ha buscado el home local con el nombre JNDI: "
            	        		+ jndiName + " y el home con el nombre JNDI: " + jndiName);
        }

        return (EJBHome)home;
	}
	public EJBHome getRemoteHome(final String jndiName, String theUrlProvider,final Class homeClassDef) {
		EJBHome home = this.getRemoteHome(jndiName,theUrlProvider);
		if (home != null && homeClassDef != null) {
			try {
				home = (EJBHome)PortableRemoteObject.narrow(home,homeClassDef);
			} catch(ClassCastException ccEx) {
				ccEx.printStackTrace(System.out);
				R01FLog.to("r01f.ejb")
					   .severe("Error al hacer un narrow a " + homeClassDef.getName() + " del home de tipo " + home.getClass().getName() +  "> " + ccEx.getMessage());
			}						
		}
		if (home == null) R01FLog.to("r01f.ejb")
			                     .severe("NO se ha podido obtener el interfaz home remoto al ejb jndi:" + jndiName + " haciendo narrow a la clase " + (homeClassDef != null ? homeClassDef.getName() : null));		
		return home;	
	}
	public EJBHome getRemoteHome(final String jndiName) {
		return this.getRemoteHome(jndiName,DEFAULT_JNDI_CONTEXT_URL);		
	}
	/**
	 * Localiza e interfaz HOME remoto del EJB y hace un narrow a la clase concreta que se pasa
	 * @param jndiName
	 * @param homeClassDef clase del interfaz home del EJB
	 * @return
	 */	
	public EJBHome getRemoteHome(String jndiName, Class homeClassDef) {
		return this.getRemoteHome(jndiName,DEFAULT_JNDI_CONTEXT_URL,homeClassDef);		
	}	
	public EJBHome getRemoteHome(final String jndiName, String theUrlProvider,final String homeClassName) 
	throws ServiceLocatorException {
		try {
			return this.getRemoteHome(jndiName,theUrlProvider,ReflectionUtils.getObjectClassDef(homeClassName));
		} catch(ClassNotFoundException cnfEx) {
			throw new ServiceLocatorException("No se encuentra la clase del interfaz home " + homeClassName,cnfEx);
		}
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	SERVICE REFERENCE METHODS
/////////////////////////////////////////////////////////////////////////////////////////	
    public EJBObject getService(String id) 
    throws ServiceLocatorException {
        if (id == null) return null;
        try {
            byte[] bytes = id.getBytes(StandardCharsets.ISO_8859_1);	// un char por byte (ver getId)
            InputStream io = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(io);
            Handle handle = (Handle)ois.readObject();
            return handle.getEJBObject();
        } catch(IOException ex) {
        	throw new ServiceLocatorException(ex);
        } catch(ClassNotFoundException cnfEx) {
        	throw new ServiceLocatorException(cnfEx);
        }
        
    }    
    protected String getId(EJBObject ejbObject) 
    throws ServiceLocatorException {
        try {
            Handle handle = ejbObject.getHandle();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(handle);
            oos.flush();
            oos.close(); 
            return new String(baos.toByteArray(),StandardCharsets.ISO_8859_1);	// un char por byte: getService recupera los mismos bytes  
        } catch (RemoteException remEx) {
        	throw new ServiceLocatorException(remEx);
        } catch (IOException ioEx) {
        	throw new ServiceLocatorException(ioEx);
        } 
    }
    
	
/////////////////////////////////////////////////////////////////////////////////////////
//	HELPER METHODS
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Busca el nombre del recurso (interfaz home) en el árbol jndi
	 * @param jndiName
	 * @param theUrlProvider
	 * @return
	 * @throws NamingException
	 */
	private Object _jndiFind(final String jndiName,final String theUrlProvider) 
	throws NamingException {
		return ContextMapSingletonHolder.getContext(theUrlProvider)
				                        .lookup(jndiName);
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	NARROW METHODS
/////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 * Hace el narrow del interfaz home obtenido en el árbol JNDI
	 * Se utiliza en la capa de vistas o escuchadores de paquetería
	 * @param isLocal
	 * @param jndiName
	 * @param homeClassDef
	 * @return
	 * @throws ServiceLocatorException
	 */
	public Object obtainHome(final boolean isLocal, final String jndiName, final Class homeClassDef)
	throws ServiceLocatorException {
		return obtainHome(isLocal,jndiName,homeClassDef,null);	
	}	
	/**
	 * Hace el narrow del interfaz home obtenido en el árbol JNDI
	 * Se utiliza en la capa de vistas o escuchadores de paquetería
	 * @param isLocal
	 * @param jndiName
	 * @param homeClassDef
	 * @param props
	 * @return
	 * @throws ServiceLocatorException
	 */	
	public Object obtainHome(final boolean isLocal, final String jndiName, final Class homeClassDef,Properties props)
	throws ServiceLocatorException {
		R01FLog.to("r01f.ejb").finest("...obteniendo el interfaz Home (local: " + isLocal + ")");		
		Object home = null;
		if (homeClassDef == null) {
			if (isLocal)
				home = getInstance(null).getLocalHome(jndiName);
			else
				home = getInstance(props).getRemoteHome(jndiName,props.get("url").toString());			
		} else {
			if (isLocal) 
				home = getInstance(null).getLocalHome(jndiName,homeClassDef);
			else
				home = getInstance(props).getRemoteHome(jndiName,props.get("url").toString(),homeClassDef);	
		}
		if (home == null) {
			R01FLog.to("r01f.ejb").severe("Error al obtener el interfaz home del EJB " + jndiName);
			throw new ServiceLocatorException("No se ha podido obtener el interfaz home del EJB " + jndiName);		
		}		
		return home;
	}
}
