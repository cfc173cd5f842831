package com.solmevo.r01f.servlet;

import javax.servlet.http.HttpServletRequest;

/**
 * Acceso a los parámetros de la petición para los ejecutores RPC (RPCContext.requestParamParser)
 */
public class RequestParamParser {
	private HttpServletRequest _request;

	public RequestParamParser(HttpServletRequest request) {
		_request = request;
	}
}
