/*
 * Streams a downloadable resource to the client. For each request it resolves the application
 * code, where a request parameter overrides the appCode init parameter, and the required readerID.
 * It then loads the DownloadContentReader class configured for that reader in the application's
 * XML properties and hands it its config section and a map holding the first value of each request
 * parameter. Finally it sets an attachment Content-Disposition header from the reader's resource
 * name and copies the reader's stream to the response. Readers are created fresh per request; the
 * only field shared across requests is the ServletConfig kept by init.
 */
package com.solmevo.r01f.servlet.download;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DownloadServlet
  extends HttpServlet {
	private static final long serialVersionUID = -1348150074328115216L;
  /**
   * These names serve as keys both for the init parameter and for the request parameters.
   */
  private final static String APPCODE  = "appCode";  
  private final static String READERID = "readerID";  

  // instance properties
  private ServletConfig _config = null;

  public void init (ServletConfig config) throws ServletException{
    super.init(config);
    // Kept so that service can read the default appCode init parameter on every request.
    this._config = config;
  }
  public void service(HttpServletRequest  request,
                      HttpServletResponse response) throws ServletException{
    R01FLog.to("r01f.servlet").info("\n\n\n\n>>>>>>>>>>DownloadServlet.................");
    String appCode  = this._config.getInitParameter(APPCODE);  // <--- Esto es por defecto, la request puede cambiarlo
    String readerID = null;  
    DownloadContentReader contentReader = null;
    try {
      // 1.- Get the appCode and reader
      if (request.getParameter(APPCODE) != null) appCode = request.getParameter(APPCODE);
      readerID = request.getParameter(READERID);
      // Both missing values fail before any reader class is looked up.
      if (appCode == null) throw new ServletException(this.getClass().getName() + ": Configuration error: Either the appCode request parameter is left or it's not configured in the web.xml file");
      if (readerID == null) throw new ServletException(this.getClass().getName() + ": Configuration error: The readerID parameter is missing");
      
      // 2.- Instantiate the reader
      if (contentReader == null) contentReader = _getContentReaderInstance(appCode,
    		  																									readerID);

      // 3.- Create the map of parameters
      Map parameterMap = new HashMap();
      String currParamName = null, currParamValue = null;
      for (Enumeration en = request.getParameterNames(); en.hasMoreElements(); ) {
        currParamName = (String)en.nextElement();
        // Only the first value of a repeated parameter is kept; for example, ?a=1&a=2 passes a=1
        // to the reader.
        currParamValue = (String)request.getParameterValues(currParamName)[0];
        parameterMap.put(currParamName,currParamValue);
      }
      
      // 4.- Pass the request params to the reader
      contentReader.setRequestParams(parameterMap);
      
      // 5.- Obtain the binary stream
      String resourceName = contentReader.getResourceName();
      R01FLog.to("r01f.servlet").info(">>>>Descargando fichero: " + resourceName + "\n\n\n");      
      // strip characters that would break out of the quoted header value
      String headerName = resourceName != null ? resourceName.replaceAll("[\\r\\n\"]", "") : null;
      response.setHeader("Content-Disposition","attachment;name=\"" + headerName + "\";filename=\"" + headerName + "\"");
    
      // 6.- el proceso de descarga en si
      ServletOutputStream out = response.getOutputStream();
      InputStream in = contentReader.getBinaryStream();
      try {
        // Copies in 24576-byte chunks (24 KB); the loop stops when read returns -1 at end of
        // stream, and also on a 0 return.
        byte[] b = new byte[24576]; int readed = -1;
        while ((readed = in.read(b)) > 0) {
          out.write(b, 0, readed);
        }
      } finally {
        // Closes the reader's stream even if writing to the client fails; the servlet output
        // stream is not closed here.
        in.close();
      }
    } catch (IOException ioEx) {
    	// IO errors from the reader or from the client connection surface as a ServletException
    	// carrying only the message text.
    	throw new ServletException("Error while reading from the content or while writing to the output\n" + ioEx.getMessage());
    }
    
  }
  private DownloadContentReader _getContentReaderInstance(String appCode,
							                    																String readerID) throws ServletException {
    try{
      String readerClassName;
      DownloadContentReader reader = null;
      // 1.- Obtain the reader class name, its properties and instantiate it
      readerClassName = XMLProperties.getString(appCode,
									      												"downloadServlet/readers/reader[@id='" + readerID + "']/class");
      Properties readerProperties = XMLProperties.getProperties(appCode,
									        																			"downloadServlet/readers/reader[@id='" + readerID + "']/config");
      if (readerProperties == null) readerProperties = new Properties();
      readerProperties.setProperty("appCode",appCode);
      if (readerClassName == null)
	      throw new ServletException("DownloadServlet configuration error: "
				                         			 + "downloadServlet/readers/reader[@id='" + readerID + "']/class"
				                         			 + " not found in " + appCode + ".properties file");
      R01FLog.to("r01f.servlet").fine(">>> Instanciando clase reader del contenido: '" + readerClassName +"'");
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      // The class is loaded through the thread context class loader. It needs a public no-arg
      // constructor and must implement DownloadContentReader, or the cast below fails.
      Class readerClass = cl.loadClass(readerClassName);
      reader = (DownloadContentReader)readerClass.newInstance();
      // 3.- set its properties
      reader.setConfig(readerProperties);
      return reader;
    }catch (ClassNotFoundException cnfEx){
		  // Reflection failures are wrapped with their cause kept.
		  throw new ServletException ("ClassNotFoundException in DownloadServlet: " + cnfEx.toString(), cnfEx);
    }catch (IllegalAccessException illAccEx){
		  throw new ServletException ("IllegalAccessException in DownloadServlet: " + illAccEx.toString(),  illAccEx);
    }catch (InstantiationException instEx){
		  throw new ServletException ("InstantiationException in DownloadServlet: " + instEx.toString(),instEx);
    }
  }
}
