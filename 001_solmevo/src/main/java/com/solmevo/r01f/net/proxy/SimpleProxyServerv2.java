/*
 * Runs a single-threaded socket server that handles one client at a time, logs the first lines the
 * client sends, answers with a fixed HTTP 200 status and then closes the socket. main starts it on
 * a fixed port, and the accept loop never ends on its own. The other static methods stand apart
 * from the server: getURI and _divide pick apart a request line, while _getHTTP_ConProxy and
 * _probarHTTPS_ConProxy fetch a URL through a proxy and log the body.
 */
package com.solmevo.r01f.net.proxy;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.net.HttpRequest;
import com.solmevo.r01f.net.HttpsRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;

public class SimpleProxyServerv2 {

	public static void main(String[] argv) throws IOException {
		int localport = 0;
		try {
			// On many Unix systems, ports below 1024 can only be bound with elevated rights.
			localport = 115;
			R01FLog.to("r01f.test").fine("Starting EJIE.PROXY.WEB_SERVER on port " + localport);
			// runServer returns only by throwing, for example when the port cannot be bound, which
			// lands in the catch below.
			runServer(localport); // no return
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Acepta conexiones una a una, registra las tres primeras lineas de la peticion
	// y responde siempre con un "200 Connection established" fijo
	public static void runServer(int localport) throws IOException {
		ServerSocket ss = new ServerSocket(localport);
		// bufer in
		byte[] request = new byte[1024];
		// This is the copy buffer for the reply. The fixed response is far shorter than 4096
		// bytes, so a single read moves all of it.
		byte[] reply = new byte[4096];
		// Connections are served one after another; a second client waits in the accept backlog
		// until the current socket is closed.
		while (true) {
			Socket pet_from = null;
			Socket pet_to = null;
			try {
				pet_from = ss.accept();
				InputStream clientInStream = pet_from.getInputStream();
				OutputStream clientOutStream = pet_from.getOutputStream();
				// Conseguir la petición del proxy en string
				
				BufferedReader in = new BufferedReader(
						new InputStreamReader(clientInStream));
				String inputLine = null;
				
				// Each readLine blocks until a full line arrives. If the client closes early,
				// readLine returns null and null is what gets logged.
				R01FLog.to("r01f.test").fine(in.readLine());
				R01FLog.to("r01f.test").fine(in.readLine());
				R01FLog.to("r01f.test").fine(in.readLine());

				// The status line is followed by an empty line, which ends the header section, so
				// the reply has no headers and no body.
				String serverResponseString = "HTTP/1.1 200 Connection established\n\n";

				R01FLog.to("r01f.test").fine("-----------------");
				
				
				// Ponerlo en byte y enviarlo
				ByteArrayInputStream serverResponse = new ByteArrayInputStream(
						serverResponseString.getBytes());
				
				// Leer del flujo de arriba y escribirlo en la conexión.
				int bytesRead = 0;
				// Write failures are caught here so that the closes below still run for this
				// connection.
				try {
					// read returns -1 once every byte of the status string has been consumed.
					while ((bytesRead = serverResponse.read(reply)) != -1) {
						clientOutStream.write(reply,0,bytesRead);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				serverResponse.close();
				// Closing a socket's output stream also closes the socket itself.
				clientOutStream.close();
				R01FLog.to("r01f.test").fine("OK!");
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (pet_to != null) {
						pet_to.close();
					}
					// Closing the client socket in finally means a failed exchange still frees it,
					// and the loop goes back to accept.
					if (pet_from != null) {
						pet_from.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Drops the first token.length() characters without checking that data starts with token; for
	 * example, _divide("GET /a", "GET ") gives "/a". It throws StringIndexOutOfBoundsException if
	 * token is longer than data.
	 */
	public static String _divide(String data,String token){
		return data.substring(token.length(),data.length());
	}
	
	/**
	 * Returns the second space-separated token; for example, "GET /index.html HTTP/1.1" gives
	 * "/index.html". A third token must exist, otherwise NoSuchElementException is thrown.
	 */
	public static String getURI(String getData){
		StringTokenizer st = new StringTokenizer(getData);
		st.nextToken(" ");
		String uriHeader = st.nextToken(" ");
		st.nextToken(" ");
		return uriHeader;
		
	}
	
	/**
	 * Sends a GET through a fixed authenticated proxy, logs each line and joins the lines with no
	 * separator between them. It returns null if the body has no lines.
	 */
	public static String _getHTTP_ConProxy(String uri) throws IOException {
		HttpRequest req = new HttpRequest(uri,"proxy.example","8080");
		req.setProxyAuthorization("PROXY_USER", "PROXY_PASSWORD");
		req.setTimeout(200000L);
		InputStream is = req.sendUsingGet();
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		String inputLine = null;
		String serverResponse = null;
		while ( (inputLine = in.readLine()) != null )
		{			
			R01FLog.to("r01f.test").fine(inputLine);
			serverResponse = (serverResponse == null ? "" : serverResponse) + inputLine;
		}
		in.close();
		return serverResponse;
	}
	
	/**
	 * Sends a GET to a fixed HTTPS URL through a proxy with JSSE debug output enabled, and logs
	 * every response line followed by an end marker.
	 */
	public static void _probarHTTPS_ConProxy() throws IOException{
		System.setProperty("javax.net.debug", "all");
		 HttpsRequest req = new HttpsRequest("https://payments-test.example/p12jWar/p12jRPCDispatcherServlet/",
				 "proxy.example", "8080");
		 req.setTimeout(20000L);
		 InputStream is = req.sendUsingGet();
		 BufferedReader in = new BufferedReader(new InputStreamReader(is));
		 String inputLine = null;
		 while ( (inputLine = in.readLine()) != null )
		 {			
			 R01FLog.to("r01f.test").fine(inputLine);
		 }
		 in.close();
		 R01FLog.to("r01f.test").fine("Fin");
		}
}
