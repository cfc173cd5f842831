package com.solmevo.r01f.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Ejecuta una llamada http. En caso de que se especifiquen los parametros "proxy"
 * se conectará a través de proxy (BaseNetRequest lo deja en las propiedades http.proxyHost/Port).
 * Si no se especifican estos parametros, la conexión será directa.
 */
public class HttpRequest
  extends BaseNetRequest {

	public HttpRequest(final String inURLStr)
	throws MalformedURLException
	{
		super(inURLStr);
	}

	public HttpRequest(final String inURLStr,
					   final String proxyHost, final String proxyPort)
	throws MalformedURLException
	{
		super(inURLStr,proxyHost,proxyPort);
	}

	/**
	 * Obtiene la conexión http (todavía sin conectar)
	 */
	@Override
	public HttpURLConnection getConnection(final URL url)
	throws IOException
	{
		return (HttpURLConnection)url.openConnection();
	}
}
