/*
 * Streams the text of one CLOB cell as a Reader. The constructor builds a SELECT of the LOB column
 * from the primary-key map, binds the key values and opens the Clob's character stream, so the row
 * must already exist when the object is built. The read, skip and ready calls forward to that
 * stream until close runs. close releases the stream, the Clob, the result set and the statement,
 * and also the connection when endConnection was true.
 */
package com.solmevo.r01f.sql;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

public class CLOBReader
  extends Reader {
  Connection _conx = null;
  /**
   * When true, close hands the connection to BDConnectionHelpper.closeConnection; when false the
   * caller keeps ownership of it.
   */
  boolean _endConnection = true;
  String _tableName = null;
  String _lobColumnName = null;
  /**
   * Maps column name to value: keys form the WHERE clause and values, which must be Strings
   * because of the cast, are bound as parameters.
   */
  Map _pk = null;
  PreparedStatement _stmtRead = null;
  ResultSet _rsRead = null;
  Clob _clob = null;
  private Reader _clobReader = null;
  
  CLOBReader(Connection conx,boolean endConnection,String tableName,String lobColumnName,Map pk) throws SQLException {
    _conx = conx;
    _endConnection = endConnection;
    _tableName = tableName;
    _lobColumnName = lobColumnName;
    _pk = pk;
    _clobReader = this.obtainCLOBReader();
  }
  /**
   * Last-resort cleanup if the caller never closed the reader; any failure is swallowed.
   */
  public void finalize() {
    try {
      this.close();
    } catch (Exception ioex) {
      // Do nothing
    }
  }
  /**
   * After close has nulled the inner stream this returns -1, so reads after close look like end of
   * stream instead of failing.
   */
  public int read() throws IOException { 
    int c = -1;
    if (_clobReader != null) {
      c = _clobReader.read();
    }
    return c;
  }
  public int read(char[] c,int off,int len) throws IOException {
    int readed = -1;
    if (_clobReader != null) {
      readed = _clobReader.read(c,off,len);
    }
    return readed;
  }
  public int read(char[] c) throws IOException {
    int readed = -1;
    if (_clobReader != null) {
      readed = _clobReader.read(c);
    }
    return readed;
  }
  /**
   * Returns -1 rather than a count once the reader is closed.
   */
  public long skip(long len) throws IOException {
    long skiped = -1;
    if (_clobReader != null) {
      skiped = _clobReader.skip(len);
    }
    return skiped;
  }
  public boolean ready() throws IOException {
    boolean ready = false;
    if (_clobReader != null) {
      ready = _clobReader.ready();
    }
    return ready;
  }
  /**
   * Each resource is set to null after release, so a second call finds nothing left to close.
   */
  public void close() throws IOException {
    if (_clobReader != null) {
      _clobReader.close();
      _clobReader = null;
    }
    // Resources are released in reverse order of acquisition: Clob, result set, statement, then
    // connection.
    try {
      if (_clob != null) {
        _clob.free();
        _clob = null;
      }
      if (_rsRead != null) {
        _rsRead.close();
        _rsRead = null;
      }
      if (_stmtRead != null) {
        _stmtRead.close();
        _stmtRead = null;
      }
      if (_endConnection) {
        if (_conx != null) {
          BDConnectionHelpper.closeConnection(_conx);
          _conx = null;
        }
      }
    } catch (SQLException sqlEx) {
      throw new IOException("Error al cerrar la conexion a BD: " + sqlEx.toString()); 
    }              
  }
  /**
   * 
   * @return Reader
   * @throws SQLException
   */
  Reader obtainCLOBReader() throws SQLException {
    String sql = LOBHelpper.composeSelectSQL(_tableName,_lobColumnName,_pk);
    
    _stmtRead = _conx.prepareStatement(sql);
    
    int i = 1;
    // For an unmodified map, keySet and values iterate in the same order, so parameter i matches
    // the i-th key placed in the WHERE clause by composeSelectSQL.
    for (Iterator it = _pk.values().iterator(); it.hasNext(); i++) {
      Object data = it.next();
      _stmtRead.setString(i,(String)data);
    }
    _stmtRead.executeQuery();
    _rsRead = _stmtRead.getResultSet();
    
    if (_rsRead.next()) {
      // Index 1 is the LOB column because the composed SELECT lists only that column; castClob may
      // wrap the value in a proxy.
      Clob clob = LOBHelpper.castClob(_rsRead.getClob(1));
      if (clob == null) {
        throw new SQLException("No se ha podido obtener un CLOB de la columna \'" + _lobColumnName + "\' de la tabla \'" + _tableName + "\'. " + 
                                "Probablemente antes hay que inicializar el CLOB con un EMPTY_CLOB()");
      }
      return clob.getCharacterStream();
    } else {
      throw new SQLException("No se ha encontrado la fila que contiene el CLOB. Es correcta la clave primaria suministrada?");
    }
  }
}
