package com.solmevo.r01f.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;

/**
 * Clase que permite hacer llamadas HTTP y HTTPS a una URL, enviando parametros en un mapa.  Este mapa es un conjunto de pares parametro-valor.
 * Utiliza las clases de HttpRequest y HttpsRequest. Por defecto el modo de envío de datos para el Request es POST
 */
public class HttpClient {
	private static final int NETPROTOCOL_HTTP = 0;
	private static final int NETPROTOCOL_HTTPS = 1;
	/**
	 * Fixed by the constructors from the URL prefix; it decides whether _doHttpCall builds an
	 * HttpRequest or an HttpsRequest.
	 */
	private int _netProtocol = NETPROTOCOL_HTTP;
	private String _targetURL;
	private Map _parameters;
	/**
	 * -1 means the connection is obtained without timeout control.
	 */
	private long _timeout = -1;
	private String _proxyHost = null; 
	private String _proxyPort = null;
	private String _usrProxy = null;
	private String _pwdProxy = null;
	private String _contentType = null;   // Puede ser por ejemplo: Application/x-www-form-urlencoded, Application/x-tar, txt...

	public static String MULTIPART_FORM_DATA_FILES_CONTENT_TYPE = "multipart/form-data;boundary=*****";
	/**
	 * Constructor
	 * @param inTargetURL : URL del recurso al que se ahcer la llamada
	 * Si la URL no indica protocolo se entiende que se trata de una llamada utilizando el protocolo HTTP
	 */
	public HttpClient (String inTargetURL)
	{
		_targetURL = inTargetURL.trim();
		if (!_targetURL.startsWith("http://") && !_targetURL.startsWith("https://"))
			_targetURL = "http://" + _targetURL;
		if (_targetURL.startsWith("http://"))
			_netProtocol = NETPROTOCOL_HTTP;
		else
		if (_targetURL.startsWith("https://"))
			_netProtocol = NETPROTOCOL_HTTPS;
	}
	/**
	 * Construcctor
	 * @param inNetProtocol : Protocolo de red a utilizar (puede ser http o https)
	 * @param inTargetURL : URL del recurso a la que se quiere enviar el Request
	 * @throws MalformedURLException
	 */
	public HttpClient (String inNetProtocol,String inTargetURL) throws MalformedURLException
	{
		if (inNetProtocol.equalsIgnoreCase("http"))
			_netProtocol = NETPROTOCOL_HTTP;
		else
		if (inNetProtocol.equalsIgnoreCase("https"))
			_netProtocol = NETPROTOCOL_HTTPS;
		else
			throw new MalformedURLException("Solo se permiten los protocolos 'http' o 'https'");

		_targetURL = inTargetURL.trim();
		if (!_targetURL.startsWith("http://") && !_targetURL.startsWith("https://"))
		{
			if (_netProtocol == NETPROTOCOL_HTTP)
				_targetURL = "http://" + _targetURL;
			else
			if (_netProtocol == NETPROTOCOL_HTTPS)
				_targetURL = "https://" + _targetURL;
		}

		// comprobar que la url es correcta
		if ((_targetURL.startsWith("http://") && _netProtocol == NETPROTOCOL_HTTPS)
		 || (_targetURL.startsWith("https://") && _netProtocol == NETPROTOCOL_HTTP))
			throw new MalformedURLException("El protocolo indicado en la llamada al constructro no coincide con el indicado en la url '" + _targetURL + "'");
	}
	/**
	 * Constructor
	 * @param inNetProtocol : Protocolo de red a utilizar (puede ser http o https)
	 * @param inTargetURL : URL del recurso a la que se quiere enviar el Request
	 * @param inParameters : parámetros de la llamada
	 * @throws MalformedURLException
	 */
	public HttpClient (String inNetProtocol, String inTargetURL, Map inParameters) throws MalformedURLException
	{
		this(inNetProtocol,inTargetURL);
		_parameters = inParameters;
	}
	/**
	 * Constructor
	 * @param inTargetURL : URL del recurso a la que se quiere enviar el Request
	 * @param inParameters : parámetros de la llamada
	 */
	public HttpClient (String inTargetURL, Map inParameters)
	{
		this(inTargetURL);
		_parameters = inParameters;
	}
	/**
	 * Indica el tiempo máximo que el cliente espera para conectar con el servidor
	 * @param timeout
	 */
	public void setConnectionTimeout (long timeout)
	{
		_timeout = timeout;
	}
	/**
	 * Devuelve el tiempo de espera máximo para conectar con el servidor
	 */
	public long getConnectionTimeout ()
	{
		return _timeout;
	}
	/**
	 * Permite indicar el tipo de contenido que se envia en el Post
	 * @param contentType
	 */
	public void setContentType (String contentType)
	{
		_contentType = contentType;
	}
	/**
	 * Realiza una llamada al recurso, mediante un post
	 */
	public InputStream sendHttpCall() throws IOException
	{
		return _doHttpCall(BaseNetRequest.HTTPCALL_POST);
	}
	/**
	 * Realiza una llamada al recurso, mediante un get
	 */
	public InputStream sendGetHttpCall() throws IOException
	{
		return _doHttpCall(BaseNetRequest.HTTPCALL_GET);
	}
	/**
	 * Realiza una llamada al recurso, mediante un post
	 */
	public InputStream sendPostHttpCall() throws IOException
	{
		return _doHttpCall(BaseNetRequest.HTTPCALL_POST);
	}
	/**
	 * Indica el proxy y el puerto de salida del cliente
	 * @param proxy
	 * @param port
	 */
	public void setProxyHost (String proxy, String port)
	{
		_proxyHost = proxy;
		_proxyPort = port;
	}
	/**
	 * Permite establecer en el host del proxy una autorización de acceso mediante un usuario y clave
	 * @param user : nombre de usuario
	 * @param password : password
	 */
	public void setProxyAuthorization(String user, String password)
	{
		_usrProxy = user;
		_pwdProxy = password;
	}

