package com.solmevo.r01f.rpcdispatcher;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.net.BaseNetRequest;
import com.solmevo.r01f.net.HttpRequest;
import com.solmevo.r01f.net.HttpsRequest;
import com.solmevo.r01f.util.XMap;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;

/**
 * Cliente para realizar llamadas RPC via http o https
 */
public class RPCClient {
	
    /**
     * These values also serve as send modes in _doRPCCall, where 0 selects the POST branch and 1
     * selects the GET branch.
     */
    private static final int NETPROTOCOL_HTTP = 0;
	private static final int NETPROTOCOL_HTTPS = 1;
	
	/* Timeout para la conexión*/
	private static final long DEFAULT_HTTPCONNECTION_TIMEOUT = 10000;
	
	private XMap _rpcProtocolData = null;
	private int _netProtocol = NETPROTOCOL_HTTP;
	private String _targetURL;
	
	private String _proxyHost = null;
	private String _proxyPort = null;
	
	private String _usrProxy = null;
	private String _pwdProxy = null;
	
	/**
	 * -1 means no timeout was set, so each call falls back to DEFAULT_HTTPCONNECTION_TIMEOUT.
	 */
	private long clientTimeout = -1;
	
	/**
	 * Constructor
	 * @param inTargetURL URL del cliente RPD
	 */
	public RPCClient(final String inTargetURL) {
		_targetURL = inTargetURL.trim();
		
		// Si la url no especifica el protocolo hay que añadir http por defecto
		if (!_targetURL.startsWith("http://") && !_targetURL.startsWith("https://"))
		{
			_targetURL = "http://" + _targetURL;  // Se añade el protocolo http a la url
		}
		
		// After the prefixing above, the URL always starts with one of the two schemes, so the
		// protocol always follows the URL.
		if (_targetURL.startsWith("http://"))
		{
			_netProtocol = NETPROTOCOL_HTTP;
		}
		else if (_targetURL.startsWith("https://"))
		{
			_netProtocol = NETPROTOCOL_HTTPS;
		}
		
	}
	
	/**
	 * Constructor
	 * @param inTargetURL URL del cliente RPD
	 * @param proxyHost	  Host del servidor proxy
	 * @param proxyPort	  Puerto del servidor proxy
	 */
	public RPCClient(final String inTargetURL, final String proxyHost, final String proxyPort) {
		_targetURL = inTargetURL.trim();
		
		// Si la url no especifica el protocolo hay que añadir http por defecto
		if (!_targetURL.startsWith("http://") && !_targetURL.startsWith("https://"))
		{
			_targetURL = "http://" + _targetURL;  // Se añade el protocolo http a la url
		}
		
		if (_targetURL.startsWith("http://"))
		{
			_netProtocol = NETPROTOCOL_HTTP;
		}
		else if (_targetURL.startsWith("https://"))
		{
			_netProtocol = NETPROTOCOL_HTTPS;
		}
		
		// The proxy is used only when both host and port are non-null.
		_proxyHost = proxyHost;
		_proxyPort = proxyPort;
	}
	
	/**
	 * Constructor
	 * @param inNetProtocol protocolo http ó https
	 * @param inTargetURL	URL del cliente RPD
	 * @throws MalformedURLException Si la url no está escrita correctamente
	 */
    public RPCClient(final String inNetProtocol, final String inTargetURL) throws MalformedURLException {
		
    	// Comprobar el protocolo http 
    	if (inNetProtocol.equalsIgnoreCase("http"))
		{
    		_netProtocol = NETPROTOCOL_HTTP;
		}
		else if (inNetProtocol.equalsIgnoreCase("https"))
		{
			_netProtocol = NETPROTOCOL_HTTPS;
		}
		else
		{
			throw new MalformedURLException("Solo se permiten los protocolos 'http' o 'https'");
		}
		
    	
    	_targetURL = inTargetURL.trim();
		
		// Si la url no especifica el protocolo hay que añadir http por defecto
		if (!_targetURL.startsWith("http://") && !_targetURL.startsWith("https://"))
		{
			// Se añade el protocolo a la url
			if (_netProtocol == NETPROTOCOL_HTTP)
			{
				_targetURL = "http://" + _targetURL;
			}
			else if (_netProtocol == NETPROTOCOL_HTTPS)
			{
				_targetURL = "https://" + _targetURL;
			}
		}
		
		if (( _targetURL.startsWith("http://") && _netProtocol == NETPROTOCOL_HTTPS)
		    ||( _targetURL.startsWith("https://") && _netProtocol == NETPROTOCOL_HTTP))
		{
			throw new MalformedURLException("El protocolo indicado en la llamada al constructro no coincide con el indicado en la url '"+_targetURL+"'");
		}
		
	}

