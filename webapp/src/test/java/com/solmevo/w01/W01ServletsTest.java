/*
 * Starts the w01 web application from src/main/webapp on an embedded Jetty with a random port,
 * next to a second /otro context, and drives it over HTTP with java.net.http clients. The upload
 * and download tests share the FICHEROS folder, which start empties first so saved file names are
 * predictable. The serializer test waits on log lines that a handler added in start copies into
 * _served. UtilsServlet calls the request utilities from inside a real request, and EcoServlet
 * reports which context and servlet a redirect or forward reached.
 */
package com.solmevo.w01;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.servlet.JspRegisterGenerator;
import com.solmevo.r01f.servlet.LanguageUtils;
import com.solmevo.r01f.servlet.RequestDebugInfoFormatter;
import com.solmevo.r01f.servlet.RequestUtils;
import com.solmevo.r01f.servlet.upload.SaveToFileDigester;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * w01 (su web.xml) en un Jetty embebido junto a otro contexto (/otro): subida, descarga y serialización,
 * las utilidades de petición llamadas desde un servlet de la aplicación, y el generador de registros de JSPs
 */
class W01ServletsTest {
	/** La carpeta de uploadServlet y downloadServlet en w01.properties.xml (relativa al directorio de trabajo) */
	static final Path FICHEROS = Paths.get("target/w01/ficheros");
	/**
	 * Multipart boundary that upload writes both into the body parts and into the Content-Type
	 * header.
	 */
	static final String FRONTERA = "----w01frontera";
	private static Server _server;
	private static String _base;
	/** Lo que sirven los trabajadores de las colas (TestExecQueue lo escribe en el log r01f.test) */
	private static final BlockingQueue<String> _served = new LinkedBlockingQueue<>();
	private static final Logger _testLog = R01FLog.to("r01f.test");		// referencia fuerte: el LogManager no la guarda

	/** Digester con página destino (en w01t.properties.xml): un servlet de un solo segmento de la aplicación */
	public static class DestinoDigester extends SaveToFileDigester {
		/**
		 * The upload test with appCode=w01t expects this page's output, ctx= path=/eco, as the
		 * upload response.
		 */
		@Override
		public String getTargetPage() {
			return "/eco";
		}
	}
	/** Usa las utilidades de petición como lo haría una página de la aplicación */
	public static class UtilsServlet extends HttpServlet {
		@Override
		protected void service(HttpServletRequest req,HttpServletResponse res) throws ServletException,IOException {
			String to = req.getParameter("to");
			// op selects the utility: redirect and dispatcher send the request on to 'to', and any
			// other value prints IP, language and debug text separated by '|'.
			switch (req.getParameter("op")) {
				case "redirect": RequestUtils.redirect(getServletConfig(),req,res,to); break;
				case "dispatcher": RequestUtils.getRequestDispatcher(getServletContext(),to).forward(req,res); break;
				// If ses is present, the language is looked up with the session enabled. The tests
				// split this output with a limit of 3 so the debug text stays in one piece.
				default: res.getWriter().print(RequestUtils.obtainClientIP(req) + "|" + LanguageUtils.getLanguage(req,req.getParameter("ses") != null) + "|"
											   + RequestDebugInfoFormatter.composeDebugInfo(req) + RequestUtils.composeRequestParamsDebufInfo(req));
			}
		}
	}
	/** Destino de las redirecciones: dice en qué contexto y servlet ha acabado la petición */
	public static class EcoServlet extends HttpServlet {
		@Override
		protected void service(HttpServletRequest req,HttpServletResponse res) throws IOException {
			res.getWriter().print("ctx=" + req.getContextPath() + " path=" + req.getServletPath());
		}
	}