	/**
	 * Indica el tipo de envío de parametros (Post o Get) y recibe la respuesta del servidor.
	 * @param sendMode : modo de envío (BaseNetRequest.HTTPCALL_POST o BaseNetRequest.HTTPCALL_GET)
	 * @throws IOException
	 */
	private InputStream _doHttpCall(int sendMode) throws IOException
	{
		//Primiero se obtiene el tipo de llamada y se crea el objeto de llamada necesario para ello (HTTP o HTTPS)
		BaseNetRequest netRequest = null;
		if (_netProtocol == NETPROTOCOL_HTTP)
		{
			// The proxy is used only when both host and port are set. A request without a proxy
			// clears the JVM-wide proxy properties left by other requests.
			if (_proxyHost != null && _proxyPort != null){
				netRequest = new HttpRequest(_targetURL,_proxyHost,_proxyPort); 
			}else{
				netRequest = new HttpRequest(_targetURL); 
			}
		}else
		if (_netProtocol == NETPROTOCOL_HTTPS)
		{
			if (_proxyHost != null && _proxyPort != null){
				netRequest = new HttpsRequest(_targetURL,_proxyHost,_proxyPort);  
			}else{
				netRequest = new HttpsRequest(_targetURL); 
			}
		}

		if (netRequest != null)
		{
			// A new request is built on every call, so timeout, content type, parameters and proxy
			// credentials are copied afresh each time.
			netRequest.setTimeout(_timeout);
			if (_contentType != null)
				netRequest.setContenType(_contentType);
			if (_parameters != null) {
				Iterator it = _parameters.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry me = (Map.Entry)it.next();
					netRequest.putParameter((String)me.getKey(),me.getValue());
				}
			}
			// Both user and password must be non-null. The POST path clears the JVM-wide
			// Authenticator after sending, so credentials are registered again on each call.
			if (_usrProxy != null && _pwdProxy != null)
				netRequest.setProxyAuthorization(_usrProxy,_pwdProxy);
			if (sendMode == BaseNetRequest.HTTPCALL_GET)
				return netRequest.sendUsingGet();
			else
				if (sendMode == BaseNetRequest.HTTPCALL_POST)
					return netRequest.sendUsingPost();
		}
		return null;
	}
}
