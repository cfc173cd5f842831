// Stands in for the r01f framework (not available): a parameter of an http request.
package r01f.httpclient;

public interface HttpRequestParameter {
	public String getName();
	public String getValue();
}