	@BeforeAll
	static void start() throws Exception {
		// Clearing the folder matters because saved names depend on which files already exist: a
		// second informe.txt is saved as 1_informe.txt only when the first is the only one.
		Files.createDirectories(FICHEROS);
		try (Stream<Path> files = Files.list(FICHEROS)) {
			for (Path f : (Iterable<Path>)files::iterator) Files.delete(f);
		}
		// Each r01f.test message that starts with the worker prefix is queued, so the serializer
		// test can wait for the worker thread instead of sleeping.
		_testLog.addHandler(new Handler() {
			@Override public void publish(LogRecord r) { if (r.getMessage().startsWith(">>>>>>>>Sirviendo a ")) _served.add(r.getMessage()); }
			@Override public void flush() { }
			@Override public void close() { }
		});
		// Port 0 lets the system pick a free port, which is read back from the connector after
		// start to build _base.
		_server = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/webapp","/");
		// Parent-first class loading makes the webapp and the test share classes such as R01FLog
		// and the helper servlets declared here.
		webapp.setParentLoaderPriority(true);
		webapp.addServlet(UtilsServlet.class,"/utils");
		webapp.addServlet(EcoServlet.class,"/eco");
		ServletContextHandler otro = new ServletContextHandler();
		otro.setContextPath("/otro");
		otro.addServlet(EcoServlet.class,"/eco");
		// Both contexts run on one server so that redirects and forwards can cross from / to
		// /otro.
		_server.setHandler(new ContextHandlerCollection(webapp,otro));
		_server.start();
		_base = "http://localhost:" + ((ServerConnector)_server.getConnectors()[0]).getLocalPort();
	}
	@AfterAll
	static void stop() throws Exception {
		_server.stop();
	}

