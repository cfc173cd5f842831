// Stands in for the r01f framework (not available): a GET request ready to be sent with java.net.HttpURLConnection.
package r01f.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpConnectionStatement {

	private static final Pattern CHARSET = Pattern.compile("charset=\"?([^;\"\\s]+)",Pattern.CASE_INSENSITIVE);

	private final String _fullUrl;

	HttpConnectionStatement(final URL url,final List<HttpRequestParameter> params) {
		StringBuilder sb = new StringBuilder(url.toString());
		char sep = url.getQuery() == null ? '?' : '&';
		for (HttpRequestParameter param : params) {
			String value = param.getValue() != null ? param.getValue() : "";
			sb.append(sep).append(URLEncoder.encode(param.getName(),StandardCharsets.UTF_8))
			  .append('=').append(URLEncoder.encode(value,StandardCharsets.UTF_8));
			sep = '&';
		}
		_fullUrl = sb.toString();
	}
	/**
	 * @return la url completa de la peticion GET, parametros incluidos
	 */
	public String debugURL() {
		return _fullUrl;
	}
	/**
	 * Envia la peticion GET y devuelve el cuerpo de la respuesta como texto, en el charset que
	 * indique la respuesta (UTF-8 si no indica ninguno)
	 * @throws IOException si no se puede conectar o el servidor responde con un error
	 */
	public String loadAsString() throws IOException {
		HttpURLConnection conx = (HttpURLConnection)new URL(_fullUrl).openConnection();
		try {
			conx.setRequestMethod("GET");
			Charset charset = StandardCharsets.UTF_8;
			if (conx.getContentType() != null) {
				Matcher m = CHARSET.matcher(conx.getContentType());
				if (m.find()) charset = Charset.forName(m.group(1));
			}
			try (InputStream is = conx.getInputStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				is.transferTo(bytes);
				return new String(bytes.toByteArray(),charset);
			}
		} finally {
			conx.disconnect();
		}
	}
}
