/*
 * Exercises the HTTP helpers of the net package, SimpleProxyServerv2 and R01FRedirect against
 * servers the test starts on the loopback address. A plain HttpServer and an HttpsServer share the
 * answer handler, which records the last exchange and its body in static fields and replies with
 * the method and path. Each test can therefore assert both the reply and what the server received.
 * For HTTPS, startServers installs a context built from a bundled PKCS12 keystore as the JVM-wide
 * default, and stopServers puts the previous defaults back. Proxy tests go through
 * startTunnelProxy, a minimal CONNECT proxy that records each request head.
 */
package com.solmevo.r01f.net;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.*;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.net.proxy.SimpleProxyServerv2;
import com.solmevo.r01f.net.ssl.SSLTunnelSocketFactory;
import com.solmevo.r01f.util.R01FRedirect;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * HTTP, HTTPS (directo, por proxy y con el túnel propio), SimpleProxyServerv2 y R01FRedirect contra
 * servidores locales que arranca el propio test.
 */
class NetTest {
	static HttpServer http;
	static HttpsServer https;
	static volatile HttpExchange last;		// la última petición que recibió un servidor
	/**
	 * Body of the last request, read in full by answer before it replies; volatile because server
	 * threads write it and the test thread reads it.
	 */
	static volatile byte[] lastBody;
	/**
	 * Previous JVM defaults saved by startServers so that stopServers can restore them and later
	 * tests in the same JVM do not keep the test certificate.
	 */
	static SSLContext oldDefault;
	static SSLSocketFactory oldHttpsDefault;

