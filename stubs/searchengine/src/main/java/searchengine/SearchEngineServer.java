// Stands in for the remote search engine (not available): GET .../r01hSearchResultWar/r01hPresentationXML.jsp
package searchengine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Motor de búsqueda en local: atiende la ruta del motor, también como proxy http (peticiones con la url absoluta,
 * las que envía java.net.HttpURLConnection con -Dhttp.proxyHost/-Dhttp.proxyPort), busca en el índice
 * {@link SearchIndex} la query del parámetro r01kQry y devuelve la página r01kTgtPg de resultados en XML.
 * Si la query no encuentra nada la respuesta va vacía.
 * <pre>
 * 		java searchengine.SearchEngineServer [puerto (8089)] [fichero del índice (el searchIndex.xml que lleva)]
 * </pre>
 */
public class SearchEngineServer {

	public static final String PATH = "/r01hSearchResultWar/r01hPresentationXML.jsp";

	public static void main(final String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		SearchIndex index = args.length > 1 ? _loadIndex(Files.newInputStream(Paths.get(args[1])))
											: _loadIndex(SearchEngineServer.class.getResourceAsStream("/searchIndex.xml"));
		HttpServer server = start(port,index);
		System.out.println("Motor de búsqueda escuchando en el puerto " + server.getAddress().getPort() + " (" + PATH + ")");
	}
	/**
	 * Arranca el servidor en localhost (puerto 0: uno libre)
	 */
	public static HttpServer start(final int port,final SearchIndex index) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost",port),0);
		server.createContext(PATH,exchange -> _answer(exchange,index));
		server.start();
		return server;
	}
	private static SearchIndex _loadIndex(final InputStream is) throws Exception {
		try (InputStream in = is) {
			return new SearchIndex(in);
		}
	}
	private static void _answer(final HttpExchange exchange,final SearchIndex index) throws IOException {
		byte[] body;
		int status = 200;
		try {
			Map<String,String> params = _params(exchange.getRequestURI().getRawQuery());
			String qry = params.get("r01kQry");
			if (qry == null) throw new IllegalArgumentException("Falta el parámetro r01kQry");
			int page = params.get("r01kTgtPg") != null ? Integer.parseInt(params.get("r01kTgtPg")) : 1;
			String sourceId = params.getOrDefault("r01kSrchSrcId","contenidos.inter");
			body = _resultsXML(index,new SearchQuery(qry),sourceId,page).getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException ex) {
			status = 400;
			body = String.valueOf(ex.getMessage()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type","text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status,body.length == 0 ? -1 : body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}
	private static Map<String,String> _params(final String rawQuery) {
		Map<String,String> params = new HashMap<String,String>();
		if (rawQuery == null) return params;
		for (String param : rawQuery.split("&")) {
			int eq = param.indexOf('=');
			if (eq > 0) params.put(URLDecoder.decode(param.substring(0,eq),StandardCharsets.UTF_8),
								   URLDecoder.decode(param.substring(eq + 1),StandardCharsets.UTF_8));
		}
		return params;
	}
	/**
	 * XML de resultados (el que lee el mapeo /r01mQueryObjectMapping.xml del cliente), o "" si no hay ninguno
	 */
	private static String _resultsXML(final SearchIndex index,final SearchQuery qry,final String sourceId,final int targetPage) {
		List<SearchIndex.Item> found = index.search(qry);
		if (found.isEmpty()) return "";
		int pageSize = qry.presentationProperty("r01PageSize",10);
		int blockSize = qry.presentationProperty("r01NavBarBlockSize",10);
		int pages = (found.size() + pageSize - 1) / pageSize;
		int page = Math.max(1,Math.min(targetPage,pages));
		int first = (page - 1) * pageSize;
		int last = Math.min(found.size(),first + pageSize);
		
		Xml xml = new Xml();
		xml.open("searchSessionResults","oid",qry.oid(),"totalNumberOfResults",found.size()).open("searchResultsBySource")
		   .open("sourceResults","sourceOid",sourceId,"numberOfResults",found.size(),"numberOfPages",pages,"numberOfResultsPerPage",pageSize)
		   .open("navBar","navBarBlockSize",blockSize,"currentPage",page,"totalNumberOfPages",pages,
				 "currentPageFirstElementNumber",first + 1,"currentPageLastElementNumber",last,"totalNumberOfResults",found.size())
		   .open("navBarItems");
		int blockFirst = (page - 1) / blockSize * blockSize + 1;
		int blockLast = Math.min(pages,blockFirst + blockSize - 1);
		if (page > 1) xml.empty("navBarItem","itemType","firstPage","pageNum",1);
		if (blockFirst > 1) xml.empty("navBarItem","itemType","previousBlock","pageNum",blockFirst - 1);
		if (page > 1) xml.empty("navBarItem","itemType","prevPage","pageNum",page - 1);
		for (int p = blockFirst; p <= blockLast; p++) xml.empty("navBarItem","itemType","pageX","pageNum",p);
		if (page < pages) xml.empty("navBarItem","itemType","nextPage","pageNum",page + 1);
		if (blockLast < pages) xml.empty("navBarItem","itemType","nextBlock","pageNum",blockLast + 1);
		if (page < pages) xml.empty("navBarItem","itemType","lastPage","pageNum",pages);
		xml.close("navBarItems").close("navBar").open("results");
		for (int i = first; i < last; i++) {
			SearchIndex.Item item = found.get(i);
			xml.open("resultItem","itemNumber",i + 1,"itemId",item.get("documentOid"),"sourceOid",sourceId,
					 "contentOid",item.get("contentOid"),"documentOid",item.get("documentOid"),"documentLanguage",item.get("lang"))
			   .text("contentName",item.get("contentName"))
			   .empty("typology","cluster",item.get("cluster"),"family",item.get("family"),"type",item.get("type"))
			   .empty("location","server",item.get("server"),"dataStore",item.get("dataStore"),"area",item.get("area"),"workArea",item.get("workArea"))
			   .text("contentCreateDate",item.metaData().get("createDate"))
			   .open("structureCatalogs");
			for (String label : item.list("labels")) xml.empty("structureCatalog","labelOid",label);
			xml.close("structureCatalogs").text("documentName",item.get("documentName")).open("documentMetaData");
			for (Map.Entry<String,String> md : item.metaData().entrySet()) xml.text(md.getKey(),md.getValue());
			xml.close("documentMetaData").close("resultItem");
		}
		return xml.close("results").close("sourceResults").close("searchResultsBySource").close("searchSessionResults").toString();
	}
	/**
	 * Escritor de XML (sin espacios entre elementos)
	 */
	private static class Xml {
		private final StringBuilder _sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

		Xml open(final String tag,final Object... attrs) {
			_sb.append('<').append(tag);
			for (int i = 0; i < attrs.length; i += 2) {
				if (attrs[i + 1] != null) _sb.append(' ').append(attrs[i]).append("=\"").append(_escape(attrs[i + 1].toString())).append('"');
			}
			_sb.append('>');
			return this;
		}
		Xml empty(final String tag,final Object... attrs) {
			this.open(tag,attrs);
			_sb.insert(_sb.length() - 1,'/');
			return this;
		}
		Xml text(final String tag,final String text) {
			if (text != null) this.open(tag)._sb.append(_escape(text)).append("</").append(tag).append('>');
			return this;
		}
		Xml close(final String tag) {
			_sb.append("</").append(tag).append('>');
			return this;
		}
		private static String _escape(final String text) {
			return text.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
		}
		@Override
		public String toString() {
			return _sb.toString();
		}
	}
}
