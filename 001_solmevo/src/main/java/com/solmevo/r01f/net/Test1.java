/*
 * Manual driver for the request classes. main calls _test_HTTP_Proxy and then
 * _test_HTTP_Proxy_POST with the same URL and proxy settings, and wraps each call in its own try
 * so that a failure in the GET still lets the POST run. Each test helper builds an HttpRequest,
 * HttpsRequest or HttpClient, adds proxy credentials when they are given, sends the call, and
 * hands the returned stream to _doLog. _doLog echoes the response body to standard output and to
 * the r01f.test logger.
 */
package com.solmevo.r01f.net;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class Test1 {

	private static String _fileSeparator = System.getProperty("file.separator");

	public static void main(String[] argv) {

		try {			

			String urlHttp = "http://www.transporte.example:35081/gpListener/";			
			String urlHttps = "https://www.google.com/accounts/ServiceLogin";						
			
			
			String proxyHost = "10.254.128.41";
			String proxyPort = "8080";
			String proxyUser = "USUARIO_PROXY";
			String proxyPwd =  "<proxy-password>";									
			
						
			try {
				// ==================================================================================================
				// 	HTTP TEST (proxy)
				// ===================================================================================================				
				_test_HTTP_Proxy(urlHttp,proxyHost,proxyPort,proxyUser,proxyPwd);
			}catch(Exception ex) {ex.printStackTrace();}
			
			try {
				_test_HTTP_Proxy_POST(urlHttp,proxyHost,proxyPort,proxyUser,proxyPwd);
			}catch(Exception ex) {ex.printStackTrace();}

		}catch(Exception ex) {
			ex.printStackTrace();
		}
					
	}

	private static void _test_HTTP_NOProxy(String url) 
	throws IOException
	{
		HttpRequest req = new HttpRequest(url);
		
		InputStream is = req.sendUsingGet();
		
		_doLog(is);
	}
	
	private static void _test_HTTPS_NOProxy(String url) 
	throws IOException
	{
		// Passing null for both proxy values sends the HttpsRequest constructor down its no-proxy
		// branch: when jdkVersionHigher5 holds, it blanks proxySet, https.proxyHost and
		// https.proxyPort. It also leaves proxyHost null, so getConnection installs no tunnel
		// factory.
		HttpsRequest req = new HttpsRequest(url,null,null);
		
		InputStream is = req.sendUsingGet();
		
		_doLog(is);
	}	
	
	private static void _test_HTTP_Proxy(String url,String proxyHost,String proxyPort, String proxyUser,String proxyPwd)
	throws IOException
	{
		HttpRequest req = new HttpRequest(url,proxyHost,proxyPort);		
		// Credentials are applied only when both user and password are non-null. If only one of
		// them is null, the proxy is used without authorization.
		if(proxyUser != null && proxyPwd != null)
			req.setProxyAuthorization(proxyUser, proxyPwd);
		
		req.setTimeout(200000L);
       	R01FLog.to("r01f.test").fine("Hacer conexion. !!!!!!!.");
		InputStream is = req.sendUsingGet();
		
		_doLog(is);
	}
	
	public static void _test_HTTPS_Proxy(String url,String proxyHost,String proxyPort, String proxyUser,String proxyPwd)
	throws IOException
	{
		System.setProperty("java.net.debug", "all");
		// When jdkVersionHigher5 holds and proxyHost is non-empty, this constructor writes
		// proxySet, https.proxyHost and https.proxyPort into the JVM-wide system properties. Later
		// HTTPS connections made anywhere in the same process therefore see this proxy too.
		HttpsRequest req = new HttpsRequest(url,proxyHost,proxyPort);		
		req.setTimeout(20000L);
		if(proxyUser != null && proxyPwd != null)
			req.setProxyAuthorization(proxyUser, proxyPwd);
		
		InputStream is = req.sendUsingGet();
		
		_doLog(is);
	}	

	public static void _testHTTClient()
	throws IOException
	{
			String urlToPost = "https://www.cajalaboral.com/";
			System.setProperty("javax.net.debug", "all");
			Map parametersToPost = new HashMap();
			
			parametersToPost.put("PN", "AON");
			parametersToPost.put("PE", "1");
			parametersToPost.put("IDIOMA", "02");
			parametersToPost.put("CANAL", "I");
			parametersToPost.put("DEMO", "0");
			parametersToPost.put("ENTORNO", "1");
			
			HttpClient httpClient   = new HttpClient(urlToPost,
					 								 parametersToPost);			
			String proxyHost = null;
			String proxyPort = null;
			String proxyUsr = null;
			String proxyPwd = null;

			// Obtencion Proxy si es necesario
			if (XMLProperties.getPropertyNode("p12j","accesoEntidadFinanciera/proxy") != null){
				String proxyRequired = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/@required");
				R01FLog.to("r01f.test").fine("proxyRequired =" + proxyRequired);
				//	ver si hay que hacerlo por proxy para acceder entidad bancaria
				if (proxyRequired.equalsIgnoreCase("true")){
					R01FLog.to("r01f.test").fine("Proxy required");
					proxyHost   = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/host");
					proxyPort   = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/port");
				
					R01FLog.to("r01f.test").fine("proxyHost:" + proxyHost);
					R01FLog.to("r01f.test").fine("proxyPort:" + proxyPort);
				
					httpClient.setProxyHost(proxyHost,proxyPort);

					// Obtencion Usr,pwd basica si es necesario
					if (XMLProperties.getPropertyNode("p12j","accesoEntidadFinanciera/proxy/authorization") != null){
						String authorizationRequired = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/authorization/@required");
						if (authorizationRequired.equalsIgnoreCase("true")){
							R01FLog.to("r01f.test").fine("Set!!!!");
							proxyUsr   = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/authorization/usr");
							proxyPwd   = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/authorization/pwd");
							httpClient.setProxyAuthorization(proxyUsr,proxyPwd);
						}
					}
				}
	
				InputStream is = httpClient.sendPostHttpCall();
				
				_doLog(is);
			}
	}
	/**
	 * Throws before printing anything if the stream is null. Otherwise it reads with the platform
	 * default charset until readLine returns null, sending each line to stdout and to the logger
	 * at fine level. Closing the reader also closes the passed stream.
	 */
	private static void _doLog(InputStream is)
	throws IOException
	{
		if(is == null)
			throw new IOException("InputStream null!!!");
		
		BufferedReader reader  = new BufferedReader(new InputStreamReader(is));
		
		String inputLine = null;
		System.out.println("Connection OK");
		R01FLog.to("r01f.test").fine("Connection OK");
		while ( (inputLine = reader.readLine()) != null )
		{
			System.out.println(inputLine);
			R01FLog.to("r01f.test").fine(inputLine);
		}
		reader.close();			
			
		R01FLog.to("r01f.test").fine("---Fin---");
	}
	
	private static void _test_HTTP_Proxy_POST(String url,String proxyHost,String proxyPort, String proxyUser,String proxyPwd)
	throws IOException
	{
		HttpRequest req = new HttpRequest(url,proxyHost,proxyPort);		

		if(proxyUser != null && proxyPwd != null)
			req.setProxyAuthorization(proxyUser, proxyPwd);
		
		req.setTimeout(200000L);
       	R01FLog.to("r01f.test").fine("Hacer conexion. !!!!!!!.");

       	// Apart from sendUsingPost, the setup is the same as in _test_HTTP_Proxy; no form
       	// parameters are added to the request here.
       	InputStream is = req.sendUsingPost();
		
		_doLog(is);
	}
}
