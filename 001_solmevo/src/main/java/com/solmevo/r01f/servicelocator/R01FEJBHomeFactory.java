package com.solmevo.r01f.servicelocator;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.R01FProperties;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;
import javax.rmi.PortableRemoteObject;

/**
 * EJB Home Factory
 */
public class R01FEJBHomeFactory
{
	/** string que indica el nombre de la application por defecto */
	public static final String APPLICATION_DEFAULT = "default";

	/** conexion al directorio */
	private Context initialContext;
	/** lista de homes creados */
	@SuppressWarnings("rawtypes")
	private Map ejbHomes;
	/** instancia de la clase singleton, una por application */
	private static Hashtable instance;
	/** nombre de la application asociada al contexto que encapsula la factoria */
	private String instanceName = "";
	/** nombre de la application */
	private String instanceApp = "";

	/** Constructor privado por defecto */
	private R01FEJBHomeFactory()
		throws NamingException
	{
		this.initialContext = new InitialContext();
		ejbHomes = Collections.synchronizedMap(new HashMap());
		this.instanceName = APPLICATION_DEFAULT;
		this.instanceApp = APPLICATION_DEFAULT;
	}

	/**
	 * Factory method unica para acceder a la instancia de esta clase.
	 * @return una instancia valida
	 */
	public static R01FEJBHomeFactory getInstance()
	{
		return getInstance(APPLICATION_DEFAULT, APPLICATION_DEFAULT);
	}
	/**
	 * Constructor privado que es llamado desde el <code>getInstance(application,name)</code>
	 */
	private R01FEJBHomeFactory(String application, String name)
	{
		this.instanceName = name;
		this.instanceApp = application;
		this.ejbHomes = Collections.synchronizedMap(new HashMap());
	}
	
	/**
     * Factory method unica para acceder a la instancia de esta clase.
     * @param application nombre de la application
     * @param name nombre del contexto
     * @return una instancia valida
     */
    public static R01FEJBHomeFactory getInstance(String application, String name)
    {
        if (instance == null)
        {
            instance = new Hashtable();
        }

        R01FEJBHomeFactory fInstance = null;
        if (instance.get(application+name) == null)
        {
            fInstance = new R01FEJBHomeFactory(application,name);
            instance.put(application+name,fInstance);
        }
        else 
        {
        	fInstance = (R01FEJBHomeFactory)instance.get(application+name);
        }
        return fInstance;
    }
	
	/** Obtiene un LocalHome a partir de su referencia EJB */
	public EJBLocalHome lookupByLocalEJBReference(String ejbReferenceComponent) throws NamingException
	{
		if (initialContext == null) initialContext = new InitialContext();
		
		Object home = this.ejbHomes.get(ejbReferenceComponent);
		if (home == null)
		{
			home = this.initialContext.lookup(ejbReferenceComponent);
			this.ejbHomes.put(ejbReferenceComponent,home);
		}
		return (EJBLocalHome)  home;
	}
	/**
	 * Obtiene un home (EJB base home) a partir de un nombre JNDI y un contexto inicial de jndi
	 * La primera vez obtiene el EJB home del map; en el caso de que no lo encuentre lo busca 
	 * en el jndi y agrega el home al map
	 * @param ejbReferenceComponent
	 * @param homeClass
	 * @return El ejb home o null si no existiera
	 * @throws NamingException
	 */
	public EJBHome lookupByRemoteEJBReference(final String ejbReferenceComponent, final Class homeClass) throws NamingException
	{
		Object home = this.ejbHomes.get(ejbReferenceComponent);
		if (home == null)
		{
			// 1º-obtener el INITIAL contex a partir de las propiedades del objeto R01FProperties
			Hashtable env = new Hashtable();
			if (this.initialContext == null)
			{
				env.put("java.naming.factory.initial", R01FProperties.getProperty(this.instanceApp,"ejbs/" + ejbReferenceComponent + "/initial_context_factory"));
				env.put("java.naming.provider.url", R01FProperties.getProperty(this.instanceApp,"ejbs/" + ejbReferenceComponent + "/provider_url"));
				this.initialContext = new InitialContext(env);
			}
			try
			{
				// 2º-Lookup el home
				Object obj = this.initialContext.lookup(ejbReferenceComponent);
				// 3º-Convierte el Object al ejb Home
				home = PortableRemoteObject.narrow(obj, homeClass);
				this.ejbHomes.put(ejbReferenceComponent,home);		
			}
			catch (NoInitialContextException e)
			{
				env.put("java.naming.factory.initial", "weblogic.jndi.WLInitialContextFactory");
				env.put("java.naming.provider.url", R01FProperties.getProperty("r01f","PROVIDER_URL"));
				/** obtiene el initial context */
				this.initialContext = new InitialContext(env);
				/** 2º-Obtener el home */
				Object obj = this.initialContext.lookup(ejbReferenceComponent);
				/** 3º-Convierte el Object al ejb Home */
				home = PortableRemoteObject.narrow(obj, homeClass);
				this.ejbHomes.put(ejbReferenceComponent,home);
			}
			catch (Exception e)
            {
                R01FLog.to("r01f.test").fine(e.getMessage());
            }
		}		
		
		if (home==null) return null;
		return (EJBHome) home;
	}
}
