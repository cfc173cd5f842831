package com.solmevo.r01f.servlet.upload;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.servlet.RequestUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

/**
 * Servlet que realiza la carga de ficheros en una aplicación web.
 * Cada <code>Part</code> recibida (fichero o parametro) se pasa a un <code>PartDigester</code>,
 * cuya clase y configuracion se obtienen de las propiedades de la aplicacion
 * (<code>uploadServlet/digesters/digester[@id='...']</code>).<br>
 * El servlet recibe 2 parametros de entrada, aparte de los que queramos enviar:
 * <ul>
 * 		<li><b><code>appCode</code></b>: codigo de la aplicacion cuyas propiedades se utilizan.
 * 			 Si no se recibe se toma el parametro de inicializacion <code>appCode</code> del servlet.</li>
 * 		<li><b><code>digesterID</code></b>: identificador del digester configurado en las propiedades
 * 			 de la aplicacion que se encargara de procesar las <code>Parts</code> recibidas.</li>
 * </ul><br>
 * <ul>
 * 		<li>Si el digester devuelve una pagina destino, una vez acabado se redirige a ella.</li>
 * 		<li>En otro caso se devuelve una pagina indicando que la transferencia ha sido correcta.</li>
 * </ul>
 */
public class UploadServlet 
	 extends HttpServlet {

	private static final long serialVersionUID = 4596904234068517501L;
	
	private static final String CONTENT_TYPE = "text/html; charset=windows-1252";
	private static final String DIGESTERID = "digesterID";
	private static final String APPCODE = "appCode";
	
	
	/**
	 * Kept from init so service can read the appCode init parameter and hand the config to the
	 * redirect helper.
	 */
	private ServletConfig _config = null;

	/**
	 * Init method for the servlet
	 */
	@Override
	public void init(final ServletConfig config) throws ServletException {
		super.init(config);
		_config = config;
	}
	/**
	 * Procesa la peticion de subida de ficheros
	 * @param request
	 * @param response
	 * @throws ServletException
	 */
	@Override
	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		R01FLog.to("r01f.servlet").fine("\n\n\n\n>>>>>>>>>>UploadServlet.................");
		
		String appCode = null;
		// The init parameter is only a default. An appCode sent in the query string or as a
		// multipart field replaces it.
		appCode = _config.getInitParameter(APPCODE);
		//Obtengo el digestor de los parts que tengo que usar
		String partDigesterID = null;
		//El digestor de los parametros y ficheros
		PartDigester partDigester = null;
		
		try {
			//---------------- primero todos los parametros ya que igual hay que utilizarlos para los ficheros
			
			//--> Primero obtengo los parametros del servlet (por defecto el appCode)
			//* 1.- appCode si que es importante ya que nos va a decir quien va a ser 
			//		el responsable de decirnos que clase es la que digerira los ficheros
			//* 2.- digesterID tambien es importante ya que nos dice que clase es la que
			//		se encargara de la digestacion. Este valor se saca de las propiedades
			//		asociadas al appCode
			if (!StringUtils.isEmpty(request.getParameter(UploadServlet.DIGESTERID))) {
				//Cojo el parametro que me pasan en la url
				partDigesterID = request.getParameter(UploadServlet.DIGESTERID);
			} else {
				//Si se han recibido parametros pero no el digesterID es un error
				if (!request.getParameterMap().isEmpty()) {
					// Rule: a request that exposes any parameters must name the digester. A
					// request with none passes here and may still send digesterID as a multipart
					// field.
					throw new ServletException("UploadServlet configuration error: No se ha recibido el parametro "+UploadServlet.DIGESTERID);
				}
			}
			
			//--> Despues obtengo el resto de los parametros que tiene que digerir el digestador
			//Para ello leo todos ellos de la llamada al servlet y creo un ParamPart
			for (Enumeration<?> paramNames = request.getParameterNames(); paramNames.hasMoreElements();) {
				String currParam = (String) paramNames.nextElement();
				ParamPart paramPart = new ParamPart(currParam,request.getParameter(currParam));
				
				//appCode y digesterID no se pasan al digestor
				if (paramPart.getName().equalsIgnoreCase(UploadServlet.APPCODE) || paramPart.getName().equalsIgnoreCase(UploadServlet.DIGESTERID)) {
					// Control names are matched ignoring case. digesterID was already taken above,
					// so only appCode is kept here.
					if (paramPart.getName().equalsIgnoreCase(UploadServlet.APPCODE)) {
						appCode = paramPart.getStringValue();
					}
				} else {
					R01FLog.to("r01f.servlet").info(new StringBuilder(">>> Recibido Parametro en la url '").append(paramPart.getName()).append("': '").append(paramPart.getStringValue()).append("'").toString());
					//asigno el partDigester obtenido en las propiedades
					if (partDigester == null) {
						// The digester is created once, on the first part it must handle, with the
						// appCode and digesterID known at that moment. Later values of either do
						// not change the instance already built.
						partDigester = _getPartDigesterInstance(appCode,partDigesterID);
					}
					//paso el ParamPart al PartDigester
					partDigester.digestParamPart(paramPart);
				}
			}
			
			//---------------- Aqui ya están todos los parametros con sus valores! Hay que obtener los ficheros
			
			//--- 1) Obtener el tamaño maximo de fichero de las propiedades de la aplicacion
			int maxFileSize = 1*1024*1024;	// 1 MB
			// The size limit uses the appCode known before the body is parsed, from the init
			// parameter or query string. An appCode sent as a multipart field does not affect it.
			// The default is 1*1024*1024 = 1048576 bytes.
			if (appCode != null) {
				maxFileSize = XMLProperties.getInt(appCode,"uploadServlet/maxFileSize");
			}
			MultipartParser parser = new MultipartParser(request, maxFileSize);
			
			//--- 2) Recorrer las Parts de la peticion multipart
			Part currPart = null;
			// Parts arrive in body order, so appCode and digesterID fields must come before the
			// first parameter or file meant for the digester. Otherwise the digester is built
			// without them, or with earlier values.
			while ((currPart = parser.readNextPart()) != null) {
				
				//- a) Si es un parámetro
				if (currPart.isParam()) {
					ParamPart paramPart = (ParamPart) currPart;
					//appCode y digesterID no se pasan al digestor
					if (paramPart.getName().equalsIgnoreCase(UploadServlet.APPCODE) || paramPart.getName().equalsIgnoreCase(UploadServlet.DIGESTERID)) {
						if (paramPart.getName().equalsIgnoreCase(UploadServlet.APPCODE)) {
							appCode = paramPart.getStringValue();
						} else {
							if (paramPart.getName().equalsIgnoreCase(UploadServlet.DIGESTERID)) {
								partDigesterID = paramPart.getStringValue();
							}
						}
					} else {
						R01FLog.to("r01f.servlet").info(new StringBuilder(">>> Recibido Parametro en la url '").append(paramPart.getName()).append("': '").append(paramPart.getStringValue()).append("'").toString());
						//asigno el partDigester obtenido en las propiedades
						if (partDigester == null) {
							partDigester = _getPartDigesterInstance(appCode,partDigesterID);
						}
						//paso el ParamPart al PartDigester
						partDigester.digestParamPart(paramPart);
					}
			 	} else {
			 		//- b) Si es un fichero
			 		if (currPart.isFile() || currPart.getName().equalsIgnoreCase("file")) {
			 			//- c) Obtengo el FilePart (fichero como tal) y su nombre
			 			FilePart filePart = (FilePart) currPart;
			 			filePart.getInputStream();
			 			//- d) Obtener el nombre del fichero.
			 			String fileName = (filePart.getFileName() == null ? "" : filePart.getFileName());
			 			String mimeType = (filePart.getContentType() == null ? "" : filePart.getContentType());
			 			R01FLog.to("r01f.servlet").info(new StringBuilder(">>> Recibido Fichero tipo '").append(mimeType).append("': '").append(fileName).append("'").toString());
			 			// Parts with an empty file name, such as a file input left blank, are
			 			// skipped and never reach the digester.
			 			if (fileName != null && fileName.length() > 0) {
				 			
				 			//Comprobamos mimes permitidos
				 			List<String> allowedMimeTypes = XMLProperties.getPropertyList(appCode, new StringBuilder("uploadServlet/digesters/digester[@id='").append(partDigesterID).append("']/allowedMimeTypes/mimeType").toString());
				 			// The allowed list is looked up with the current digesterID, which may
				 			// differ from the one the digester was built with. With no list
				 			// configured every type passes. With a list, the match is exact and
				 			// case-sensitive, so an empty content type is rejected.
				 			if (allowedMimeTypes != null) {
				 				boolean mimeTypeAllowed = false;
					 			for (Iterator<String> mimeTypeIterator = allowedMimeTypes.iterator();mimeTypeIterator.hasNext();) {
					 				if (((String) mimeTypeIterator.next()).equals(mimeType)) {
					 					mimeTypeAllowed = true;
					 					break;
					 				}
					 			}
					 			if (!mimeTypeAllowed) {
							 		throw new ServletException(new StringBuilder("El mime-type: ").append(mimeType).append(" NO esta permitido. Revisa la configuracion del digester").toString());
							 	}
				 			} else {
				 				R01FLog.to("r01f.servlet").info(">>NO se hace comprobacion del mime-type ya que no se ha configurado en el digester!");
				 			}
				 			
				 			//asigno el partDigester obtenido en las propiedades
							if (partDigester == null) {
								partDigester = _getPartDigesterInstance(appCode,partDigesterID);
							}
							partDigester.digestFilePart(filePart);
			 			}
			 		} else {
			 			//- e) No es un parametro ni un fichero
			 			R01FLog.to("r01f.servlet").info(">>> Part NO reconocida. No es un parametro ni un fichero!!!!");
			 		}
				}
			} //fin del while
			//despues de subir los ficheros redirijo a la url que me indicó el Digestador de las Parts del formulario
			if (partDigester!= null && partDigester.getTargetPage() != null) {
				R01FLog.to("r01f.servlet").info(new StringBuilder("después de subir el fichero, redirigir a la página ").append(partDigester.getTargetPage()).toString());
				// A target page from the digester takes precedence; the fixed success page is
				// written only when there is none.
				RequestUtils.redirect(_config,request,response,partDigester.getTargetPage());
			} else {
				R01FLog.to("r01f.servlet").info("NO se ha suministrado página a la que redirigir después de subir el fichero");
				//si no me han suministrado una siguiente página devuelvo una página de transferencia correcta
				ServletOutputStream out = response.getOutputStream();
				out.println("<html><body><h1 style='text-align:center'>TransferenciaCorrecta</h1></body></html>");
				out.flush();
				out.close();
			}
			R01FLog.to("r01f.servlet").info("<<<<<<<<<<UploadServlet.................\n\n\n\n");
	    } catch (IOException ioEx) {
	    	// Any IO or digester failure ends the request as a ServletException. Parts already
	    	// digested are not undone here.
	    	throw new ServletException(ioEx);
	    } catch (PartDigesterException partDigEx) {
	    	throw new ServletException(partDigEx);
	    }
	}
	/**
	 * Obtengo el objeto digester de los ficheros
	 * @param appCode
	 * @param partDigesterID
	 * @return el digester configurado para el digesterID
	 * @throws ServletException
	 * @throws PartDigesterException 
	 */
	private PartDigester _getPartDigesterInstance(final String appCode,String partDigesterID) 
	   throws ServletException,
	   		  PartDigesterException {
		// These checks run only when a digester is actually needed, so a request with nothing to
		// digest succeeds without appCode or digesterID.
		if (appCode == null) throw new ServletException("UploadServlet configuration error: No se puede obtener la configuracion ya que "
														  + "no se ha especificado la propiedad appCode en el fichero web.xml o no se ha recibido el parametro de la request appCode");
		if (partDigesterID == null) throw new ServletException(new StringBuilder("UploadServlet configuration error: No se ha recibido el parametro ").append(UploadServlet.DIGESTERID).toString());
		try {
			//1.- Obtengo la clase que me dice como procesar la Part
			PartDigester partDigester = null;
			String partDigesterClassName = XMLProperties.getString(appCode, new StringBuilder("uploadServlet/digesters/digester[@id='").append(partDigesterID).append("']/class").toString());
			Properties partDigesterProperties = XMLProperties.getProperties(appCode, new StringBuilder("uploadServlet/digesters/digester[@id='").append(partDigesterID).append("']/config").toString());
			if(partDigesterProperties == null) {
				partDigesterProperties = new Properties();
			}
			// appCode is set after the config is loaded, so it replaces any appCode entry in the
			// digester's config section. A missing section yields an empty Properties.
			partDigesterProperties.setProperty("appCode", appCode);
			if (partDigesterClassName == null) {
				throw new ServletException(new StringBuilder("UploadServlet configuration error: uploadServlet/digesters/digester[@id='").append(partDigesterID).append("']/class not found in ").append(appCode).append(".properties file").toString());
			}			
			//2.- Instancio la clase especificada en el nombre del properties
			R01FLog.to("r01f.servlet").fine(new StringBuilder(">>> Instanciando clase digester de los parts: '").append(partDigesterClassName).append("'").toString());
			
			// The context class loader lets digester classes packaged in the web application be
			// found.
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			
			Class<?>         partDigesterClass = classLoader.loadClass(partDigesterClassName);
					         // The digester class needs an accessible no-argument constructor.
					         // Otherwise the reflection errors below are rethrown as
					         // ServletExceptions.
					         partDigester      = (PartDigester)partDigesterClass.newInstance();
					         partDigester.setConfig(partDigesterProperties);
					         
            return partDigester;

        } catch (ClassNotFoundException cnfEx) {
            throw new ServletException(new StringBuilder("ClassNotFoundException in UploadServlet: ").append(cnfEx.toString()).toString(), cnfEx);

        } catch (IllegalAccessException illAccEx) {
            throw new ServletException(new StringBuilder("IllegalAccessException in UploadServlet: ").append(illAccEx.toString()).toString(), illAccEx);

        } catch (InstantiationException instEx) {
            throw new ServletException(new StringBuilder("InstantiationException in UploadServlet: ").append(instEx.toString()).toString(), instEx);

        }
	}
}
