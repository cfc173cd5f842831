package com.solmevo.r01f.servlet.serializer;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.process.AbstractExecQueue;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase base que ha de extender cualquier servlet que haga uso del 
 * servlet de serializacion.
 * 
 * La clase define las propiedades necesarias para que al procesar el objeto
 * recibido por HTTP y pasarlo a la cola de ejecucion
 * 
 * Ejemplo de definicion en el fichero web.xml
 * 
 * appCode=APP
 * 
 * Fichero  de configuracion
 * 
 *  <javaSPAConfig>
 * 		<errorsLog>\tmp\ServletSerializerFeeder.error.log</errorsLog>
 * 		<serializerServlet>
 * 			<workerClass>[subclase de AbstractExecQueue]</workerClass>
 * 			<lowerLimit>1</lowerLimit>
 * 			<upperLimit>5</upperLimit>
 * 		</serializerServlet>
 * 	</javaSPAConfig>	
 */
public abstract class AbstractSerializerServlet
	 extends HttpServlet {
/////////////////////////////////////////////////////////////////////////////////////////
//  constants
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -4215994714352251595L;


/////////////////////////////////////////////////////////////////////////////////////////
//  attributes
/////////////////////////////////////////////////////////////////////////////////////////
	private ServletConfig _config = null;
	/**
	 * Created once in init and shared by every request; service relies on init having set it.
	 */
	private AbstractExecQueue _execQueue = null;

/////////////////////////////////////////////////////////////////////////////////////////
//  OVERRIDED METHODS
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Retorna informacion sobre el servlet
	 */
	public String getServletInfo() {
		return (
			"r01f: Servlet de serializacion de llamadas\r\n(c)Acme: Departamento Ejemplo");
	}

	/**
	 * Metodo de inicializacion del servlet
	 */
	public void init(ServletConfig config) throws ServletException{
		super.init(config);
		
		// ---- Cargar las propiedades necesarias
		R01FLog.to("r01f.servlet").fine("\r\n\r\n<<r01f:SerializerServlet>>:Inicializando la cola de ejecuci\u00f3n......");
		_config = config;
		
		String appCode = _config.getInitParameter("appCode");
		// appCode is mandatory because it selects the configuration read through XMLProperties, so
		// a missing or empty value stops the servlet from being put into service.
		if (appCode == null	|| appCode.length() == 0) {
			throw new ServletException(
				"r01f:SerializerServlet: No se ha especificado el codigo de aplicacion al configurar el servlet en el fichero web.xml");
		}
		
		String instance = _config.getInitParameter("instance");

		// Node xPath para leer el fichero de configuracion
		String xPath = "serializerServlet";
		// An 'instance' init parameter selects one section by id, e.g. instance=A reads
		// serializerServlet[@id='A']; without it the plain serializerServlet node is read.
		if (instance != null && instance.length() > 0) {
			xPath += "[@id='" + instance + "']";
		}
		
		String workerClassName =
			XMLProperties.getString(appCode, xPath + "/workerClass");
		
		int lowerLimit =
			XMLProperties.getInt(appCode, xPath + "/lowerLimit");
		int upperLimit =
			XMLProperties.getInt(appCode, xPath + "/upperLimit");
		// Only negative limits are rejected here; zero is accepted, and a lower limit above the
		// upper one is not checked.
		if (lowerLimit < 0 || upperLimit < 0) {
			throw new ServletException(
				"r01f:SerializerServlet: El limite inferior o superior especificados para la cola no son validos");
		}

		if ((workerClassName == null) || (workerClassName.length() == 0)) {
			throw new ServletException(
				"r01f:SerializerServlet: El nombre de la clase que se encarga de procesar la cola especificado en el fichero "
					+ appCode
					+ ".properties NO es valido");
		}
		
		R01FLog.to("r01f.servlet").info("Configuracion:\r\n"
			+ "\tAppCode: "
			+ appCode
			+ "\r\n"
			+ "\tWorkerClass: "
			+ workerClassName
			+ "\r\n"
			+ "\tLimites(inf,sup): "
			+ lowerLimit
			+ ","
			+ upperLimit
			+ "\r\n\r\n\r\n");
	
		try {	
			// The worker is loaded by name and built through its no-argument constructor, so it
			// needs a public no-argument constructor.
			Class workerClass = ReflectionUtils.getObjectClassDef(workerClassName);
			// A class that is not an AbstractExecQueue fails on this cast and is reported by the
			// ClassCastException branch.
			_execQueue = (AbstractExecQueue) workerClass.newInstance();
			_execQueue.setLimits(lowerLimit, upperLimit);
			 
		} catch (ClassNotFoundException cnfEx) {
			// Every reflection failure becomes a ServletException, so init fails and the servlet
			// does not serve requests with a missing queue.
			throw new ServletException(
				"Error al instanciar la clase procesadora '"
					+ workerClassName
					+ "': La clase no existe:\r\n"
					+ cnfEx.toString());
		} catch (InstantiationException insEx) {
			throw new ServletException(
				"Error al instanciar la clase procesadora '"
					+ workerClassName
					+ "': No se puede instanciar la clase:\r\n"
					+ insEx.toString());
		} catch (IllegalAccessException illAccEx) {
			throw new ServletException(
				"Error al acceder a la clase procesadora '"
					+ workerClassName
					+ "': No se puede acceder\r\n"
					+ illAccEx.toString());
		} catch (ClassCastException ccs) {
			throw new ServletException(
				"Error al instanciar la clase procesadora '"
					+ workerClassName
					+ "': No es del tipo esperado ya que no es una subclase de com.solmevo.r01f.util.AbstractExecQueue");
		}
	}


	/**
	 * Metodo que se ejecuta cuando el servlet es descargado por el webcontainer
	 */
	public void destroy() {

	}

	/**
	 * Este es el metodo que realiza el trabajo
	 */
	public void service(HttpServletRequest request, HttpServletResponse response) {
		// Serializacion del objeto
		Object obj = this.getObjectToProcess(request);
		
		// A null object means there is nothing to process, so nothing is queued and no response
		// body is written.
		if (obj != null) _execQueue.push(obj);
	}

/////////////////////////////////////////////////////////////////////////////////////////
//  ABSTRACT METHODS
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Metodo que deviene el objeto a procesar a partir del request recibido
	 * 
	 * @param request el request recibido
	 * @return el objeto a encolar, o null si no hay nada que procesar
	 */
	protected abstract Object getObjectToProcess(HttpServletRequest request);
}
