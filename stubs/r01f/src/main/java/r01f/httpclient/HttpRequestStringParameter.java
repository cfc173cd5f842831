// Stands in for the r01f framework (not available): a text parameter of an http request.
package r01f.httpclient;

public class HttpRequestStringParameter
  implements HttpRequestParameter {

	private final String _name;
	private final String _value;

	public HttpRequestStringParameter(final String name,final String value) {
		_name = name;
		_value = value;
	}
	@Override
	public String getName() {
		return _name;
	}
	@Override
	public String getValue() {
		return _value;
	}
}