	/**
	 * Establece la información de protocolo
	 * @param newProtocolData Información de protocolo (datos adicionales a mandar en la llamada)
	 */
	public void setProtocolData(XMap newProtocolData)
	{
		// The first map is stored by reference, not copied, so later putProtocolData calls write
		// into the caller's map. Later maps are merged in, overwriting equal keys.
		if (_rpcProtocolData == null)
		{
			_rpcProtocolData = newProtocolData;
		}
		else
		{
			_rpcProtocolData.putAll(newProtocolData);
		}
	}

	/**
	 * Añade un nuevo elemento a la información de protocolo
	 * @param newProtocolParam Clave de la información de protocolo (equivale al nombre de un campo)
	 * @param newProtocolParamValue valor de la información de protocolo (equivale al valor de un campo)
	 */
	public void putProtocolData(String newProtocolParam, String newProtocolParamValue)
	{
		if (_rpcProtocolData == null)
		{
			_rpcProtocolData = new XMap();
		}
		_rpcProtocolData.put(newProtocolParam, newProtocolParamValue);
	}
	
	/**
	 * Establece el tiempo de respuesta del servidor a la petición 
	 * @param timeOut
	 */
	public void setTimeOut(long timeOut)
	{
		// Passing -1 goes back to the default timeout.
		clientTimeout = timeOut;
	}
	
	/**
	 * Realiza una llamada RPC recibiendo el resultado como un input stream
	 * @param rpcCall Llamada RPC
	 * @return InputStream La respuesta devuelta por el servlet rpcdispatcher
	 * @throws IOException En caso de errores de E/S durante la la llamada RPC
	 */
	public InputStream sendRPCCall(RPCCall rpcCall) throws IOException    {
		
		if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine("Llamada RPC Http: "+rpcCall.toXML());
		
		return _doRPCCall(rpcCall, NETPROTOCOL_HTTP);

	}
	
	/**
	 * Realiza una llamada GET RPC recibiendo el resultado como un input stream
	 * @param rpcCall Llamada RPC
	 * @return InputStream La respuesta devuelta por el servlet rpcdispatcher
	 * @throws IOException En caso de problemas de E/S durante la llamada RPC
	 */
	public InputStream sendGetRPCCall(RPCCall rpcCall) throws IOException    {
		
		if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine("Llamada RPC Http via GET: "+rpcCall.toXML());
		
		return _doRPCCall(rpcCall, 1);	// 1 = GET
	}
	
	/**
	 * realiza una llamada POST RPC recibiendo el resultado como un input stream
	 * @param rpcCall Llamada RPC
	 * @return InputStream La respuesta devuelta por el servlet rpcdispatcher
	 * @throws IOException En caso de problemas de E/S durante la llamada RPC
	 */
	public InputStream sendPostRPCCall(RPCCall rpcCall) throws IOException    {
		
		if (RPCConstants.DEBUG)R01FLog.to("r01f.rpcDispatcher").fine("Llamada RPC Http via POST: "+rpcCall.toXML());
		
		return _doRPCCall(rpcCall, NETPROTOCOL_HTTP);
	}
	
