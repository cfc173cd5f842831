/*
 * Overwrites one CLOB cell through a Writer. The constructor turns off auto-commit, locks the row
 * with a SELECT ... FOR UPDATE built from the primary-key map, and opens a character stream on the
 * locked Clob. Each write forwards to that stream and adds the number of characters passed to
 * _clobSize. close must be called to finish: it flushes and closes the stream, trims the stored
 * CLOB to _clobSize characters so older, longer content cannot survive past the new text, frees
 * the Clob, statement and result set, and commits and closes the connection only when
 * endConnection was true.
 */
package com.solmevo.r01f.sql;

import java.io.IOException;
import java.io.Writer;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;

public final class CLOBWriter
  extends Writer {
  Connection _conx = null;
  boolean _endConnection = true;
  String _tableName = null;
  String _lobColumnName = null;
  Map _pk = null;
  private Statement _stmtBlock = null;
  private ResultSet _rsBlock = null;
  private Clob _clob = null;
  private Writer _clobWriter = null;
  /**
   * Characters written so far, later used as the trim length; for example write("abc") followed by
   * write('d') gives 4.
   */
  private long _clobSize = 0;
  
  CLOBWriter(Connection conx,boolean endConnection,String tableName,String lobColumnName,Map pk) throws SQLException {
    _conx = conx;
    _endConnection = endConnection;
    _tableName = tableName;
    _lobColumnName = lobColumnName;
    _pk = pk;
    _clobWriter = this._obtainCLOBWriter();
  }
  public void finalize() {
    try {
      this.close();
    } catch (Exception ioex) {
      // Do nothing
    }
  }
  /**
   * Unlike CLOBReader, writing after close throws an IOException instead of being silently
   * ignored.
   */
  public void write(int c) throws IOException {
    if (_clobWriter != null) {
      _clobWriter.write(c);
      _clobSize++;
    } else {
      throw new IOException("No se puede escribir ya que el clob o el writer son nulos");
    }
  }
  public void write(char[] c,int off,int len) throws IOException {
    if (_clobWriter != null) {
      _clobWriter.write(c,off,len);
      _clobSize += len;
    } else {
      throw new IOException("No se puede escribir ya que el clob o el writer son nulos");
    }
  }
  public void write(char[] c) throws IOException {
    if (_clobWriter != null) {
      _clobWriter.write(c);
      _clobSize += c.length;
    } else {
      throw new IOException("No se puede escribir ya que el clob o el writer son nulos");
    }
  }
  public void write(String str,int off,int len) throws IOException {
    if (_clobWriter != null) {
      _clobWriter.write(str,off,len);
      _clobSize += len;
    } else {
      throw new IOException("No se puede escribir ya que el clob o el writer son nulos");
    }
  }
  public void write(String str) throws IOException {        
    if (_clobWriter != null) {
      _clobWriter.write(str);
      _clobSize += str.length();
    } else {
      throw new IOException("No se puede escribir ya que el clob o el writer son nulos");
    }
  }
  public void flush() throws IOException {
    if (_clobWriter != null) {
      _clobWriter.flush();
    } else {
      throw new IOException("No se puede escribir ya que el clob o el writer son nulos");
    }              
  }
  /**
   * A second close throws, because the first one sets _clobWriter to null.
   */
  public void close() throws IOException {
    if (_clobWriter != null) {
      try {
        _clobWriter.flush();
        _clobWriter.close();
        _clobWriter = null;
        // Trimming comes after the stream is closed so the flushed text is already in the LOB; if
        // it fails, the finally block still releases every resource.
        this._truncateCLOB();
      } catch (SQLException sqlEx) {
        throw new IOException("Error SQL al cerrar el CLOB: No se ha podido comprimir...\n" + 
                              sqlEx.toString());
      } finally {
          try {
            if (_clob != null) {
              _clob.free();
              _clob = null;
            }
            if (_stmtBlock != null) {
              _stmtBlock.close();
              _stmtBlock = null;
              // The result set is closed only while its statement is still open.
              if (_rsBlock != null) {
                _rsBlock.close();
                _rsBlock = null;
              }
            }
            if (_endConnection) {
              if (_conx != null) {
                // With endConnection false nothing here commits, so the row lock from FOR UPDATE
                // and the new content stay pending until the caller commits or rolls back.
                _conx.commit();
                BDConnectionHelpper.closeConnection(_conx);
                _conx = null;
              }
            }
          } catch (SQLException sqlEx) {
            throw new IOException("Error SQL cerrar el CLOB: No se ha cerrar algun recurso...\n" + 
                                  sqlEx.toString());
        }
      }
    } else {
      throw new IOException("No se puede cerrar ya que el clob o el writer son nulos");
    }    
  }  
  private Writer _obtainCLOBWriter() throws SQLException {
    // Auto-commit must be off so the FOR UPDATE row lock holds until the final commit.
    _conx.setAutoCommit(false);
    
    String sqlBlock = LOBHelpper.composeSelectForUpdateSQL(_tableName,_lobColumnName,_pk);
    
    PreparedStatement stmtBlock = _conx.prepareStatement(sqlBlock);
    _stmtBlock = stmtBlock;
    int i = 1;
    for (Iterator it = _pk.values().iterator(); it.hasNext(); i++) {
      Object data = it.next();
      stmtBlock.setString(i,(String)data);
    }
    stmtBlock.execute();
    _rsBlock = _stmtBlock.getResultSet();
    if (_rsBlock.next()) {
      // A null here means the column holds SQL NULL rather than an initialised empty CLOB.
      _clob = LOBHelpper.castClob(_rsBlock.getClob(_lobColumnName));
      if (_clob == null) {
        throw new SQLException("No se ha podido obtener un CLOB de la columna \'" + _lobColumnName + "\' de la tabla \'" + _tableName + "\'. " +  
                                              "Probablemente antes hay que inicializar el CLOB con un EMPTY_CLOB()");
      }
    } else {
      throw new SQLException("No se ha encontrado la fila que contiene el CLOB. Es correcta la clave primaria suministrada?");
    }
    return _clob.setCharacterStream(0);    
  }
  void _truncateCLOB() throws SQLException {
    PreparedStatement stmtTrim = null;
    try {
      // _clobSize is concatenated into the PL/SQL text. DBMS_LOB.TRIM cuts the LOB to that many
      // characters, so writing 4 characters over a 10-character value leaves only the new 4.
      stmtTrim = _conx.prepareCall("BEGIN DBMS_LOB.TRIM(?," + _clobSize + "); END;");
      // The LOB is read again from the locked row instead of reusing the _clob field.
      stmtTrim.setClob(1,_rsBlock.getClob(_lobColumnName));
      stmtTrim.execute();
    } finally {      
        if (stmtTrim != null) {
          stmtTrim.close();
      }
      stmtTrim = null;
    }
  }
}
