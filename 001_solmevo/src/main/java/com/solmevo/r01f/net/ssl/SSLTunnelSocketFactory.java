package com.solmevo.r01f.net.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Base64;

import javax.net.ssl.SSLSocketFactory;

/**
 * SSLSocketFactory que abre un túnel (CONNECT) a través de un proxy http hasta el host destino
 * y establece la conexión SSL sobre él. Si se indica usuario, el CONNECT lleva la autorización
 * Basic del proxy.
 * Cuando el JDK ya ha abierto el túnel (propiedades https.proxyHost/Port, ver HttpsRequest) o
 * conecta directamente, createSocket(Socket,...) solo pone la capa SSL sobre el socket recibido.
 */
public class SSLTunnelSocketFactory
  extends SSLSocketFactory {

	private String _proxyHost;
	private int _proxyPort;
	private String _proxyUser;
	private String _proxyPW;

	/**
	 * @param proxyHost host del proxy
	 * @param proxyPort puerto del proxy
	 * @param proxyUser usuario del proxy (null si no requiere autorización)
	 * @param proxyPW password del proxy
	 */
	public SSLTunnelSocketFactory(final String proxyHost,final String proxyPort,
								  final String proxyUser,final String proxyPW)
	{
		_proxyHost = proxyHost;
		_proxyPort = Integer.parseInt(proxyPort);
		_proxyUser = proxyUser;
		_proxyPW = proxyPW;
	}

	public Socket createSocket(final String host,final int port) throws IOException
	{
		return _tunnel(new Socket(_proxyHost,_proxyPort),host,port);
	}
	public Socket createSocket(final String host,final int port,
							   final InetAddress localHost,final int localPort) throws IOException
	{
		return _tunnel(new Socket(_proxyHost,_proxyPort,localHost,localPort),host,port);
	}
	public Socket createSocket(final InetAddress host,final int port) throws IOException
	{
		return createSocket(host.getHostName(),port);
	}
	public Socket createSocket(final InetAddress host,final int port,
							   final InetAddress localAddress,final int localPort) throws IOException
	{
		return createSocket(host.getHostName(),port,localAddress,localPort);
	}
	public Socket createSocket(final Socket s,final String host,final int port,
							   final boolean autoClose) throws IOException
	{
		return _sslFactory().createSocket(s,host,port,autoClose);
	}
	public String[] getDefaultCipherSuites()
	{
		return _sslFactory().getDefaultCipherSuites();
	}
	public String[] getSupportedCipherSuites()
	{
		return _sslFactory().getSupportedCipherSuites();
	}

	private static SSLSocketFactory _sslFactory()
	{
		return (SSLSocketFactory)SSLSocketFactory.getDefault();
	}

	/**
	 * Pide al proxy el túnel hasta host:port y, si lo acepta (200), pone SSL encima
	 */
	private Socket _tunnel(final Socket tunnel,final String host,final int port) throws IOException
	{
		try
		{
			String connect = "CONNECT " + host + ":" + port + " HTTP/1.1\r\n"
						   + "Host: " + host + ":" + port + "\r\n";
			if (_proxyUser != null)
				connect += "Proxy-Authorization: Basic "
						 + Base64.getEncoder().encodeToString((_proxyUser + ":" + _proxyPW).getBytes("ISO-8859-1")) + "\r\n";
			OutputStream out = tunnel.getOutputStream();
			out.write((connect + "\r\n").getBytes("ISO-8859-1"));
			out.flush();

			// La respuesta se lee byte a byte hasta la linea vacía, para no consumir nada del túnel
			InputStream in = tunnel.getInputStream();
			String statusLine = null;
			StringBuffer line = new StringBuffer();
			int c;
			while ((c = in.read()) != -1)
			{
				if (c == '\r') continue;
				if (c != '\n') { line.append((char)c); continue; }
				if (statusLine == null) statusLine = line.toString();
				else if (line.length() == 0) break;
				line.setLength(0);
			}
			String[] status = statusLine == null ? new String[0] : statusLine.split(" ");
			if (c == -1 || status.length < 2 || !status[1].equals("200"))
				throw new IOException("No se ha podido abrir el túnel a través del proxy " + _proxyHost + ":" + _proxyPort + ": " + statusLine);
		}
		catch(IOException ioEx)
		{
			tunnel.close();
			throw ioEx;
		}
		return _sslFactory().createSocket(tunnel,host,port,true);
	}
}