	/**
	 * Establece el usuario y contraseña para el proxy
	 * @param user Usuario de conexión con el proxy
	 * @param password Contraseña de conexión con el proxy
	 */
	public void setProxyAuthorization(final String user,final String password)
	{
		_usrProxy = user;
		_pwdProxy = password;
	}
	
	
	/*
	 * Genera un objeto HttpRequest o HttpsRequest según sea necesario 
	 */
	@SuppressWarnings("unchecked")
	private InputStream _doRPCCall(RPCCall rpcCall, int sendMode) throws IOException
	{
		InputStream inputStream = null;
		BaseNetRequest netRequest = null;
		
		// Every constructor either sets _netProtocol to one of the two values or throws, so
		// netRequest is never null after this block.
		if (_netProtocol == NETPROTOCOL_HTTP)
		{
			if ((_proxyHost != null) && (_proxyPort != null))
			{
				if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher")
				 		.fine("RPCClient: LlamadaRPC VIA PROXY(" + _proxyHost + ":" + _proxyPort + "):\r\n" + rpcCall.toXML());

				netRequest = new HttpRequest(_targetURL, _proxyHost, _proxyPort);	
			}
			else
			{
				if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher")
				 		.fine("RPCClient: LlamadaRPC :\r\n" + rpcCall.toXML());
				
				netRequest = new HttpRequest(_targetURL);
			}

		}
		else if (_netProtocol == NETPROTOCOL_HTTPS)
		{
			if ((_proxyHost!=null)&&(_proxyPort!=null))
			{
				if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher")
				 		.fine("RPCClient: LlamadaRPC VIA PROXY(" + _proxyHost + ":" + _proxyPort + "):\r\n" + rpcCall.toXML());
				netRequest = new HttpsRequest(_targetURL, _proxyHost, _proxyPort);
			}
			else
			{
				if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher")
				 		.fine("RPCClient: LlamadaRPC :\r\n" + rpcCall.toXML());
				netRequest = new HttpsRequest(_targetURL);
			}

		}
		
		// Any sendMode other than 0 or 1 sends nothing and returns null.
		if (sendMode == 1)
		{

			if (rpcCall.getModule() != null)
			{
				netRequest.putParameter("module", rpcCall.getModule());
			}
			// Only the first function of the call travels by GET. Its parameters are flattened to
			// param1, param2, ... in the iteration order of its parameter map.
			if ((rpcCall.getFunctions() != null) && (rpcCall.getFunctions().size() >= 1))
			{
				RPCFunction function = rpcCall.getFunction(0);
				netRequest.putParameter("function", function.getName());
				
				if (function.getParameters() != null)
				{
					Iterator it = function.getParameters().values().iterator();
					int i = 1;
					while (it.hasNext())
					{
						RPCParameter param = (RPCParameter) it.next();
						// Parameter values must be Strings or the cast fails, and a null value is
						// sent as the text "null". For example, values "a b" and null are encoded
						// to "a+b" and "null" as param1 and param2.
						String paramValue = (String) param.getValue();
						if (paramValue == null)
						{
							paramValue = "null";
						}
						netRequest.putParameter("param" + i, paramValue);
						i++;
					}
				}				
			}
			
			if (_rpcProtocolData != null)
			{
				Iterator it = _rpcProtocolData.entrySet().iterator();
				while (it.hasNext())
				{
					Map.Entry me = (Map.Entry) it.next();
					// Like the call parameters, protocol data is URL-encoded once, by the request.
					netRequest.putParameter((String)me.getKey(),(String)me.getValue());
				}
			}
	
			// Timeout, proxy credentials and parameters must all be on the request before
			// sendUsingGet.
			if (clientTimeout != -1)
			{
				if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine ("Time-out establecido a : " + clientTimeout);
				netRequest.setTimeout(clientTimeout);
			}
			else
			{
				netRequest.setTimeout(DEFAULT_HTTPCONNECTION_TIMEOUT);
			}
			
			// Proxy credentials are applied only when both user and password are set.
			if ((_usrProxy != null) && (_pwdProxy != null))
			{
				netRequest.setProxyAuthorization(_usrProxy, _pwdProxy);
			}
			
			inputStream = netRequest.sendUsingGet();
		}
		else if (sendMode == 0)
		{
			
			// The whole call travels as a single XML form field, prefixed with an XML declaration
			// naming ISO-8859-1.
			netRequest.putParameter("xmlRPC", "<?xml version='1.0' encoding='ISO-8859-1'?>"+ rpcCall.toXML());

			if (_rpcProtocolData != null)
			{
				// Protocol data gets its own field, sent only when some was set.
				netRequest.putParameter("xmlRPCProtocolData", "<?xml version='1.0' encoding='ISO-8859-1'?>"+ _rpcProtocolData.toXML());
			}
			
			if ((_usrProxy != null) && (_pwdProxy != null))
			{
				netRequest.setProxyAuthorization(_usrProxy, _pwdProxy);
			}
			
			if (clientTimeout != -1)
			{
				if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine("Time-out establecido a : " + clientTimeout);
				netRequest.setTimeout(clientTimeout);
			}
			else
			{
				netRequest.setTimeout(DEFAULT_HTTPCONNECTION_TIMEOUT);
			}
			
			inputStream = netRequest.sendUsingPost();
		}
		
		return inputStream;
	}

}