	/**
	 * Bodies are decoded as ISO-8859-1, one char per byte, so a binary download can be compared
	 * char by char with what was uploaded.
	 */
	static HttpResponse<String> get(HttpClient client,String pathAndQuery,String... headers) throws Exception {
		HttpRequest.Builder req = HttpRequest.newBuilder(URI.create(_base + pathAndQuery));
		if (headers.length > 0) req.headers(headers);
		return client.send(req.build(),HttpResponse.BodyHandlers.ofString(StandardCharsets.ISO_8859_1));
	}
	static HttpResponse<String> get(String pathAndQuery) throws Exception {
		return get(HttpClient.newHttpClient(),pathAndQuery);
	}
	/**
	 * POST multipart/form-data a /upload
	 * @param parts ternas nombre, nombre de fichero (null en un campo), contenido; los ficheros van como text/plain
	 */
	static HttpResponse<String> upload(String query,String... parts) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < parts.length; i += 3) {
			body.append("--").append(FRONTERA).append("\r\nContent-Disposition: form-data; name=\"").append(parts[i]).append('"');
			// A null file name makes a plain form field. An empty one still sends filename="",
			// which makes it a file field with no file.
			if (parts[i + 1] != null) body.append("; filename=\"").append(parts[i + 1]).append("\"\r\nContent-Type: text/plain");
			body.append("\r\n\r\n").append(parts[i + 2]).append("\r\n");
		}
		// The closing boundary ends with an extra -- as multipart requires.
		body.append("--").append(FRONTERA).append("--\r\n");
		// The body is encoded as ISO-8859-1, so each char from 0 to 255 in the content becomes
		// exactly one byte.
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(_base + "/upload" + query))
															.header("Content-Type","multipart/form-data; boundary=" + FRONTERA)
															.POST(HttpRequest.BodyPublishers.ofString(body.toString(),StandardCharsets.ISO_8859_1)).build(),
											   HttpResponse.BodyHandlers.ofString());
	}
	static String read(String file) throws IOException {
		return Files.readString(FICHEROS.resolve(file),StandardCharsets.ISO_8859_1);
	}

	@Test
	void uploadSavesTheFilesInTheDigesterFolder() throws Exception {
		// Two doc parts share the file name informe.txt, one of them sent with a Windows client
		// path. Only the base name is kept, so the second file is saved as 1_informe.txt.
		HttpResponse<String> res = upload("","digesterID",null,"ficheros",
											 "OID",null,"7",
											 "doc","informe.txt","uno",
											 "doc","C:\\docs\\informe.txt","dos\r\n\r\nA\u00f1o\r\n",	// ruta del cliente, mismo nombre
											 "vacio","","");										// campo de fichero sin fichero
		assertEquals(200,res.statusCode());
		assertTrue(res.body().contains("TransferenciaCorrecta"),res.body());
		assertEquals("uno",read("informe.txt"));
		assertEquals("dos\r\n\r\nA\u00f1o\r\n",read("1_informe.txt"));
		// The empty file field must not produce a third numbered file.
		assertFalse(Files.exists(FICHEROS.resolve("2_informe.txt")));
	}

	@Test
	void uploadRefusesUnknownDigesterMimeTypeAndSize() throws Exception {
		// Each rejected upload must answer 500 and, as the check below shows, leave no file
		// behind.
		assertEquals(500,upload("?digesterID=noExiste","doc","a.txt","x").statusCode());
		// parámetros en la url sin digesterID
		assertEquals(500,upload("?OID=1","digesterID",null,"ficheros","doc","b.txt","x").statusCode());
		// imagenes solo admite image/png e image/jpeg
		assertEquals(500,upload("","digesterID",null,"imagenes","doc","foto.png","x").statusCode());
		// w01t: 2000 bytes como máximo
		assertEquals(500,upload("?appCode=w01t&digesterID=destino","doc","grande.txt","x".repeat(3000)).statusCode());
		try (Stream<Path> files = Files.list(FICHEROS)) {
			assertTrue(files.map(f -> f.getFileName().toString()).noneMatch(f -> f.matches("a\\.txt|b\\.txt|foto\\.png|grande\\.txt")));
		}
	}

	@Test
	void uploadAnswersWithTheDigesterTargetPage() throws Exception {
		// With appCode=w01t, the destino digester saves the file, and the response is the output
		// of its target page /eco in the root context.
		HttpResponse<String> res = upload("?appCode=w01t&digesterID=destino","doc","destino.txt","tres");
		assertEquals("ctx= path=/eco",res.body());
		assertEquals("tres",read("destino.txt"));
	}

	@Test
	void downloadStreamsTheFileAsAttachmentAndClosesIt() throws Exception {
		Path file = Files.writeString(FICHEROS.resolve("leeme.txt"),"contenido\r\n");
		HttpResponse<String> res = get("/download?readerID=ficheros&fichero=leeme.txt");
		assertEquals(200,res.statusCode());
		assertEquals("contenido\r\n",res.body());
		// The header holds the file's path relative to the working directory, not just its name.
		assertEquals("attachment;name=\"target/w01/ficheros/leeme.txt\";filename=\"target/w01/ficheros/leeme.txt\"",
					 res.headers().firstValue("Content-Disposition").orElse(null));
		// Once the response is read, no open descriptor of this JVM, which also runs Jetty, may
		// still point at the file. This check relies on /proc/self/fd, which Linux provides.
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			assertTrue(fds.noneMatch(fd -> {
				try { return Files.readSymbolicLink(fd).equals(file.toAbsolutePath()); } catch (IOException e) { return false; }
			}));
		}
		// A file name that climbs out of the folder with ../ gets 500.
		assertEquals(500,get("/download?readerID=ficheros&fichero=../../pom.xml").statusCode());
	}

	@Test
	void uploadIntoABlobAndDownloadItBack() throws Exception {
		StringBuilder bytes = new StringBuilder();
		// 7 and 256 share no factor, so i = 0..255 already yields each byte value once.
		for (int i = 0; i < 3000; i++) bytes.append((char)((i * 7) % 256));				// every byte value
		assertEquals(200,upload("","digesterID",null,"bd","OID",null,"2","doc","datos.bin",bytes.toString()).statusCode());
		// The row stored under OID 2 is read back by oid and must return byte for byte.
		HttpResponse<String> res = get("/download?readerID=bd&oid=2");
		assertEquals(200,res.statusCode());
		assertEquals(bytes.toString(),res.body());
		assertEquals(500,upload("","digesterID",null,"bd","doc","datos.bin","x").statusCode());	// no OID: no row
	}

	@Test
	void serializerServletsQueueTheObjectForTheirWorker() throws Exception {
		// Both servlet paths queue their txt value. poll waits up to 5 seconds for the worker's
		// log line and returns null, which fails the assertion, if none arrives.
		assertEquals(200,get("/serializer?txt=hola").statusCode());
		assertEquals(">>>>>>>>Sirviendo a hola",_served.poll(5,TimeUnit.SECONDS));
		assertEquals(200,get("/SerializerServlet?txt=adios").statusCode());
		assertEquals(">>>>>>>>Sirviendo a adios",_served.poll(5,TimeUnit.SECONDS));
	}

	@Test
	void redirectAndForwardWithinAndAcrossContexts() throws Exception {
		// The default HttpClient does not follow redirects, so an absolute target shows up as a
		// 302 with its Location unchanged. For the path targets below, the body itself comes from
		// EcoServlet in the root or the /otro context.
		HttpResponse<String> res = get("/utils?op=redirect&to=http://localhost/fuera");
		assertEquals(302,res.statusCode());
		assertEquals("http://localhost/fuera",res.headers().firstValue("Location").orElse(null));
		assertEquals("ctx= path=/eco",get("/utils?op=redirect&to=/eco").body());
		assertEquals("ctx=/otro path=/eco",get("/utils?op=redirect&to=/otro/eco").body());
		// %5C is a backslash, so the dispatcher path \otro\eco still reaches the EcoServlet of
		// /otro.
		assertEquals("ctx=/otro path=/eco",get("/utils?op=dispatcher&to=%5Cotro%5Ceco").body());
	}

	@Test
	void clientIPLanguageAndDebugInfo() throws Exception {
		// The client keeps cookies so the later requests share the session where the language is
		// stored.
		HttpClient c = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		// WL-Proxy-Client-IP is taken as the client IP and r01fLang=eu as the language, and ses=1
		// lets the language be kept in the session.
		String[] info = get(c,"/utils?op=info&r01fLang=eu&ses=1","WL-Proxy-Client-IP","10.0.0.7").body().split("\\|",3);
		assertEquals("10.0.0.7",info[0]);
		assertEquals("eu",info[1]);
		assertTrue(info[2].contains("WL-Proxy-Client-IP = 10.0.0.7") && info[2].contains("\tr01fLang=[eu]"),info[2]);
		// Without the header the IP is the loopback address, and the debug text now includes the
		// session id.
		info = get(c,"/utils?op=info&ses=1").body().split("\\|",3);
		assertEquals("127.0.0.1",info[0]);
		assertEquals("eu",info[1]);						// de la sesión
		assertTrue(info[2].contains("Session id: "),info[2]);
		// Without ses the session value is not used, so the default language es comes back.
		assertEquals("es",get(c,"/utils?op=info").body().split("\\|",3)[1]);
	}

	@Test
	void jspRegisterEntriesForATreeOfJsps(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("html/sub"));
		Files.writeString(dir.resolve("html/index.jsp"),"");
		Files.writeString(dir.resolve("html/sub/ficha.jsp"),"");
		Files.writeString(dir.resolve("html/sub/estilo.css"),"");
		// Only the two .jsp files produce entries. The servlet name joins the subfolder and the
		// file name without its extension, as in subficha, and the url-pattern is relative to
		// /html/.
		String tags = new JspRegisterGenerator().generateJspRegisterTagsAsString(dir + "/html/",dir + "/","/html/");
		assertTrue(tags.contains("<servlet>\r\n\t<servlet-name>subficha</servlet-name>\r\n\t<jsp-file>/html/sub/ficha.jsp</jsp-file>\r\n</servlet>\r\n"),tags);
		assertTrue(tags.contains("<servlet-mapping>\r\n\t<servlet-name>index</servlet-name>\r\n\t<url-pattern>/index.jsp</url-pattern>\r\n</servlet-mapping>\r\n"),tags);
		// This counts the <jsp-file> occurrences: split gives one more piece than there are
		// separators, so 2 means the css file was skipped.
		assertEquals(2,tags.split("<jsp-file>").length - 1);
	}
}
