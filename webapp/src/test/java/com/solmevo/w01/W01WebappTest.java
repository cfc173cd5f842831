/*
 * Starts the w01 web application in an embedded Jetty on a free port and drives its /rpc and
 * /rpcForms dispatchers over HTTP. The helpers build form-encoded POSTs, plain GETs and typed XML
 * calls, then read each response through RPCCallResultParser so tests compare type codes and
 * values. A client holding a CookieManager keeps one server session, so tokens and paged searches
 * stay with that client, and a new client stands for another session. All tests share one server,
 * started once before them and stopped once after.
 */
package com.solmevo.w01;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmevo.r01f.rpcdispatcher.RPCCall;
import com.solmevo.r01f.rpcdispatcher.RPCCallResultParser;
import com.solmevo.r01f.rpcdispatcher.RPCClient;
import com.solmevo.r01f.rpcdispatcher.RPCFunction;
import com.solmevo.r01f.rpcdispatcher.RPCParameter;

import java.io.ByteArrayInputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * La aplicación w01 (su web.xml) en un Jetty embebido: las formas de llamada del dispatcher RPC,
 * sus comprobaciones (XSS, token, sesión, recarga) y la búsqueda paginada
 */
class W01WebappTest {
	private static Server _server;
	/**
	 * Scheme, host and the port Jetty picked; every helper prefixes its path with it, so start
	 * must run before any request.
	 */
	private static String _base;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the connector after
		// start.
		_server = new Server(0);
		// Reusing W01XTagsTest.webapp gives this server the same context setup as the xtags tests.
		_server.setHandler(W01XTagsTest.webapp());		// con JSP: la página de resultados del módulo busqueda
		_server.start();
		// The cast is needed because getLocalPort belongs to ServerConnector, and the port is only
		// known once the server has started.
		_base = "http://localhost:" + ((ServerConnector)_server.getConnectors()[0]).getLocalPort();
	}
	@AfterAll
	static void stop() throws Exception {
		_server.stop();
	}

	/**
	 * The CookieManager keeps the session cookie, so all calls through one client share a session.
	 */
	static HttpClient client() {
		return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	}
	/**
	 * nameValues alternates names and values; an odd count throws ArrayIndexOutOfBoundsException
	 * at i + 1, and names are sent unencoded.
	 */
	static HttpResponse<String> post(HttpClient client,String path,String... nameValues) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < nameValues.length; i += 2) {
			// Example: ("a","x y","b","1") becomes a=x+y&b=1, since the ampersand is only added
			// before the second and later pairs.
			form.append(i > 0 ? "&" : "").append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1],StandardCharsets.UTF_8));
		}
		// The body is decoded as ISO-8859-1 to match the encoding declared on the XML calls, while
		// get leaves the charset to the response.
		return client.send(HttpRequest.newBuilder(URI.create(_base + path))
									  .header("Content-Type","application/x-www-form-urlencoded")
									  .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build(),
						   HttpResponse.BodyHandlers.ofString(StandardCharsets.ISO_8859_1));
	}
	static String get(HttpClient client,String pathAndQuery) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(_base + pathAndQuery)).build(),HttpResponse.BodyHandlers.ofString()).body();
	}
	static RPCCallResultParser result(String body) throws Exception {
		// Turning the text back into ISO-8859-1 bytes gives the parser the same bytes that post
		// decoded.
		return new RPCCallResultParser(new ByteArrayInputStream(body.getBytes(StandardCharsets.ISO_8859_1)));
	}
	static void assertResult(int code,String value,String body) throws Exception {
		RPCCallResultParser res = result(body);
		// The whole body is the failure message, so a wrong code shows what the server answered.
		assertEquals(code,res.resultTypeCode,body);
		assertEquals(value,res.resultValue);
	}
	/**
	 * typeValues alternates data type and value; parameters are named after the even index, so
	 * ("int","3","int","4") gives p0 and p2.
	 */
	static String xmlRPC(String module,String function,String... typeValues) throws Exception {
		RPCCall call = new RPCCall(module);
		RPCFunction f = new RPCFunction(function);
		for (int i = 0; i < typeValues.length; i += 2) f.putParameter(new RPCParameter("p" + i,typeValues[i],typeValues[i + 1]));
		call.addFunction(f);
		return "<?xml version='1.0' encoding='ISO-8859-1'?>" + call.toXML();
	}

	@Test
	void requestForms() throws Exception {
		HttpClient c = client();
		// module + function + paramN (GET)
		assertResult(3,"Hola Ane",get(c,"/rpc?module=w01&function=saludo&param1=Ane"));
		// xmlRPC: parámetros con tipo; el texto pasa por toXML/loadFromXML tal cual
		assertTrue(post(c,"/rpc","xmlRPC",xmlRPC("w01","saludo","String","a<b & 'c' \"d\"")).body().contains("<returnValue>Hola a<b & 'c' \"d\""));
		assertResult(12,"false",post(c,"/rpc","xmlRPC",xmlRPC("w01","esPar","int","3")).body());
		// Adding one day to the last minute of a year checks that the date text rolls over day,
		// month and year together.
		assertResult(14,"01/01/2026-15:30:00:000",post(c,"/rpc","xmlRPC",xmlRPC("w01","sumarDias","Date","31/12/2025-15:30:00:000","int","1")).body());
		// module solo -> service(); sin module -> service() del módulo por defecto (datos de protocolo)
		assertResult(3,"<saludo>Hola Jon</saludo>",post(c,"/rpc","module","w01","nombre","Jon").body());
		assertResult(3,"<saludo>Hola Mikel</saludo>",post(c,"/rpc","nombre","Mikel").body());
	}

	@Test
	void rpcClientCallsTheRunningDispatcher() throws Exception {
		RPCClient client = new RPCClient(_base.substring("http://".length()) + "/rpc");
		RPCCall call = new RPCCall("w01");
		RPCFunction f = new RPCFunction("saludo");
		f.putParameter(new RPCParameter("param1","String","Ane Miren"));
		call.addFunction(f);
		// The value contains a space, so the same call over POST and then GET checks encoding on
		// both paths.
		assertResult(3,"Hola Ane Miren",new String(client.sendPostRPCCall(call).readAllBytes(),StandardCharsets.ISO_8859_1));
		// por GET cada valor se codifica una vez
		assertResult(3,"Hola Ane Miren",new String(client.sendGetRPCCall(call).readAllBytes(),StandardCharsets.ISO_8859_1));
		// los datos de protocolo viajan en xmlRPCProtocolData
		client.putProtocolData("nombre","Jon");
		// A call with no function goes to the module's service path, which answers from the
		// protocol data set on the line before.
		assertResult(3,"<saludo>Hola Jon</saludo>",new String(client.sendRPCCall(new RPCCall("w01")).readAllBytes(),StandardCharsets.ISO_8859_1));
	}

	@Test
	void failuresGiveExceptionResultOrErrorPage() throws Exception {
		HttpClient c = client();
		// The failure comes back as a normal response whose value ends with the parameter text.
		RPCCallResultParser res = result(post(c,"/rpc","module","w01","function","fallo","param1","no vale").body());
		assertEquals(16,res.resultTypeCode);
		assertEquals("com.solmevo.r01f.rpcdispatcher.RPCException",res.resultType);
		assertTrue(res.resultValue.toString().endsWith("no vale"));
		// un valor que no es del tipo: la llamada xml no se carga
		String badInt = xmlRPC("w01","esPar","String","3").replace("dataType=\"String\"","dataType=\"int\"").replace(">3<",">tres<");
		assertEquals(16,result(post(c,"/rpc","xmlRPC",badInt).body()).resultTypeCode);
		// el módulo busqueda tiene página de error (en una carpeta del contexto)
		HttpResponse<String> resp = post(c,"/rpc","module","busqueda","function","search","param1","noExiste","param2","");
		// The error page is sent with status 200, so only its text tells it apart.
		assertEquals(200,resp.statusCode());
		assertTrue(resp.body().contains("Error en la llamada RPC"),resp.body());
	}

	@Test
	void xssScannerRefusesAndTheFunctionDoesNotRun() throws Exception {
		HttpClient c = client();
		// The value is read before and after the refused requests to show they did not change it.
		String before = result(get(c,"/rpc?module=w01&function=saludos")).resultValue.toString();
		// Both the form body and the query string are scanned, and each refusal answers 403.
		assertEquals(403,post(c,"/rpc","module","w01","function","saludo","param1","<script>alert(1)</script>").statusCode());
		assertEquals(403,c.send(HttpRequest.newBuilder(URI.create(_base + "/rpc?module=w01&function=saludo&param1=javascript:x")).build(),
								HttpResponse.BodyHandlers.ofString()).statusCode());
		assertEquals(before,result(get(c,"/rpc?module=w01&function=saludos")).resultValue);
	}

	@Test
	void formsServletChecksSessionAndToken() throws Exception {
		// sin sesión: página noSessionPage
		assertTrue(post(client(),"/rpcForms","module","w01","function","saludo","param1","X").body().contains("Su sesion de usuario ha caducado"));
		HttpClient c = client();
		// The token is fetched through /rpc on the same client, so it belongs to the session the
		// /rpcForms posts use.
		String token = result(get(c,"/rpc?module=w01&function=token")).resultValue.toString();
		// sin token o con un token ya usado: respuesta vacía y la función no se ejecuta
		assertEquals("",post(c,"/rpcForms","module","w01","function","saludo","param1","X").body());
		assertResult(3,"Hola X",post(c,"/rpcForms","RPCToken",token,"module","w01","function","saludo","param1","X").body());
		// Reusing the token that just succeeded gets an empty body, so each token works once.
		assertEquals("",post(c,"/rpcForms","RPCToken",token,"module","w01","function","saludo","param1","X").body());
		// el token nuevo vale
		String newToken = result(get(c,"/rpc?module=w01&function=token")).resultValue.toString();
		assertResult(3,"Hola Y",post(c,"/rpcForms","RPCToken",newToken,"module","w01","function","saludo","param1","Y").body());
	}

	@Test
	void reloadReinitializesWithThePassword() throws Exception {
		HttpClient c = client();
		get(c,"/rpc?module=w01&function=saludo&param1=Z");
		// A wrong password answers 500 and the reload does not happen.
		assertEquals(500,post(c,"/rpc","reload","true","password","otra").statusCode());
		assertTrue(post(c,"/rpc","reload","true","password","w01recarga").body().contains("Servlet RPC Recargado"));
		// A call was made before the reload, so reading 0 here shows that reloading reset the
		// module's state.
		assertResult(4,"0",get(c,"/rpc?module=w01&function=saludos"));
	}

	@Test
	void pagedSearchKeepsTheSearchInTheSession() throws Exception {
		HttpClient c = client();
		String results = "Resultados de la busqueda";
		// The search is kept in this client's session under the id municipios, and the call
		// answers with the results page.
		assertTrue(post(c,"/rpc","module","busqueda","function","search","param1","municipios","param2","PROVINCIA=bizkaia").body().contains(results));
		assertPage(c,"<busqueda pagina='1' paginas='3' elementos='10'><resultado CODIGO='48020' NOMBRE='Bilbao' PROVINCIA='Bizkaia'/>");
		assertTrue(post(c,"/rpc","module","busqueda","function","buscadorNextPg","param1","municipios").body().contains(results));
		assertPage(c,"<busqueda pagina='2' paginas='3' elementos='10'><resultado CODIGO='48082' NOMBRE='Santurtzi'");
		// The xmlRPC form jumps straight to page 3 with a typed int page number.
		assertTrue(post(c,"/rpc","xmlRPC",xmlRPC("busqueda","buscadorPg","String","municipios","int","3")).body().contains(results));
		assertPage(c,"<busqueda pagina='3' paginas='3' elementos='10'><resultado CODIGO='48902' NOMBRE='Erandio' PROVINCIA='Bizkaia'/>"
				   + "<resultado CODIGO='48036' NOMBRE='Galdakao' PROVINCIA='Bizkaia'/></busqueda>");
		// Going back from page 3 lands on page 2.
		assertTrue(post(c,"/rpc","module","busqueda","function","buscadorPrevPg","param1","municipios").body().contains(results));
		assertPage(c,"<busqueda pagina='2'");
		// otra sesión no tiene la búsqueda
		assertResult(3,"<busqueda/>",post(client(),"/rpc","module","busqueda","searchID","municipios").body());
	}
	/**
	 * Only the start of the page is compared, enough to check page number, totals and first rows;
	 * the full text is the failure message.
	 */
	private static void assertPage(HttpClient c,String expectedStart) throws Exception {
		String page = result(post(c,"/rpc","module","busqueda","searchID","municipios").body()).resultValue.toString();
		assertTrue(page.startsWith(expectedStart),page);
	}
}
