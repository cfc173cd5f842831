/*
 * Serves a download's bytes from a database BLOB. The download servlet hands it its configuration
 * through setConfig and the request parameters through setRequestParams. getBinaryStream then
 * checks that appCode, connection, table, oidColumn and blobColumn are configured, opens a
 * DBManager on the named connection, and asks it for a stream over the blob column of the row
 * whose oidColumn equals the request's oid parameter. getResourceName returns that same oid, so
 * both setters must be called before either reader method.
 */
package com.solmevo.r01f.servlet.download;

import com.solmevo.r01f.sql.BDConnectionHelpper;
import com.solmevo.r01f.sql.DBManager;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DataBaseDownloadReader
  implements DownloadContentReader {
  /**
   * Request parameter whose value serves both as the row key and as the name reported for the
   * download.
   */
  private final static String OID = "oid";

  // instance properties
  private Properties _props = null;
  private Map        _params = null;

  public DataBaseDownloadReader() {
    // nothing
  }
  /////////////////////////////////////////////////////////////////////////////////////////
  //	METODOS IMPLEMENTADOS DE LA INTERFAZ
  /////////////////////////////////////////////////////////////////////////////////////////
  public void setConfig(Properties props) {
    this._props = props;
  }
  public InputStream getBinaryStream() throws IOException {
    // The settings are checked in order before any connection is opened, so only the first missing
    // one is reported.
    if (_props == null)
    	throw new IOException(this.getClass().getName() + ": Error de configuracion, no se ha definido la seccion uploadServlet/digesters/digester[@id='..']/config dentro del fichero properties de la aplicacion");
    if (_props.getProperty("appCode") == null)
    	throw new IOException(this.getClass().getName() + ": Error de configuracion, no se ha definido la propiedad 'appCode' que define la aplicacion");
    if (_props.getProperty("connection") == null)
    	throw new IOException(this.getClass().getName() + ": Error de configuracion, no se ha definido la propiedad 'connection' que define la conexion a base de datos a utilizar");
    if (_props.getProperty("table") == null)
    	throw new IOException(this.getClass().getName() + ": Error de configuracion, no se ha definido la propiedad 'table' que define la tabla en donde se guarda el contenido");
    if (_props.getProperty("oidColumn") == null)
    	throw new IOException(this.getClass().getName() + ": Error de configuracion, no se ha definido la propiedad 'oidColumn' que define la columna que guarda el oid del registro");
    if (_props.getProperty("blobColumn") == null)
    	throw new IOException(this.getClass().getName() + ": Error de configuracion, no se ha definido la propiedad 'blobColumn' que define la columna que guarda el blob con el contenido");

    InputStream is = null;
    try {
      // 1.- Connection properties
      Properties conxProps = BDConnectionHelpper.obtainConnectionProperties(_props.getProperty("appCode"),
                                                                _props.getProperty("connection"));
      // 2.- Base de datos
      DBManager dbMan = new DBManager(conxProps);
      // 3.- Obtain the input stream to the blob
      Map pk = new HashMap();
      // The key map has a single entry; for example, oidColumn=ID with request oid=42 gives
      // {ID=42}, and when no oid parameter was sent the value put is null.
      pk.put(_props.getProperty("oidColumn"),this.getResourceName());
      is = dbMan.getBLOBInputStream(_props.getProperty("table"),
                                    _props.getProperty("blobColumn"),
                                    pk);
    }catch (SQLException sqlEx) {
    	// SQL failures are rethrown as IOException carrying only the message text, so the
    	// interface's single checked exception covers both configuration and database errors.
    	throw new IOException("Error de base de datos al obtener un inputStream al BLOB:\n" + sqlEx.getMessage());
    }
    return is;  // return the stream
  }
  public void setRequestParams(Map params) {
    this._params = params;
  }
  public String getResourceName() {
    return (String)this._params.get(OID);
  }

}
