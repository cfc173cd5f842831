package com.solmevo.r01f.servlet.serializer;

import javax.servlet.http.HttpServletRequest;

public class SerializerTestServlet
	 extends AbstractSerializerServlet {
	
	private static final long serialVersionUID = 6144251774143936259L;
	
	/**
	 * En este caso el objeto a procesar no es si no un parametro "txt" en el
	 * formulario enviado.
	 */
	protected Object getObjectToProcess(HttpServletRequest request) {
		// Returns null when "txt" is absent, and the base class then queues nothing.
		return request.getParameter("txt");
	}

}
