package com.solmevo.r01f.servlet.serializer;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.process.AbstractExecQueue;
import com.solmevo.r01f.process.TestExecQueue;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Ejemplo/Prueba del funcionamiento de la framework de serializacion
 * 
 * Ejemplo de configuracion del servlet en el fichero web.xml
 * 
 * 	<servlet>
 * 		<servlet-name>SerializerServlet</servlet-name>
 * 		<servlet-class>com.solmevo.r01f.servlet.serializer.SerializerServlet</servlet-class>
 * 	</servlet>    
 * 	<servlet-mapping>
 * 		<servlet-name>SerializerServlet</servlet-name>
 * 		<url-pattern>/SerializerServlet</url-pattern>
 * 	</servlet-mapping>    
 * 	
 * OJO!!!: No debe usarse este servlet NUNCA en produccion pues es unicamente para 
 * 			verificar el funcionamiento de la framework
 *  
 */
public class SerializerServlet
	 extends HttpServlet {
	
	private static final long serialVersionUID = -7454624230409776788L;
	
	/**
	 * One queue for all requests, created in init with fixed limits rather than read from
	 * configuration.
	 */
	private AbstractExecQueue _execQueue = null;
	
	public void init() {
		
		R01FLog.to("r01f.servlet")
			   .info("....... Inicializando la cola de ejecuci\u00f3n......");

		// Limits 0 and 1 are passed directly to TestExecQueue.
		_execQueue = new TestExecQueue(0, 1);
	}
	
	public void destroy() {
		
	}
	
	protected void service(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {
		// super.service dispatches by HTTP method to doGet or doPost; both are empty, so the push
		// below is the only real work.
		super.service(req,res);
		String txt = req.getParameter("txt");
		
		// Pushes the "txt" value as received, including null when the parameter is absent.
		_execQueue.push(txt);
	}

	public void doGet(HttpServletRequest req, HttpServletResponse resp) {
	
	}	
	
	public void doPost(HttpServletRequest req, HttpServletResponse resp) {
	
	}	

	public String getServletInfo(){
		
		return ("Un servlet cachondo...");
	}
	
	
}
