// Stands in for the r01f framework (not available): a fluent http client.
package r01f.httpclient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 		HttpClient.forUrl("http://host/path")
 * 				  .withParameters(params)
 * 				  .usingGETRequestMethod()
 * 				  .loadAsString();
 * </pre>
 */
public class HttpClient {

	private final URL _url;
	private final List<HttpRequestParameter> _params = new ArrayList<HttpRequestParameter>();

	private HttpClient(final URL url) {
		_url = url;
	}
	public static HttpClient forUrl(final String url) throws MalformedURLException {
		return new HttpClient(new URL(url));
	}
	public HttpClient withParameters(final List<HttpRequestParameter> params) {
		if (params != null) _params.addAll(params);
		return this;
	}
	/**
	 * Los parametros van, codificados en UTF-8, en la query string de la url y en el orden de la lista
	 */
	public HttpConnectionStatement usingGETRequestMethod() {
		return new HttpConnectionStatement(_url,_params);
	}
}
