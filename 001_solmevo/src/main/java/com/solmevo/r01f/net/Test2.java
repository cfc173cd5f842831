/*
 * Checks an HTTPS call through an authenticating proxy using the JDK connection classes directly.
 * main gets an https stream handler from getURLStreamHandler and wraps the URL with it. When
 * proxyHost is set, it installs an SSLTunnelSocketFactory on the connection. It then adds a Basic
 * Proxy-Authorization header and logs each response line. The static class-name fields decide
 * which handler class is loaded by reflection.
 */
package com.solmevo.r01f.net;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.net.ssl.SSLTunnelSocketFactory;
import javax.net.ssl.HttpsURLConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Properties;

import java.util.Base64;

public class Test2 {

	public static String proxyHost = "proxy.intranet.example";
	public static String proxyPort = "8080";
	public static String proxyUser = "USUARIO_PROXY";
	public static String proxyPW = "<proxy-password>";
	
	static String _httpsDefaultClass = "javax.net.ssl.HttpsURLConnection";
	
	static String _httpsSunClass = "com.sun.net.ssl.HttpsURLConnection";		// Sun implementation
	static String _httpsIBMClass = "com.ibm.net.ssl.HttpsURLConnection";		// IBM implementation

	static String _sunURLHandler = "com.sun.net.ssl.internal.www.protocol.https.Handler";
	static String _ibmURLHandler = "com.ibm.net.ssl.internal.www.protocol.https.Handler";

	public static void main(String[] args) {

		try {
			System.setProperty("javax.net.debug", "all");
			String urlst = "https://net.kutxa.net/";
			URLStreamHandler streamHandler ;
			try
			{
				  streamHandler 	= getURLStreamHandler();
			}
			catch(IOException e)
			{
				  e.printStackTrace();
				  throw new MalformedURLException(e.getMessage());
			}			
			// The context argument is null, so the spec string is parsed on its own. Passing the
			// handler explicitly makes openConnection use that class rather than the handler the
			// JVM would pick for https.
			URL urlWrapped = new URL(null 			  ,
		                            urlst		  	  ,
		                            streamHandler);
			URLConnection urlc = urlWrapped.openConnection();
			R01FLog.to("r01f.test").fine(urlc.getClass().getName());
			// The factory has to be set before getInputStream, because the socket is opened on
			// first access. The proxy fields are public statics, so setting proxyHost to null
			// beforehand skips the tunnel.
			if(proxyHost != null){
						if(urlc instanceof HttpsURLConnection){
						R01FLog.to("r01f.test").fine("instanceof com.sun.net.ssl.HttpsURLConnection !!!!!!!!");
	    			((HttpsURLConnection)urlc).setSSLSocketFactory(new SSLTunnelSocketFactory(proxyHost,proxyPort,proxyUser,proxyPW));
					}else{
						R01FLog.to("r01f.test").fine("Default!!!!");

		    			((HttpsURLConnection)urlc).setSSLSocketFactory(new SSLTunnelSocketFactory(proxyHost,proxyPort,proxyUser,proxyPW ));
		    			R01FLog.to("r01f.test").fine("Otro");
					}
	    	    }


    	    Base64.Encoder encoder = Base64.getEncoder();
    	    String authString = proxyUser + ":" + proxyPW;
       	    // The header value is Base64 of "user:password" in the platform default charset. For
       	    // example, user a and password b give "a:b", which encodes to "YTpi" and is sent as
       	    // "Basic YTpi".
       	    String authStringEncoded = encoder.encodeToString(authString.getBytes());
    	    urlc.setRequestProperty ("Proxy-Authorization", "Basic " + authStringEncoded);
   
			urlc.setDoOutput(false);
			urlc.setDoInput(true);
			urlc.setUseCaches(true);
					
			// If getInputStream fails, is stays null; the error is only logged and printed at this
			// point.
			InputStream is = null;
			try{
				is = urlc.getInputStream();
			}catch (Exception ex)
			{
					R01FLog.to("r01f.test").fine("ERROR LECTURAA!!");
					ex.printStackTrace();
			}
			  
			R01FLog.to("r01f.test").fine("Empezar a Leer!");
			
			BufferedReader in  = new BufferedReader(new InputStreamReader(is));
			String inputLine = null;
			R01FLog.to("r01f.test").fine("OK");
			while ((inputLine = in.readLine()) != null)
			{
				R01FLog.to("r01f.test").fine( inputLine);
			}
			if(is != null)
				is.close();

        }catch(Exception ex) {
        	R01FLog.to("r01f.test").fine("Error!");
	        ex.printStackTrace();
        }

		
	}
	
	/**
	 * Picks the handler class by a case-sensitive substring match on java.vendor. A vendor
	 * containing "Sun", or one matching neither name, loads _sunURLHandler; one containing "IBM"
	 * loads _ibmURLHandler. Reflection failures are rethrown as IOException carrying only the
	 * original message. In the fallback branch, a missing class first dumps all system properties
	 * to stderr and then reports the vendor string.
	 */
	private static URLStreamHandler getURLStreamHandler()
	throws IOException
	{
	    String szVendor=System.getProperty("java.vendor");
		// Only 1 StreamHandler is created for handling different protocols 
		// "http://" , "file://" and "https://" (SecureURLStreamHandler)
		// So, even when we specify a url string from https://it has to be handled by the StreamHandler
		// that handles this kind of protocolos...e.g. some decodings like encoding the status string url
		// have to be done... That's why we get the URLStreamHandler
		URLStreamHandler streamHandler = null;
		try
		{
		    if (-1<szVendor.indexOf("Sun"))	{
		    	return (streamHandler = (URLStreamHandler)Class.forName(_sunURLHandler).newInstance());
		    }
		    else if (-1<szVendor.indexOf("IBM"))	{
		    	return (streamHandler = (URLStreamHandler)Class.forName(_ibmURLHandler).newInstance());
		    }else{
		    	try
		    	{
		    		return (streamHandler = (URLStreamHandler)Class.forName(_sunURLHandler).newInstance());
		    	}
		    	catch(ClassNotFoundException e)
		    	{
		    		Properties prop = System.getProperties();		
		    		prop.list(System.err);
		    		IOException ioex = new IOException("JAVA VENDOR UNKNOWN!! :"+szVendor);
		    		throw ioex;
		    	}
		    }
		}catch (InstantiationException e) {
		    throw new IOException(e.getMessage());
		}catch (IllegalAccessException e) {
			throw new IOException(e.getMessage());
		}catch(ClassNotFoundException e)
		{
		    throw new IOException(e.getMessage());			
		}
	}	
	
}
