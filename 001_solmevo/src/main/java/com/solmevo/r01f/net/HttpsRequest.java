package com.solmevo.r01f.net;

import com.solmevo.r01f.net.ssl.SSLTunnelSocketFactory;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.security.Provider;
import java.security.Security;
import java.util.Properties;

import javax.net.ssl.SSLSocketFactory;

/**
 * Ejecuta una llamada http/https. En caso de que se especifiquen los parametros "proxy"
 * se conectará a través de proxy. Si no se especifican estos parametros, la conexión
 * será directa.
 * ATENCIÓN: siempre hay que especificar el URL completo (con http o https)
 */
public class HttpsRequest
  extends BaseNetRequest {
/////////////////////////////////////////////////////////////////////////////////////////
//  Static data to check the https://
/////////////////////////////////////////////////////////////////////////////////////////
  static boolean     _streamHandlerSet=false;							// For https://
  /**
   * Checked first in getConnection. The class names are resolved at runtime with Class.forName, so
   * a JVM lacking any of them just skips that branch instead of failing to load this class.
   */
  static String      _httpsDefaultClass = "javax.net.ssl.HttpsURLConnection";
  
  static String      _httpsSunClass = "com.sun.net.ssl.HttpsURLConnection";		// Sun implementation
  static String      _httpsIBMClass = "com.ibm.net.ssl.HttpsURLConnection";		// IBM implementation

  /**
   * Handler classes built by getURLStreamHandler: Sun's for vendors containing "Sun" and for
   * unrecognised vendors, IBM's for vendors containing "IBM".
   */
  static String      _sunURLHandler = "com.sun.net.ssl.internal.www.protocol.https.Handler";
  static String      _ibmURLHandler = "com.ibm.net.ssl.internal.www.protocol.https.Handler";
  
  public HttpsRequest() 
  {
      super();
  }


  public HttpsRequest(final String inURLStr) 
  throws MalformedURLException
  {
	  super(inURLStr);
	  // These are JVM-wide system properties, so blanking them changes proxy use for every
	  // connection in the process, not only this request.
	  if(jdkVersionHigher5){
	      try {
	    	  System.setProperty("proxySet",""); 
	          System.setProperty("https.proxyHost","");
	          System.setProperty("https.proxyPort","");
	      }catch (Exception ex) {
	          // A SecurityException from setProperty is swallowed here; the object is still built,
	          // with some properties possibly left unchanged.
	          return;
	      }
	  }
  }
  
  public HttpsRequest(final String inURLStr,
	  				  final String proxyHost, final String proxyPort) 
  throws MalformedURLException 
  {
	  // setURL below rebuilds _targetURL, with the vendor https handler only when the JDK has none.
	  super(inURLStr);
      // Wraps the passed URLStr and sets it to the class var _targetURL
      // (so the https:// is properly handled)
      this.setURL(inURLStr);
      this.proxyHost = proxyHost;
      this.proxyPort = proxyPort;
      if(jdkVersionHigher5){
		  // A null or empty host means a direct connection, and only then are the proxy properties
		  // blanked.
		  if ( (proxyHost != null) && (!"".equals(proxyHost)) ){
			try {
				  System.setProperty("proxySet",	"true"); 
				  // Only the https.* proxy keys are set, and they are JVM-wide. A null proxyPort
				  // makes setProperty throw NullPointerException after https.proxyHost is already
				  // set; the error is only printed.
				  System.setProperty("https.proxyHost",	proxyHost);
				  System.setProperty("https.proxyPort",	proxyPort);
			}catch (Exception ex) {
				ex.printStackTrace();
				return;
			}catch (Throwable ex) {
				ex.printStackTrace();
				return;
			}
		  }else{
			  try {
				  System.setProperty("proxySet",""); 
			      System.setProperty("https.proxyHost","");
			      System.setProperty("https.proxyPort","");
			  }catch (Exception ex) {
			      return;
			  }
		  }
      }
 }

  
 	/**
 	 * @param inURLStr URL de destino
 	 * @throws MalformedURLException si no se puede obtener el handler https o la URL no es válida
 	 */
	@Override
	public void setURL(final String inURLStr) 
	throws MalformedURLException
	{
		  // El JDK trae su propio handler https; los de com.sun / com.ibm solo se buscan si no lo
		  // hay (desde Java 9 esas clases no existen)
		  try
		  {
			  _targetURL = new URL(inURLStr);
			  return;
		  }
		  catch(MalformedURLException noJdkHandlerEx) { }
		  // automatically handles any other protocols than http:// or file://
	      URLStreamHandler streamHandler;
		  try
		  {
			  streamHandler = this.getURLStreamHandler();
		  }
		  catch(IOException e)
		  {
			  e.printStackTrace();
			  // Handler lookup failures are rethrown as MalformedURLException so callers handle
			  // the one declared type; only the message is kept.
			  throw new MalformedURLException(e.getMessage());
		  }
	      // Creates a wrapper URL that handles the passed URL using as StreamHandler for
		  // handling "http://" or "https://"
		  URL urlWrapped = new URL(null 			  ,
	                  			   inURLStr		  	  ,
	                  			   streamHandler);
	      // Save the URL
	      _targetURL = urlWrapped;
	}
  
  /**
   * Obtiene una instancia de la clase de https:// de conexión,
   * permitiendo conexión con proxy ssl y/o sin proxy.
   */
  @Override
  public HttpURLConnection getConnection(final URL url)
  throws IOException 
  {
	    // Normal Connection
	    URLConnection urlWrapped = url.openConnection();
	    // Any non-null proxyHost, even an empty one, takes the tunnel path. Without a proxy the
	    // plain connection is returned unchanged.
	    if(this.proxyHost!=null)	// Using a Proxy
	    {
			// check whether the urlWrapped is a derived from "javax.net.ssl.HttpsURLConnection"
	    	if(isHttpsDefaultClassInstance(urlWrapped.getClass()))
	    	{
				// getMethod needs the declared parameter type, SSLSocketFactory, not the runtime
				// type of the tunnel factory passed as the value.
				Class[] argType   = {SSLSocketFactory.class};
				// A new tunnel factory carrying the proxy host, port, user and password is created
				// for each connection.
				Object[] argValue = {new SSLTunnelSocketFactory(this.proxyHost,this.proxyPort,this.proxyUser,this.proxyPW)};
				// get the setSSLSocketFactory method
				Method setSSLMethod = this.getSSLMethodByClassName(_httpsDefaultClass,
																   argType);							 
				// set the SSLSocketFactory by calling the setSSLMethod method with the correct argu. type and value
				try
				{
					// openConnection does not connect, so setting the factory here takes effect
					// when the caller first connects.
					setSSLMethod.invoke(urlWrapped,
								        argValue);
				}	
				catch (Exception e)
				{
					throw new IOException("Error al establecer SSLTunnelSocketFactory : " + e.getMessage());
				}
	    	}
			// check whether the urlWrapped is a derived from "com.sun.net.ssl.HttpsURLConnection"
			else if(isSunClassInstance(urlWrapped.getClass()))
			{
				Class[] argType   = {SSLSocketFactory.class};
				Object[] argValue = {new SSLTunnelSocketFactory(this.proxyHost,this.proxyPort,this.proxyUser,this.proxyPW)};
				// get the setSSLSocketFactory method
				Method setSSLMethod = this.getSSLMethodByClassName(_httpsSunClass,
																   argType);							 
				// set the SSLSocketFactory by calling the setSSLMethod method with the correct argu. type and value
				try
				{
					setSSLMethod.invoke(urlWrapped,
								        argValue);
				}	
				catch (Exception e)
				{
					// All system properties are dumped to stderr to show the JVM setup when the
					// reflective call fails.
					System.getProperties().list(System.err);
					throw new IOException("Error al establecer SSLTunnelSocketFactory : " + _httpsSunClass + " of " + urlWrapped.getClass().getName()+e.getMessage());
				}
			}
			else
			{
				// The connection is neither a javax.net.ssl nor a com.sun.net.ssl
				// HttpsURLConnection, so the URL is reopened through the vendor https handler and
				// the factory is set on that new connection; urlWrapped is dropped.
				URLStreamHandler streamHandler = this.getURLStreamHandler();
				// NOTE!!!! : https protocol handler allow to handle the requests handled by other StreamHandlers
				//            For example: "http://" --> NullURLStreamHandler class (the first "http://" handler found)
				//									    It's capable of handling the request
				// For that reason, any request will be handled by the SecureURLStreamHandler 
				URLConnection urlConnWrapped = new URL(url,url.toExternalForm(),streamHandler).openConnection();
				// Set the TunnelSSLSocketFactory into the wrapped connection SINCE IT IS handled by one
				// of the @protocol.https.Handlers (This returns)
				Class[] argType   = {SSLSocketFactory.class};
				Object[] argValue = {new SSLTunnelSocketFactory(this.proxyHost,this.proxyPort,this.proxyUser,this.proxyPW)};
				// get the setSSLSocketFactory method
				Method setSSLMethod = this.getCustomSSLMethod(argType);							 
				// set the SSLSocketFactory by calling the setSSLMethod method with the correct argu. type and value
				try
				{
					// The method comes from the vendor class chosen by getCustomSSLMethod, so
					// invoking it fails if the reopened connection is not of that class.
					setSSLMethod.invoke(urlConnWrapped,
								        argValue);
				}	
				catch (Exception e)
				{
					System.getProperties().list(System.err);
					throw new IOException("Error al establecer SSLTunnelSocketFactory : " + e.getMessage());
				}
				// Throws ClassCastException if the handler's connection is not an
				// HttpURLConnection.
				return (HttpURLConnection)urlConnWrapped;
			} // .... else
		}
	    // For a URL whose handler does not return an HttpURLConnection (file:, for example), this
	    // cast throws ClassCastException.
	    return (HttpURLConnection)urlWrapped;
  }
  
  
  private void _loadStreamHandler()
  {
    // Don't do it twice
    if (_streamHandlerSet)   
      return;
    else
      _streamHandlerSet = false;

    String szVendor=System.getProperty("java.vendor");
    String szVersion=System.getProperty("java.version");
    Double dVersion= new Double(szVersion.substring(0,3));

    if (-1<szVendor.indexOf("Microsoft"))
    {
      // - JDK 1.2 of Microsoft
      try
      {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        Class clsFactory = cl.loadClass("com.ms.net.wininet.WininetStreamHandlerFactory");
        if (clsFactory!=null)
          URL.setURLStreamHandlerFactory((URLStreamHandlerFactory)clsFactory.newInstance());

        _streamHandlerSet=true;
      }
      catch (ClassNotFoundException cfe)
      { ; }
      catch (InstantiationException instEx)
      { ; }
      catch (IllegalAccessException illAccEx)
      { ; }
      catch (Exception ex)
      { ; }
    }
    else if (1.2<=dVersion)
    {
      // ----------- JDK 1.2 - Sun & IBM & Market :-)
      // Create the handler dynamically
	  String JSSE_HANDLER = "com.sun.net.ssl.internal.www.protocol";
	  String WLS_HANDLER = "weblogic.net";
	  String handler 	= JSSE_HANDLER; // Default handler
	  // verificar si esta weblogic package
	  if(System.getProperty("weblogic.class.path") != null)
	  	handler = WLS_HANDLER;
	

      Properties sysProps= System.getProperties();

      String handlerValue=sysProps.getProperty("java.protocol.handler.pkgs");
      if (handlerValue==null)
        handlerValue = handler;
      else if (handlerValue.indexOf(handler)==-1)
      	handlerValue += "|"+handler;

      sysProps.put("java.protocol.handler.pkgs", handlerValue);
      System.setProperties(sysProps);

		if(handler.equals(WLS_HANDLER))
			return;
				
        try
        {
          ClassLoader cl = Thread.currentThread().getContextClassLoader();
          Class clsFactory = cl.loadClass("com.sun.net.ssl.internal.ssl.Provider");
          if (clsFactory!=null && Security.getProvider("SunJSSE")==null)
            Security.addProvider((Provider)clsFactory.newInstance());

          _streamHandlerSet=true;
        }
        catch (ClassNotFoundException cfe)
        { 
            throw new RuntimeException("No se ha podido cargar el Stream Handler de J2EE, verifica que la clase com.sun.net.ssl.internal.ssl.Provider esta accesible en el classpath" + cfe.getMessage());
        }
        catch (InstantiationException instEx)
        {
        	throw new RuntimeException("No se puede instanciar el Stream Handler SSL de de J2EE: " + instEx.getMessage());
        }
        catch (IllegalAccessException illAccEx)
        {
        	throw new RuntimeException("Aceso ilegal al Stream Handler SSL de J2EE: " + illAccEx.getMessage());
        }
        catch (Exception ex)
        { throw new RuntimeException("Error: " + ex.getMessage());}
      
    } 
  } // ()
  
   
/////////////////////////////////////////////////////////////////////////////////
// Check whether the urlWrapped belongs to the passed classes instances
/////////////////////////////////////////////////////////////////////////////////  
  	private boolean isHttpsDefaultClassInstance(final Class classInstance)
  	{
  		// A class absent from the JVM yields false, not an error. isAssignableFrom also accepts
  		// vendor subclasses.
  		try
  		{
			Class httpsDefaultClass = Class.forName(HttpsRequest._httpsDefaultClass);
			return httpsDefaultClass.isAssignableFrom(classInstance);
  		}
  		catch(ClassNotFoundException e)
  		{
  			return false;
  		}
  	}

  	/**
  	 * Same check against the com.sun.net.ssl class.
  	 */
  	private boolean isSunClassInstance(final Class classInstance)
  	{
  		try
  		{
			Class httpsDefaultClass = Class.forName(HttpsRequest._httpsSunClass);
			return httpsDefaultClass.isAssignableFrom(classInstance);
  		}
  		catch(ClassNotFoundException e)
  		{
  			return false;
  		}
  	}

  	private boolean isIBMClassInstance(final Class classInstance)
  	{
  		try
  		{
			Class httpsDefaultClass = Class.forName(HttpsRequest._httpsIBMClass);
			return httpsDefaultClass.isAssignableFrom(classInstance);
  		}
  		catch(ClassNotFoundException e)
  		{
  			return false;
  		}
  	}
  
/////////////////////////////////////////////////////////////////////////////////
// Get the setSSLSocketFactory method depending on the vendor
/////////////////////////////////////////////////////////////////////////////////  
  	@SuppressWarnings("unchecked")
	private Method getSSLMethodByClassName(final String className,
										   final Class[] argType)
  	throws IOException					 
  	{
  		// getMethod finds only public methods whose parameters match argType exactly. Every lookup
  		// failure becomes an IOException carrying the class name.
  		try
  		{
  			return Class.forName(className).getMethod("setSSLSocketFactory",
  													  argType);
  		}
  		catch(SecurityException e)
  		{
  			e.printStackTrace();
  			throw new IOException("getSSLMethodByClassNameclassName:" + className + e.getMessage());
  		}
  		catch(NoSuchMethodException e)
  		{
  			e.printStackTrace();
  			throw new IOException("getSSLMethodByClassNameclassName:" + className + e.getMessage());
  		}
  		catch(ClassNotFoundException e)
  		{
  			e.printStackTrace();
  			throw new IOException("getSSLMethodByClassNameclassName:" + className + e.getMessage());
  		}
  	}
	private Method getCustomSSLMethod(final Class[] argType)
	throws IOException
	{
		
		// Vendor matching here is case-sensitive on "SUN", unlike "Sun" in getURLStreamHandler. A
		// vendor string with neither "SUN" nor "IBM" still ends up trying the Sun class.
		String szVendor=System.getProperty("java.vendor");
		URLStreamHandler streamHandler = null;
		try
		{
			if (-1<szVendor.indexOf("SUN"))	{
				// use the Sun's implementation
				return this.getSSLMethodByClassName(_httpsSunClass,
													argType);
			}
			else if (-1<szVendor.indexOf("IBM"))	{
				// use the IBM's implementation
				return this.getSSLMethodByClassName(_httpsIBMClass,
													argType);
			}else{
				
				// For an unknown vendor the Sun class is tried. If that fails, system properties
				// go to stderr and an IOException naming the vendor is thrown.
				try{
					return this.getSSLMethodByClassName(_httpsSunClass,
														argType);							

				}catch(IOException e){
					e.printStackTrace();
					Properties prop = System.getProperties();		
					prop.list(System.err);
					IOException ioex = new IOException("JAVA VENDOR UNKNOWN!! :"+szVendor);
					throw ioex;
				}
			}
		} 
		catch (IOException e)
		{
			// ------------- Not Handling the request
			throw e;
		}
	}
  
	// Gets an instance of the https:// handler
	@SuppressWarnings("unchecked")
	private URLStreamHandler getURLStreamHandler()
	throws IOException
	{
	    // A fresh handler instance is made on every call, so setURL and the fallback path in
	    // getConnection each get their own.
	    String szVendor=System.getProperty("java.vendor");
		// Only 1 StreamHandler is created for handling different protocols 
		// "http://" , "file://" and "https://" (SecureURLStreamHandler)
		// So, even when we specify a url string from https://it has to be handled by the StreamHandler
		// that handles this kind of protocolos...e.g. some decodings like encoding the status string url
		// have to be done... That's why we get the URLStreamHandler
		try
		{
		    // "Sun" is matched case-sensitively as a substring of java.vendor.
		    if (-1<szVendor.indexOf("Sun"))	{
		    	return (URLStreamHandler)Class.forName(_sunURLHandler).newInstance();
		    }
		    else if (-1<szVendor.indexOf("IBM"))	{
		    	return (URLStreamHandler)Class.forName(_ibmURLHandler).newInstance();
		    }else{
		    	// For any other vendor the Sun handler is tried; if its class is absent, the error
		    	// names the vendor instead.
		    	try
		    	{
		    		return (URLStreamHandler)Class.forName(_sunURLHandler).newInstance();
		    	}
		    	catch(ClassNotFoundException e)
		    	{
		    		e.printStackTrace();
		    		Properties prop = System.getProperties();		
		    		prop.list(System.err);
		    		IOException ioex = new IOException("JAVA VENDOR UNKNOWN!! :"+szVendor);
		    		throw ioex;
		    	}
		    }
		}catch (InstantiationException e) {
			e.printStackTrace();
			throw new IOException(e.getMessage());
		}catch (IllegalAccessException e) {
			throw new IOException(e.getMessage());
		}catch(ClassNotFoundException e)
		{
		    // Catches a missing class in the Sun or IBM branches; the fallback branch reports its
		    // own.
		    throw new IOException(e.getMessage());			
		}
	}
}
