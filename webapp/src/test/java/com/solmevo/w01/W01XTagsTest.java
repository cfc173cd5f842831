/*
 * Serves the w01 application with JSP support in an embedded Jetty and checks the pages under
 * /xtags: the HTML controls and JavaScript the tags write, and the requests that JavaScript would
 * send. Page text is searched with regular expressions through find and count, and sendRPCCall
 * plays the browser by pulling the token and form action out of a rendered page and posting an XML
 * call there. webapp() is also used by W01WebappTest, so a change to it affects both classes.
 * Tests that depend on a session use a cookie-aware client; the others use plain clients.
 */
package com.solmevo.w01;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Las páginas xtags de w01 (webapp/src/main/webapp/xtags) en un Jetty embebido con JSP: el HTML y el JavaScript
 * que escriben los tags, y las llamadas que ese JavaScript envía al dispatcher (hechas aquí como las hace r01fXTags.js)
 */
class W01XTagsTest {
	private static Server _server;
	/**
	 * Scheme, host and chosen port; set in start and prefixed to every request path.
	 */
	private static String _base;

	/**
	 * La aplicación w01 con JSP (Jasper) y los TLD y recursos (META-INF/resources) del jar de r01f
	 */
	static WebAppContext webapp() {
		// The source webapp folder is served directly at the root path.
		WebAppContext webapp = new WebAppContext("src/main/webapp","/");
		// Classes on the test classpath are loaded before those inside the webapp.
		webapp.setParentLoaderPriority(true);
		// Jetty scans only the jars and class folders matching this pattern for TLDs and
		// META-INF/resources: a solmevo-r01f jar, or the target/classes folder of 001_solmevo.
		webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",".*/solmevo-r01f-[^/]*\\.jar$|.*/001_solmevo/target/classes/?$");
		// Jasper is registered as a container initializer so JSPs compile; the starter bean on the
		// next line runs the initializers when the context starts, so both lines are needed.
		webapp.setAttribute("org.eclipse.jetty.containerInitializers",List.of(new ContainerInitializer(new JettyJasperInitializer(),null)));
		webapp.addBean(new ServletContainerInitializersStarter(webapp),true);
		return webapp;
	}
	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the system pick a free port, read back after start.
		_server = new Server(0);
		_server.setHandler(webapp());
		_server.start();
		_base = "http://localhost:" + ((ServerConnector)_server.getConnectors()[0]).getLocalPort();
	}
	@AfterAll
	static void stop() throws Exception {
		_server.stop();
	}

	/**
	 * Fails the test unless the status is 200, with the body as message, and returns that body.
	 */
	static String get(HttpClient client,String path) throws Exception {
		HttpResponse<String> resp = client.send(HttpRequest.newBuilder(URI.create(_base + path)).build(),HttpResponse.BodyHandlers.ofString());
		assertEquals(200,resp.statusCode(),resp.body());
		return resp.body();
	}
	/**
	 * Lo que hace RPCForm.sendRPCCall: envía el formulario (su token) con el XML de la llamada y los datos de protocolo
	 */
	static String sendRPCCall(HttpClient client,String page,String xmlRPC,String protocolData) throws Exception {
		// The token comes from the page's hidden field, so each call needs a page just rendered in
		// the same session; the XML and protocol data are URL-encoded but the token is not.
		String form = "RPCToken=" + find(page,"name='RPCToken' value='([^']*)'")
					+ "&xmlRPC=" + URLEncoder.encode(xmlRPC,StandardCharsets.UTF_8)
					+ "&xmlRPCProtocolData=" + URLEncoder.encode(protocolData,StandardCharsets.UTF_8);
		// The request goes to the form's action attribute, so the call reaches whatever servlet
		// the tag wrote there.
		return client.send(HttpRequest.newBuilder(URI.create(_base + find(page,"<form name='RPCForm' action='([^']*)'")))
										.header("Content-Type","application/x-www-form-urlencoded")
										.POST(HttpRequest.BodyPublishers.ofString(form)).build(),
						   HttpResponse.BodyHandlers.ofString()).body();
	}
	/**
	 * La llamada que declara el script del rpcForm (var rpcCall[Modulo] = '...')
	 */
	static String rpcCallOf(String page,String module) {
		// Inside the JS string closing tags are written as <\/, and undoing that gives the XML
		// call; without DOTALL, .* cannot run past the end of the line.
		return find(page,"var rpcCall" + module + " = '(.*)';").replace("<\\/","</");
	}
	/**
	 * Returns the first group of the first match; with no match the test fails and shows the
	 * searched text.
	 */
	static String find(String text,String regExp) {
		Matcher m = Pattern.compile(regExp).matcher(text);
		assertTrue(m.find(),regExp + " en:\n" + text);
		return m.group(1);
	}
	static int count(String text,String str) {
		// Limit -1 keeps trailing empty pieces, so pieces minus one equals occurrences even when
		// str ends the text; for example count("a,b,",",") splits into "a","b","" and gives 2.
		return text.split(Pattern.quote(str),-1).length - 1;
	}

	@Test
	void formTagsWriteControlsAndTheXMLScript() throws Exception {
		HttpClient c = HttpClient.newHttpClient();
		String page = get(c,"/xtags/formulario.jsp");
		// controles con su path como id (los tags del mismo tipo y atributos reutilizan el handler)
		assertTrue(page.contains("<input type=\"text\" id=\"persona/nombre\" name=\"nombre\" value=\"Ane\"/>"),page);
		assertTrue(page.contains("<input type=\"text\" id=\"persona/direccion/municipio\" name=\"municipio\" value=\"Bilbao\"/>"));
		// The telephone list yields exactly two divs sharing the same id.
		assertEquals(2,count(page,"<div id=\"persona/telefonos/telefono\">"));
		assertTrue(page.contains("<input type=\"password\" id=\"persona/clave\" name=\"clave\" value=\"secreto\"/>"));
		assertTrue(page.contains("<option value=\"48\" selected=\"selected\">Bizkaia</option>"));
		assertTrue(page.contains("<textarea id=\"persona/observaciones\" name=\"observaciones\" cols=\"40\" rows=\"2\">Sin observaciones</textarea>"));
		assertTrue(page.contains("showCalendar2('anchrpersona/nacimiento','cast',gE(getParentSection(this,'persona'),'persona/nacimiento'),false,05,03,1990)"));
		assertTrue(page.contains("<img src=\"/r01/images/r01calendario.gif\""));
		// editor anidado: nombre de variable JS valido y el iframe por su nombre
		assertTrue(page.contains("var oEditorpersona_curriculum = new Editor('persona/curriculum');"));
		assertTrue(page.contains("oEditorpersona_curriculum.setHTML('\\u003Cp\\u003EHola \\u003Cb\\u003Emundo\\u003C/b\\u003E\\u003C/p\\u003E');"));
		assertTrue(page.contains("src='/r01/images/r01HTMLEditorToolbar.gif'"));
		// script del objeto raiz: XML, limpieza y validación de todo el árbol
		assertTrue(page.contains("function getPersonaXML() {\r\n\treturn getPersona(gE('persona'));"));
		assertTrue(page.contains("persona.addAttribute( new XMLAttribute(\"dni\",oXTagPersona.getElement(\"persona/dni\")) );"));
		assertTrue(page.contains("direccion.addNode( new XMLNode(\"municipio\",oXTagDireccion.getElement(\"persona/direccion/municipio\")) );"));
		assertTrue(page.contains("getNodeListFromDivs(oXTagPersona.getElementList(\"persona/telefonos\",\"persona/telefonos/telefono\"),\"telefonos\",\"getTelefono\")"));
		assertTrue(page.contains("\"<![CDATA[\" + oEditorpersona_curriculum.getHTML() + \"]]>\""));
		assertTrue(page.contains("var oChecks = oXTag.getElementTag(\"persona/aficiones/element\");"));
		assertTrue(page.contains("function clearPersonaControls() {\r\n\tclearPersona(gE('persona'));"));
		assertTrue(page.contains("valid = valid & validateDireccion( oXTagPersona.getElementTag(\"persona/direccion\") );"));
		// All generated functions share a single script block.
		assertEquals(1,count(page,"<script language='JavaScript'>"));
		// otra petición: los handlers reutilizados no guardan nada de la anterior
		assertEquals(page,get(c,"/xtags/formulario.jsp"));
	}

	@Test
	void rpcFormSendsItsCallWhenThePageLoads() throws Exception {
		// The session cookie must persist so the token in the page is valid when sendRPCCall posts
		// it.
		HttpClient c = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		String page = get(c,"/xtags/rpc.jsp");
		// A second render in the same session is identical, so the token in the form does not
		// change between renders.
		assertEquals(page,get(c,"/xtags/rpc.jsp"));
		assertTrue(page.contains("<iframe name='rpcResultado' width='0' height='0'></iframe>"));
		assertTrue(page.contains("\tvar oRPCForm = new RPCForm('RPCForm');\r\n\toRPCForm.addProtocolData('pagina','rpc.jsp');\r\n"
								 + "\tvar rpcCallW01 = '<rpcCall module=\"w01\"><function name=\"saludo\"><param name=\"nombre\" dataType=\"String\">Ane<\\/param>"
								 + "<\\/function><\\/rpcCall>';\r\n\toRPCForm.sendRPCCall(rpcCallW01);"),page);
		// The protocol data matches the addProtocolData call the page's script makes.
		String result = sendRPCCall(c,page,rpcCallOf(page,"W01"),"<Map><pagina>rpc.jsp</pagina></Map>");
		assertTrue(result.contains("<returnValue>Hola Ane"),result);
	}

	@Test
	void tabsWriteMenuPanelsAndTheirScript() throws Exception {
		String page = get(HttpClient.newHttpClient(),"/xtags/pestanas.jsp");
		assertTrue(page.contains("<a id='menuFichaContacto' class='r01TabsMenuOptHigh' href='#' onClick='oTabsFicha.selectTab(\"Contacto\")'>Contacto</a>"));
		assertTrue(page.contains("<tr id='tabFichaContacto'><td><p>Teléfono: 944000000</p></td></tr>"));
		// The constructor lists the three tab names and the script then selects the first.
		assertTrue(page.contains("var oTabsFicha = new Tabs('Ficha','Personales','Contacto','Notas');\r\n\toTabsFicha.selectTab('Personales');"));
	}

	@Test
	void searchStartsOnLoadAndNavigatesThroughTheSearchModule() throws Exception {
		HttpClient c = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		// sin búsqueda en la sesión la página la inicia
		String page = get(c,"/xtags/busqueda.jsp");
		// The session has no search yet, so the page starts one and shows no result rows.
		assertTrue(page.contains("var oSrchBuscador = new SearchNav(oRPCForm,'busqueda','municipios');"),page);
		assertEquals(0,count(page,"SearchResultNumber"));
		// Each response becomes the page for the next call, so every later step reads its token
		// from the latest page.
		page = sendRPCCall(c,page,rpcCallOf(page,"Busqueda"),"");
		// el dispatcher vuelve a la página (módulo busqueda), que presenta la búsqueda de la sesión
		assertTrue(page.contains("<tr class='r01fSearchHeadTitle'><td>Resultados de la búsqueda</td></tr>"),page);
		assertTrue(page.contains("Se han encontrado 10 resultados para:"));
		assertTrue(page.contains("provincia LIKE %bizkaia%<br/>"));
		assertTrue(page.contains("Página 1 de 3<br>"));
		// Ten results over three pages give four, four and two rows, so page 1 shows 1 to 4 and
		// page 3 shows 9 to 10.
		assertTrue(page.contains("Resultados 1 a 4"));
		// Each navigation link appears twice on the page.
		assertEquals(2,count(page,"<a href='JavaScript:oSrchBuscador.nextPg()' class='r01fSearchNavBarBookMark'>Siguiente</a>"));
		assertEquals(2,count(page,"<a href='JavaScript:oSrchBuscador.pg(3)' class='r01fSearchNavBarBookMark'>3</a>"));
		assertEquals(0,count(page,"prevPg()"));
		assertTrue(page.contains("<td class='r01fSearchResultNumber' rowSpan='2'>1</td>"));
		assertTrue(page.contains("colspan='1'>\r\nBilbao\r\n"));
		assertEquals(4,count(page,"SearchResultNumber"));
		// Three cells plus three for each of the four result rows, 15 in total.
		assertEquals(3 + 4 * 3,count(page,"colspan='1'>"));
		// The results page carries no start call, so it does not start the search again.
		assertFalse(page.contains("var rpcCall"));
		// oSrchBuscador.nextPg() y pg(3)
		page = sendRPCCall(c,page,"<rpcCall module=\"busqueda\"><function name=\"buscadorNextPg\"><param name=\"searchID\" dataType=\"String\">municipios</param></function></rpcCall>","");
		assertTrue(page.contains("Página 2 de 3<br>"),page);
		assertTrue(page.contains("<td class='r01fSearchResultNumber' rowSpan='2'>5</td>"));
		assertTrue(page.contains("colspan='1'>\r\nSanturtzi\r\n"));
		assertEquals(2,count(page,"oSrchBuscador.prevPg()' class='r01fSearchNavBarBookMark'>Anterior</a>"));
		page = sendRPCCall(c,page,"<rpcCall module=\"busqueda\"><function name=\"buscadorPg\"><param name=\"searchID\" dataType=\"String\">municipios</param>"
								  + "<param name=\"pageNumber\" dataType=\"int\">3</param></function></rpcCall>","");
		// Page 3 holds only the last two of the ten results and has no Next link.
		assertTrue(page.contains("Resultados 9 a 10"),page);
		assertEquals(2,count(page,"SearchResultNumber'"));
		assertEquals(0,count(page,"nextPg()"));
	}

	@Test
	void scriptAndImagesComeFromTheR01fJar() throws Exception {
		HttpClient c = HttpClient.newHttpClient();
		// These resources are found only through the jar pattern set in webapp(); get also
		// requires status 200.
		assertTrue(get(c,"/r01/scripts/r01fXTags.js").contains("function SearchNav(rpcForm,module,searchID)"));
		assertTrue(get(c,"/r01/styles/r01fXTags.css").contains(".r01TabsMenuOptHigh"));
		// The image body is discarded because only its status is checked.
		assertEquals(200,c.send(HttpRequest.newBuilder(URI.create(_base + "/r01/images/r01calendario.gif")).build(),HttpResponse.BodyHandlers.discarding()).statusCode());
	}
}
