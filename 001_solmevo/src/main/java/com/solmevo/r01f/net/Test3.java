/*
 * A hand-run driver for the package's HTTP client classes that sends requests to remote endpoints
 * and echoes each response body, line by line, to standard output and the "r01f.test" logger. main
 * uses HttpClient to post a multipart form whose holderCertDataList part is an open file stream.
 * The private helpers build an HttpRequest or HttpsRequest, optionally with a proxy host, port and
 * credentials, then send GET or POST and pass the returned stream to _doLog. _testHTTClient reads
 * its proxy settings from the "p12j" XMLProperties configuration before posting.
 */
package com.solmevo.r01f.net;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class Test3 {
	
	private static String _fileSeparator = System.getProperty("file.separator");
	public static void main(String[] argv) throws Exception {
		FileInputStream fis = new FileInputStream( "D://datos//1294141106099.zip");

		String urlToPost = "http://203.0.113.6:8088/pruebas/ReceiveUpload.aspx";
		
		// The map is left untyped because it holds String values and an InputStream value side by
		// side.
		Map	parametersToPost = new HashMap();
		parametersToPost.put("module",
							 "certGatewayDemo");
		parametersToPost.put("function",
							 "multipleHolderCert");
		parametersToPost.put("holderCertDataList",
							 fis);
		
		HttpClient httpClient = new HttpClient(urlToPost,
											   parametersToPost);
		// This must be set before sendPostHttpCall, the call that actually performs the post.
		httpClient.setContentType(HttpClient.MULTIPART_FORM_DATA_FILES_CONTENT_TYPE);
		InputStream is = httpClient.sendPostHttpCall();
		// A null stream is turned into an IOException here, so the reader below is never built
		// over null.
		if ( is == null ) throw new IOException("InputStream null!!!");
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String inputLine = null;
		System.out.println("Connection OK");
		R01FLog.to("r01f.test").fine("Connection OK");
		// readLine strips line terminators and returns null at end of stream, which ends the loop.
		while ( (inputLine = reader.readLine()) != null )
		{
			
			System.out.println(inputLine);
			R01FLog.to("r01f.test").fine(inputLine);
		
		}
		// Closing the reader also closes the response stream it wraps.
		reader.close();
		R01FLog.to("r01f.test").fine("---Fin---");
		System.out.println("Connection OK after while: Close");
	}
	private static void _test_HTTP_NOProxy(final String url) throws IOException {
		HttpRequest req = new HttpRequest(url);
		InputStream is = req.sendUsingGet();
		_doLog(is);
	}
	private static void _test_HTTPS_NOProxy(final String url) throws IOException {
		HttpsRequest req = new HttpsRequest(url,null,null);
		InputStream is = req.sendUsingGet();
		_doLog(is);
	}
	
	private static void _test_HTTP_Proxy(final String url,final String proxyHost, final String proxyPort, final String proxyUser,final String proxyPwd) throws IOException {
		HttpRequest req = new HttpRequest(url,proxyHost,proxyPort);
		// Credentials are applied only when both user and password are non-null; if either is
		// null, the proxy is used without authorization.
		if ( proxyUser != null && proxyPwd != null ) {
			req.setProxyAuthorization(proxyUser,proxyPwd);
		}
		// The timeout is set before sendUsingPost so that it applies to this call.
		req.setTimeout(200000L);
		R01FLog.to("r01f.test").fine("Hacer conexion. !!!!!!!.");
		InputStream is = req.sendUsingPost();
		_doLog(is);
	}
	public static void _test_HTTPS_Proxy(final String url,final String proxyHost, final String proxyPort, final String proxyUser,final String proxyPwd) throws IOException {
		System.setProperty("java.net.debug", "all");
		HttpsRequest req = new HttpsRequest(url,proxyHost,proxyPort);
		if ( proxyUser != null && proxyPwd != null ) {
			req.setProxyAuthorization(proxyUser,proxyPwd);
		}
		InputStream is = req.sendUsingPost();
		_doLog(is);
	}
	public static void _testHTTClient() throws IOException {

		String urlToPost = "https://www.cajalaboral.com/";  
          
		// javax.net.debug=all is the JSSE property that turns on verbose SSL/TLS tracing. It is
		// set before the request is built so it is active when the connection opens.
		System.setProperty("javax.net.debug","all");
		Map parametersToPost = new HashMap();
		parametersToPost.put("PN","AON");
		parametersToPost.put("PE","1");
		parametersToPost.put("IDIOMA","02");
		parametersToPost.put("CANAL","I");
		parametersToPost.put("DEMO","0");
		parametersToPost.put("ENTORNO","1");
  		HttpClient httpClient = new HttpClient(urlToPost,
											   parametersToPost);
		String proxyHost = null;
		String proxyPort = null;
		String proxyUsr = null;
		String proxyPwd = null;
		//----- Si en el fichero p12j.xml aparecen todos los datos del proxy. Se setean.
		if ( XMLProperties.getPropertyNode("p12j","accesoEntidadFinanciera/proxy") != null ) {
			String proxyRequired = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/@required");
			R01FLog.to("r01f.test").fine("proxyRequired =" + proxyRequired);
			// The comparison ignores case, so "TRUE" or "True" also enables the proxy.
			if ( proxyRequired.equalsIgnoreCase("true") ) {
				R01FLog.to("r01f.test").fine("Proxy required");
				proxyHost = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/host");
				proxyPort = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/port");
				R01FLog.to("r01f.test").fine("proxyHost:" + proxyHost);
				R01FLog.to("r01f.test").fine("proxyPort:" + proxyPort);
				httpClient.setProxyHost(proxyHost,proxyPort);
				
				//----- Si en el fichero p12j.xml aparecen todos los datos de la authorización del proxy. Se setean.
				if ( XMLProperties.getPropertyNode("p12j","accesoEntidadFinanciera/proxy/authorization") != null ) {
					String authorizationRequired = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/authorization/@required");
					if ( authorizationRequired.equalsIgnoreCase("true") ) {
					 	R01FLog.to("r01f.test").fine("Set!!!!");
					 	proxyUsr = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/authorization/usr");
					 	proxyPwd = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/authorization/pwd");
						httpClient.setProxyAuthorization(proxyUsr,proxyPwd);
					}
				}
			}
			// The post is sent whether or not the proxy was enabled, as long as the proxy node is
			// present.
			InputStream is = httpClient.sendPostHttpCall();
	
			_doLog(is);
		}
		
	}

	/**
	 * Drains a response stream. A null stream raises an IOException; otherwise every line goes to
	 * stdout and the logger, bracketed by marker lines, and the stream is closed through the
	 * reader.
	 */
	private static void _doLog(InputStream is) throws IOException {
		if ( is == null ) throw new IOException("InputStream null!!!");
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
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
		System.out.println("Connection OK after while: Close");
	}

	/**
	 * Sends a POST through a proxy, with optional credentials and a timeout, and logs the response
	 * through _doLog.
	 */
	private static void _test_HTTP_Proxy_POST(final String url,final String proxyHost, final String proxyPort, final String proxyUser,final String proxyPwd) throws IOException {
		HttpRequest req = new HttpRequest(url,proxyHost,proxyPort);
		if ( proxyUser != null && proxyPwd != null ) {
			req.setProxyAuthorization(proxyUser,proxyPwd);
		}
		req.setTimeout(200000L);
		R01FLog.to("r01f.test").fine("Hacer conexion. !!!!!!!.");
		InputStream is = req.sendUsingPost();
		_doLog(is);
	}
	
}
