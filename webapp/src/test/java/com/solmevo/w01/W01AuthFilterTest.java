package com.solmevo.w01;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmevo.r01f.servlet.filter.authorization.R01FAuthCtx;
import com.solmevo.r01f.servlet.filter.authorization.R01FAuthFilter;
import com.solmevo.r01f.servlet.filter.authorization.R01FAuthFilterConstants;
import com.solmevo.r01f.servlet.filter.authorization.R01FOrgNodeCtx;
import com.solmevo.r01f.servlet.filter.authorization.R01FResourceAuthorization;
import com.solmevo.r01f.servlet.filter.authorization.R01FResourceCtx;
import com.solmevo.r01f.servlet.filter.authorization.R01FTargetCtx;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * El filtro de autorización de w01 (web.xml, /protegido/*) en un Jetty embebido, con el stand-in de XLNets
 * (stubs/n38): la aplicación w01 tiene sesión con los perfiles w01consulta y w01gestion; x01 (w01x.properties.xml,
 * el mismo filtro sobre /sinSesion/*) no tiene sesión
 */
class W01AuthFilterTest {
	private static Server _server;
	private static WebAppContext _webapp;
	private static String _base;

	@BeforeAll
	static void start() throws Exception {
		_server = new Server(0);
		_webapp = new WebAppContext("src/main/webapp","/");
		_webapp.setParentLoaderPriority(true);
		FilterHolder sinSesion = new FilterHolder(R01FAuthFilter.class);
		sinSesion.setInitParameter("appCode","w01x");
		_webapp.addFilter(sinSesion,"/sinSesion/*",EnumSet.of(DispatcherType.REQUEST));
		_server.setHandler(_webapp);
		_server.start();
		_base = "http://localhost:" + ((ServerConnector)_server.getConnectors()[0]).getLocalPort();
	}
	@AfterAll
	static void stop() throws Exception {
		_server.stop();
	}

	static HttpResponse<String> get(CookieManager cookies,String path) throws Exception {
		return HttpClient.newBuilder().cookieHandler(cookies).build()
						 .send(HttpRequest.newBuilder(URI.create(_base + path)).build(),HttpResponse.BodyHandlers.ofString());
	}
	/** El contexto de autorización de la sesión del servidor cuya cookie tiene el cliente */
	static R01FAuthCtx sessionCtx(CookieManager cookies) {
		SessionHandler sessions = _webapp.getSessionHandler();
		for (HttpCookie cookie : cookies.getCookieStore().getCookies()) {
			if (cookie.getName().equals("JSESSIONID")) {
				return (R01FAuthCtx)sessions.getSession(sessions.getSessionIdManager().getId(cookie.getValue()))
											.getAttribute(R01FAuthFilterConstants.AUTHCTX_SESSIONATTR);
			}
		}
		return null;
	}

	@Test
	void authorizedUserReachesThePageWithItsContextInTheSession() throws Exception {
		CookieManager cookies = new CookieManager();
		HttpResponse<String> resp = get(cookies,"/protegido/index.html");
		assertEquals(200,resp.statusCode());
		assertTrue(resp.body().contains("<h1>Consulta de expedientes</h1>"));

		R01FAuthCtx ctx = sessionCtx(cookies);
		assertTrue(ctx.isValid());
		// usuario (login = persona de la sesión XLNets), sus nodos organizativos y sus perfiles
		assertEquals("aetxeberria",ctx.getUser().login);
		assertEquals("12345678Z",ctx.getUser().attributes.get("DNI"));
		R01FOrgNodeCtx entidad = ctx.getUser().orgRoot;
		R01FOrgNodeCtx dpto = (R01FOrgNodeCtx)entidad.children.get(0);
		assertEquals("ORG01/GRP01/UNI01",entidad.oid + "/" + dpto.oid + "/" + ((R01FOrgNodeCtx)dpto.children.get(0)).oid);
		assertTrue(ctx.hasProfile("w01consulta") && ctx.hasProfile("w01gestion") && !ctx.hasProfile("w01admin"));
		// el target autorizado: la función, el tipo de objeto y su instancia, con el perfil que los autoriza
		R01FTargetCtx target = ctx.getTargetAuth(".*/protegido/.*\\.html");
		assertTrue(target.isValid());
		assertEquals(3,target.resources.size());
		R01FResourceCtx funcion = (R01FResourceCtx)target.resources.get("W01FCONSULTA");
		assertSame(ctx.getProfile("w01consulta"),((R01FResourceAuthorization)funcion.authorizations.get("W01ACONSULTA")).profile);
		assertEquals("W01OEXPEDIENTE",((R01FResourceCtx)target.resources.get("EXP2025-001")).parentOid);

		String xml = ctx.toXML();
		assertTrue(xml.startsWith("<authCtx") && xml.contains("<orgNode oid='ORG01'>"),xml);
		for (String part : new String[] {"<DNI>12345678Z</DNI>","<profile oid='w01gestion'>",
										 "<targetCfg uriPattern='.*/protegido/.*\\.html'>","<actions><action>leer</action><action>escribir</action></actions>",
										 "<es>Expediente 2025/001</es>","<orgNode oid='UNI01'>"}) {
			assertTrue(xml.contains(part),part + " en " + xml);
		}

		// la siguiente petición de la sesión usa el mismo contexto
		assertEquals(200,get(cookies,"/protegido/index.html").statusCode());
		assertSame(ctx,sessionCtx(cookies));
	}

	@Test
	void withoutProfileOrSessionThePageIsNotReachedAndUnprotectedUrisPass() throws Exception {
		// sin el perfil w01admin: /protegido/admin casa antes con su propio target (el primero) que con el de *.html
		CookieManager cookies = new CookieManager();
		HttpResponse<String> resp = get(cookies,"/protegido/admin/index.html");
		assertEquals(403,resp.statusCode());
		assertFalse(resp.body().contains("<h1>Administracion</h1>"));
		R01FAuthCtx ctx = sessionCtx(cookies);
		assertFalse(ctx.getTargetAuth(".*/protegido/admin/.*").isValid());
		assertNull(ctx.getTargetAuth(".*/protegido/.*\\.html"));
		assertFalse(ctx.isValid());

		// sin sesión XLNets: el provider no crea contexto ni la petición sigue (sin el filtro sería un 404)
		CookieManager noSession = new CookieManager();
		resp = get(noSession,"/sinSesion/index.html");
		assertEquals(200,resp.statusCode());
		assertEquals("",resp.body());
		assertTrue(noSession.getCookieStore().getCookies().isEmpty());

		// una URI del filtro que no casa con ningún target pasa sin tocarse (ni sesión)
		CookieManager unprotected = new CookieManager();
		resp = get(unprotected,"/protegido/estilos.css");
		assertEquals(200,resp.statusCode());
		assertTrue(resp.body().startsWith("h1 {"));
		assertTrue(unprotected.getCookieStore().getCookies().isEmpty());
	}
}
