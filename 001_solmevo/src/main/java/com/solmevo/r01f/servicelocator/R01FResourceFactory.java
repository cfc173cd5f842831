package com.solmevo.r01f.servicelocator;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * ConectionFactory
 */
public class R01FResourceFactory
{
	/** conexion al directorio */
	private Context initialContext;

	/** pattern singleton */
	private static R01FResourceFactory instance = null;

	/** Constructor privado por defecto */
	private R01FResourceFactory() throws NamingException
	{
		initialContext = getInitialContext();
	}

	/**
	 * Factory method unica para acceder a la instancia de esta clase.
	 * @return una instancia valida
	 * @throws NamingException
	 */
	public static R01FResourceFactory getInstance() throws NamingException
	{
		if (instance == null)
		{
			instance = new R01FResourceFactory();
		}
		return instance;
	}

	/**
	 * lookup service name to get service reference
	 * @param resourceName
	 * @return Object resource
	 * @throws NamingException
	 */
	public Object lookup(String resourceName) throws NamingException
	{
		Object resource = null;
		resource = this.initialContext.lookup(resourceName);
		return resource;
	}

	/** Obtiene el contexto inicial actual */
	private static Context getInitialContext() throws NamingException
	{
		try
		{
			Hashtable h = new Hashtable();
			h.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
			h.put(Context.PROVIDER_URL, "t3://localhost:8100");
			return new InitialContext(h);
		}
		catch (NamingException ne)
		{
			throw ne;
		}
	}

}