	@BeforeAll
	static void startServers() throws Exception {
		// Port 0 lets the system pick a free port, which each test reads back through
		// getAddress().getPort(); backlog 0 means the system default.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),0),0);
		http.createContext("/",NetTest::answer);
		http.start();
		// certificado autofirmado para localhost: el servidor lo presenta y el cliente confía en él
		KeyStore ks = KeyStore.getInstance("PKCS12");
		// The same keystore serves as key material and as trust store, so the client trusts the
		// certificate the server presents.
		try (InputStream is = NetTest.class.getResourceAsStream("/net/localhost.p12")) { ks.load(is,"changeit".toCharArray()); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
		kmf.init(ks,"changeit".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
		tmf.init(ks);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(),tmf.getTrustManagers(),null);
		// The old defaults must be captured before setDefault replaces them, or stopServers would
		// restore the test context.
		oldDefault = SSLContext.getDefault();
		oldHttpsDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
		// HttpsURLConnection keeps its own default socket factory, so replacing only the
		// SSLContext default might not reach it; both are set.
		SSLContext.setDefault(ctx);
		HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),0),0);
		https.setHttpsConfigurator(new HttpsConfigurator(ctx));
		https.createContext("/",NetTest::answer);
		https.start();
	}
	@AfterAll
	static void stopServers() {
		http.stop(0);
		https.stop(0);
		SSLContext.setDefault(oldDefault);
		HttpsURLConnection.setDefaultSSLSocketFactory(oldHttpsDefault);
	}
	/**
	 * Shared handler for both servers: it stores the request body and the exchange for the test to
	 * inspect, then answers 200 with text such as hola GET /buscar in ISO-8859-1, sending its
	 * exact length as Content-Length.
	 */
	static void answer(HttpExchange ex) throws IOException {
		// lastBody is written before last, so a thread that sees the new exchange also sees its
		// body.
		lastBody = ex.getRequestBody().readAllBytes();
		last = ex;
		byte[] page = ("hola " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath()).getBytes(ISO_8859_1);
		ex.sendResponseHeaders(200,page.length);
		ex.getResponseBody().write(page);
		ex.close();
	}
	/**
	 * Reads a stream to its end as ISO-8859-1 and closes it; this is the charset the handler
	 * writes with, so each byte maps to one char.
	 */
	static String read(InputStream is) throws IOException {
		try (is) { return new String(is.readAllBytes(),ISO_8859_1); }
	}

	@Test
	void getSendsParametersBasicAuthAndCookies() throws Exception {
		HttpRequest req = new HttpRequest("http://127.0.0.1:" + http.getAddress().getPort() + "/buscar");
		req.putParameter("q","a b&ñ");
		req.putParameter("n","1");
		// The test expects the Authorization header that setURIAuthorization builds from these
		// credentials, and the two cookies joined by a semicolon and a space in the order they
		// were set.
		req.setURIAuthorization("u","p");
		req.setCookie("a","1");
		req.setCookie("b","2");
		assertEquals("hola GET /buscar",read(req.sendUsingGet()));
		String query = last.getRequestURI().getRawQuery();
		assertTrue(query.contains("q=a+b%26%F1"),query);		// ISO-8859-1
		assertTrue(query.contains("n=1"),query);
		assertEquals("Basic dTpw",last.getRequestHeaders().getFirst("Authorization"));
		assertEquals("a=1; b=2",last.getRequestHeaders().getFirst("Cookie"));
	}

	@Test
	void postSendsFormAndMultipartBodies() throws Exception {
		String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/recibir";
		// Raw maps, as HttpClient takes them; a HashMap has no fixed order, so the assertion
		// accepts both parameter orders.
		Map params = new HashMap();
		params.put("q","a b");
		params.put("n","1");
		assertEquals("hola POST /recibir",read(new HttpClient(url,params).sendPostHttpCall()));
		String body = new String(lastBody,ISO_8859_1);
		assertTrue(body.equals("q=a+b&n=1") || body.equals("n=1&q=a+b"),body);
		assertEquals("application/x-www-form-urlencoded",last.getRequestHeaders().getFirst("Content-Type"));

		// Values i*7+1 over 3000 bytes cover every byte value, CR and LF included, because 7 and
		// 256 share no factor; a body that altered or dropped any byte would fail the comparison.
		byte[] data = new byte[3000];
		for (int i = 0; i < data.length; i++) data[i] = (byte)(i * 7 + 1);
		Map parts = new HashMap();
		parts.put("module","certGatewayDemo");
		parts.put("holderCertDataList",new ByteArrayInputStream(data) {		// lecturas cortas, como las de un stream de red
			// Capping each read at 100 bytes forces HttpClient to loop over partial reads to copy
			// the whole stream.
			@Override public synchronized int read(byte[] b,int off,int len) { return super.read(b,off,Math.min(len,100)); }
		});
		HttpClient client = new HttpClient(url,parts);
		client.setContentType(HttpClient.MULTIPART_FORM_DATA_FILES_CONTENT_TYPE);
		read(client.sendPostHttpCall());
		body = new String(lastBody,ISO_8859_1);
		// The boundary is the fixed string *****, and parts are framed with CRLF; the stream part
		// gets a filename made from its key plus .xml.
		assertEquals("multipart/form-data;boundary=*****",last.getRequestHeaders().getFirst("Content-Type"));
		assertTrue(body.contains("--*****\r\nContent-Disposition: form-data; name=\"module\"\r\n\r\ncertGatewayDemo\r\n"));
		assertTrue(body.contains("--*****\r\nContent-Disposition: form-data; name=\"holderCertDataList\"; filename=\"holderCertDataList.xml\"\r\n\r\n"
								 + new String(data,ISO_8859_1) + "\r\n"));
		// The body must end with the closing boundary followed by CRLF.
		assertTrue(body.endsWith("--*****--\r\n"));
	}

	@Test
	void connectionTimeoutStopsAServerThatDoesNotAnswer() throws Exception {
		try (ServerSocket silent = new ServerSocket(0,1,InetAddress.getLoopbackAddress())) {		// acepta en el backlog y calla
			HttpClient client = new HttpClient("http://127.0.0.1:" + silent.getLocalPort() + "/");
			// The connection itself is accepted in the backlog, so the call can only end in
			// SocketTimeoutException if the client also applies the timeout while waiting for the
			// reply; assertTimeoutPreemptively fails the test after ten seconds otherwise.
			client.setConnectionTimeout(300);
			assertTimeoutPreemptively(Duration.ofSeconds(10),() -> assertThrows(SocketTimeoutException.class,client::sendGetHttpCall));
		}
	}

	@Test
	void httpsDirectAndThroughAProxyTunnel() throws Exception {
		String url = "https://localhost:" + https.getAddress().getPort();
		// Direct HTTPS works because startServers made the test context the default, so the
		// certificate for localhost is trusted.
		assertEquals("hola GET /directo",read(new HttpClient(url + "/directo").sendGetHttpCall()));

		// CopyOnWriteArrayList because the proxy thread adds heads while the test thread reads
		// them.
		List<String> heads = new CopyOnWriteArrayList<>();
		// The previous http.nonProxyHosts value is saved so the finally block can restore it, or
		// clear it if it was unset.
		String nonProxyHosts = System.getProperty("http.nonProxyHosts");
		try (ServerSocket proxy = startTunnelProxy(null,heads)) {
			System.setProperty("http.nonProxyHosts","");		// que localhost también pase por el proxy
			HttpsRequest req = new HttpsRequest(url + "/proxy","127.0.0.1",String.valueOf(proxy.getLocalPort()));
			assertEquals("hola GET /proxy",read(req.sendUsingGet()));
			// The first head the proxy recorded must be a CONNECT to localhost and the HTTPS port,
			// which shows the request went through the tunnel.
			assertTrue(heads.get(0).startsWith("CONNECT localhost:" + https.getAddress().getPort() + " "),heads.get(0));
		} finally {
			if (nonProxyHosts == null) System.clearProperty("http.nonProxyHosts");
			else System.setProperty("http.nonProxyHosts",nonProxyHosts);
			new HttpsRequest(url);		// sin proxy: deja las propiedades https.proxy* vacías
		}
		// Building HttpsRequest without a proxy leaves https.proxyHost as an empty string rather
		// than removing it.
		assertEquals("",System.getProperty("https.proxyHost"));
	}

	@Test
	void tunnelFactorySendsProxyCredentialsAndLayersSsl() throws Exception {
		List<String> heads = new CopyOnWriteArrayList<>();
		// This proxy accepts only the exact Proxy-Authorization header that the credentials u and
		// p produce; every other CONNECT gets 407.
		try (ServerSocket proxy = startTunnelProxy("Basic dTpw",heads)) {
			String proxyPort = String.valueOf(proxy.getLocalPort());
			// The factory opens the tunnel through the proxy and layers TLS over it, so the plain
			// HTTP/1.0 text written next reaches the HTTPS server encrypted.
			try (Socket s = new SSLTunnelSocketFactory("127.0.0.1",proxyPort,"u","p").createSocket("localhost",https.getAddress().getPort())) {
				s.getOutputStream().write("GET /tunel HTTP/1.0\r\nHost: localhost\r\n\r\n".getBytes(ISO_8859_1));
				// With HTTP/1.0 the server closes the connection after replying, so reading to end
				// of stream terminates, and the data ends with the handler's text.
				assertTrue(read(s.getInputStream()).endsWith("hola GET /tunel"));
			}
			// sin credenciales el proxy contesta 407 y no hay túnel
			IOException refused = assertThrows(IOException.class,
				() -> new SSLTunnelSocketFactory("127.0.0.1",proxyPort,null,null).createSocket("localhost",https.getAddress().getPort()));
			// The 407 status must appear in the exception message.
			assertTrue(refused.getMessage().contains("407"));
		}
	}

	@Test
	void simpleProxyServerAnswersTheTunnelConnect() throws Exception {
		int port;
		// Binding port 0 and closing at once yields a free port number for SimpleProxyServerv2 to
		// bind.
		try (ServerSocket free = new ServerSocket(0)) { port = free.getLocalPort(); }
		List<String> logged = new CopyOnWriteArrayList<>();
		// Collects each logged message so the proxy's log lines on r01f.test can be compared in
		// order.
		Handler h = new Handler() {
			public void publish(LogRecord r) { logged.add(r.getMessage()); }
			public void flush() { }
			public void close() { }
		};
		Logger log = R01FLog.to("r01f.test");
		log.addHandler(h);
		// runServer blocks, so it runs on a daemon thread that cannot keep the JVM alive; an
		// IOException simply ends the thread.
		Thread server = new Thread(() -> { try { SimpleProxyServerv2.runServer(port); } catch (IOException e) { } });
		server.setDaemon(true);
		server.start();
		try {
			Socket s = null;
			// The server may not be listening yet: ConnectException is retried every 100 ms and
			// rethrown after more than 50 retries, about five seconds.
			for (int i = 0; s == null; i++) {
				try { s = new SSLTunnelSocketFactory("127.0.0.1",String.valueOf(port),"u","p").createSocket("localhost",8443); }
				catch (ConnectException notYet) { if (i > 50) throw notYet; Thread.sleep(100); }
			}
			// createSocket returns once the proxy has answered the CONNECT, and the socket it
			// gives back is an SSLSocket.
			assertTrue(s instanceof SSLSocket);
			s.close();
			// Logging may lag behind the reply, so the test polls up to five seconds for the final
			// OK! line before comparing.
			for (int i = 0; i < 50 && !logged.contains("OK!"); i++) Thread.sleep(100);
			// The expected sequence is the request line, each header line, a separator and OK!, in
			// this order and nothing more.
			assertEquals(List.of("CONNECT localhost:8443 HTTP/1.1","Host: localhost:8443","Proxy-Authorization: Basic dTpw","-----------------","OK!"),logged);
		} finally {
			// Removed in finally so the handler stops collecting for later tests that share the
			// logger.
			log.removeHandler(h);
		}
	}

	@Test
	void redirectPostsReturnsThePageAndRelaysTheSearchEngineCookie() throws Exception {
		List<String> heads = new CopyOnWriteArrayList<>();
		try (ServerSocket ss = new ServerSocket(0,50,InetAddress.getLoopbackAddress())) {
			// socket a mano: HttpServer escribiría la cabecera como "Set-cookie"
			byte[] page = "<p>uno</p>\n<p>dos</p>\n".getBytes(ISO_8859_1);
			// Each connection is read up to its blank line and answered with a fixed page, a
			// Set-Cookie header and Connection: close; the loop ends when closing ss makes accept
			// throw, which daemon swallows.
			daemon(() -> {
				while (true) try (Socket s = ss.accept()) {
					heads.add(readHead(s.getInputStream()));
					s.getOutputStream().write(("HTTP/1.1 200 OK\r\nSet-Cookie: r01kSearchEngineWarCookie=abc; Path=/\r\nContent-Length: "
											 + page.length + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
					s.getOutputStream().write(page);
				}
			});
			// Dynamic proxies stand in for the servlet API: getAttribute and setAttribute go to
			// attrs, getSession returns the session, and every other method returns null.
			Map<String,Object> attrs = new HashMap<>();
			HttpSession session = (HttpSession)Proxy.newProxyInstance(getClass().getClassLoader(),new Class[] {HttpSession.class},(p,m,a) -> {
				if (m.getName().equals("getAttribute")) return attrs.get(a[0]);
				if (m.getName().equals("setAttribute")) attrs.put((String)a[0],a[1]);
				return null;
			});
			HttpServletRequest request = (HttpServletRequest)Proxy.newProxyInstance(getClass().getClassLoader(),new Class[] {HttpServletRequest.class},
																				   (p,m,a) -> m.getName().equals("getSession") ? session : null);
			// Entries of attrib are sent as request headers, as the assertion on r01kLang: es
			// shows.
			HashMap attrib = new HashMap();
			attrib.put("r01kLang","es");
			String url = "http://127.0.0.1:" + ss.getLocalPort() + "/r01kSearchWar/buscar.jsp";
			// irJSP returns the page without its line breaks, so the two lines become one string.
			// It also stores the Set-Cookie value, without its Path attribute, in the session
			// under searchSession plus the client code Cli.
			assertEquals("<p>uno</p><p>dos</p>",R01FRedirect.irJSP(attrib,url,request,"Cli"));
			assertEquals("r01kSearchEngineWarCookie=abc",attrs.get("searchSessionCli"));
			// A second call must send the stored cookie back, while the first call sent none.
			R01FRedirect.irJSP(attrib,url,request,"Cli");
			assertTrue(heads.get(0).startsWith("POST /r01kSearchWar/buscar.jsp "),heads.get(0));
			assertTrue(heads.get(0).contains("\r\nr01kLang: es\r\n"));
			assertFalse(heads.get(0).toLowerCase().contains("cookie"));
			// The header is matched as the client writes it, with the lower-case name cookie.
			assertTrue(heads.get(1).contains("\r\ncookie: r01kSearchEngineWarCookie=abc\r\n"),heads.get(1));
		}
	}

	/**
	 * Runnable whose body may throw IOException, so socket loops can be written without try
	 * blocks.
	 */
	interface IORunnable { void run() throws IOException; }
	/**
	 * Runs r on a daemon thread and ends it quietly on IOException, which is how the accept and
	 * copy loops stop once their socket closes.
	 */
	static void daemon(IORunnable r) {
		Thread t = new Thread(() -> { try { r.run(); } catch (IOException closed) { } });
		t.setDaemon(true);
		t.start();
	}
	/**
	 * Reads one byte at a time up to and including the first CRLF CRLF, so no body or tunnel byte
	 * after the head is consumed; at end of stream it returns what was read.
	 */
	static String readHead(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while (!sb.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1) sb.append((char)c);
		return sb.toString();
	}
	/**
	 * Proxy de prueba: atiende el CONNECT (407 si falta la autorización pedida) y une los dos extremos
	 */
	static ServerSocket startTunnelProxy(String requiredAuth,List<String> heads) throws IOException {
		// Loopback only, on a system-chosen port; the caller closes the returned socket, which
		// ends the accept loop.
		ServerSocket ss = new ServerSocket(0,50,InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (true) {
				Socket client = ss.accept();
				String head = readHead(client.getInputStream());
				heads.add(head);
				OutputStream out = client.getOutputStream();
				// A null requiredAuth accepts every CONNECT; otherwise the head must contain that
				// exact header line.
				if (requiredAuth != null && !head.contains("\r\nProxy-Authorization: " + requiredAuth + "\r\n")) {
					out.write("HTTP/1.1 407 Proxy Authentication Required\r\n\r\n".getBytes(ISO_8859_1));
					client.close();
					continue;
				}
				// The target comes from the request line: the second space-separated token, split
				// at the colon, so localhost:8443 gives host localhost and port 8443.
				String[] target = head.split(" ")[1].split(":");
				Socket server = new Socket(target[0],Integer.parseInt(target[1]));
				// The upstream socket is opened before this reply, so the client is told
				// Connection established only after the target has accepted.
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
				// One pump per direction; when one side's input ends, the pump half-closes the
				// other socket's output, so the peer sees end of stream while data can still flow
				// back.
				daemon(() -> { client.getInputStream().transferTo(server.getOutputStream()); server.shutdownOutput(); });
				daemon(() -> { server.getInputStream().transferTo(out); client.shutdownOutput(); });
			}
		});
		return ss;
	}
}
