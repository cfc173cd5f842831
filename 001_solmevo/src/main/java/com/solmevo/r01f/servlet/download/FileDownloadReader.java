/*
 * Serves a download from the file system. The configured 'resource' property is a path template,
 * filled in with the request parameters by StringUtils.replaceVariableValues using "$" as the
 * marker, and getBinaryStream opens the resulting file. When a parameter value contains a '..'
 * path segment, no path is composed, so getBinaryStream throws an IOException and getResourceName
 * returns null.
 */
package com.solmevo.r01f.servlet.download;

import com.solmevo.r01f.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class FileDownloadReader
  implements DownloadContentReader {

  // instance properties
  private Properties _props = null;
  private Map        _params = null;

  public FileDownloadReader() {
    // nothing
  }
  /////////////////////////////////////////////////////////////////////////////////////////
  //	METODOS IMPLEMENTADOS DE LA INTERFAZ
  /////////////////////////////////////////////////////////////////////////////////////////
  public void setConfig(Properties props) {
    this._props = props;
  }
  public void setRequestParams(Map params) {
    this._params = params;
  }
  public InputStream getBinaryStream() throws IOException {
    if (_props == null)
    	throw new IOException("Error de configuracion, no se ha definido la seccion downloadServlet/readers/reader[@id='..']/config dentro del fichero properties de la aplicacion");
    if (_props.getProperty("resource") == null)
    	throw new IOException("Error de configuracion, no se ha definido la propiedad 'resource' donde estan los ficheros");

    String filePath = _composeResourceName();
    if (filePath == null)
    	throw new IOException("No se ha podido componer el path del recurso!!");

    return new FileInputStream(new File(filePath));
  }
  public String getResourceName() {
    return this._composeResourceName();
  }
  private String _composeResourceName() {
    String filePath = null;
    // Without request parameters the template is used unchanged.
    if (_props == null || _props.getProperty("resource") == null
    ||  _params == null) {
      filePath = _props.getProperty("resource");
    }else {
      if (_hasParentSegment(_params)) return null;
      filePath = StringUtils.replaceVariableValues(_props.getProperty("resource"),"$",_params);
    }
    return filePath;
  }
  /**
   * Splits each non-null value on both / and \ and trims each segment. As a result, 'a/../b' and
   * 'a\ .. \b' are rejected, while 'a..b' passes because it has no separator.
   */
  private static boolean _hasParentSegment(Map params) {
    for (Iterator it = params.values().iterator(); it.hasNext(); ) {
      Object val = it.next();
      if (val == null) continue;
      String[] segments = val.toString().split("[/\\\\]");
      for (int i=0; i < segments.length; i++) {
        if ("..".equals(segments[i].trim())) return true;
      }
    }
    return false;
  }
}
