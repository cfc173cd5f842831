package com.solmevo.r01f.sql;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

/**
 * Clase para escribir el contenido binario en una columna BLOB.
 * A esta clase se le suministra el nombre de la columna, el nombre de la tabla y la clave primaria de la fila.
 * El <i>blob</i> contenido en esa columna es escrito con un OutputStream estandar
 * de Java. En realidad llama a <code>Blob.setBinaryStream(0)</code>.
 */
public class BLOBOutputStream
	 extends OutputStream {
	// [[0] conex...
	Connection _conx = null;
	boolean    _endConnection = true;
				       
	// [[1] parametros...
	String              _tableName = null;
	String              _lobColumnName = null;
	Map<?,?>            _pk = null;

	// [[2] consultas...
	private PreparedStatement _stmtBlock = null;
	private ResultSet   _rsBlock = null;
	private Blob        _blob = null;
	                    
	// [[3] las clases realmente manejadas...
	private OutputStream _blobOutputStream = null;
	/**
	 * Bytes written so far; close trims the BLOB to this length. Example: a BLOB holding 10 bytes
	 * overwritten with 4 is trimmed to 4.
	 */
	private long       	 _blobSize = 0;
	/**
	 * Constructor para BLOBOutputStream
	 * @param conx				Conexión sql
	 * @param endConnection		True si se debe cerrar la conexion, falso en otro caso
	 * @param tableName			Nombre de la tabla 
	 * @param lobColumnName		Nombre de la columna de tipo lob (clob,blob o nclob)
	 * @param pk				Clave primaria de la fila
	 * @throws SQLException
	 */
	BLOBOutputStream(final Connection   conx,final boolean endConnection,
			         final String       tableName,final String lobColumnName,
			         final Map<?,?>     pk) 
	   throws SQLException {
		_conx = conx;
		_endConnection = endConnection;
		
		_tableName = tableName;
		_lobColumnName = lobColumnName;
		_pk = pk;
		
		_blobOutputStream = _obtainBLOBOutputStream();		
	}
	/**
	 * Se intenta cerrar la conexion del BLOBOutputStream al GC
	 */
	@Override
	public void finalize() {
		try {
			this.close();
		} catch (Exception ex) {
			//No se puede tratar finalize()
		}
	}	
	/**
	 * Escribe un byte en el <code>OutputStream</code>
	 * @param b
	 * @throws IOException
	 */
	@Override
	public void write(int b) 
	   throws IOException {
		if (_blobOutputStream == null) throw new IOException("No se puede escribir ya que el blob o el outputStream son nulos");
		
		_blobOutputStream.write(b);
		_blobSize++;
	}
	/**
	 * Escribe un byte array en el <code>OutputStream</code>
	 * @param b
	 * @param off
	 * @param len
	 * @throws IOException
	 */
	@Override
	public void write(byte[] b,int off,int len) 
	   throws IOException {
		if (_blobOutputStream == null) throw new IOException("No se puede escribir ya que el blob o el outputStream son nulos");
		
		_blobOutputStream.write(b,off,len);
		// Adds len rather than b.length, so only the slice actually written is counted.
		_blobSize += len;
	}
	/**
	 * Escribe un byte array en el <code>OutputStream</code>
	 * @param b
	 * @throws IOException
	 */
	@Override
	public void write(byte[] b) 
	   throws IOException {
		if (_blobOutputStream == null) throw new IOException("No se puede escribir ya que el blob o el outputStream son nulos");
		
		_blobOutputStream.write(b);
		_blobSize += b.length;
	}
	/**
	 * Refresca el <code>OuputStream</code> escrito
	 * @throws IOException
	 */
	@Override
	public void flush() 
	   throws IOException {
		if (_blobOutputStream == null) throw new IOException("No se puede escribir ya que el blob o el outputStream son nulos");
		
		_blobOutputStream.flush();
	}
	/**
	 * Cierra el <code>OutputStream</code>
	 * @throws IOException
	 */
	@Override
	public void close() 
	   throws IOException {
		// close may run only once. A second call, including the one from finalize, finds the
		// stream null and throws.
		if (_blobOutputStream == null) throw new IOException("No se puede escribir ya que el blob o el outputStream son nulos");
		
		//------------ Close output stream & truncate blob
		try {
			_blobOutputStream.flush();
			_blobOutputStream.close();
			_blobOutputStream = null;
			// The trim must run before the result set is closed, because it reads the BLOB locator
			// from that result set.
			_truncateBLOB();
		} catch (SQLException sqlEx) {
			throw new IOException("Error SQL al cerrar el BLOB: No se ha podido comprimir...\n" + sqlEx.toString());
		} finally {
			//------------ Close & free blob; commit before closing the connection
			try {
				// This cleanup, including the commit below, runs even when the trim failed.
				if (_blob != null) {
					_blob.free();
					_blob = null;
				}
				//------------ Close the select result set
				if (_stmtBlock != null) {
					_stmtBlock.close();
					_stmtBlock = null;
					
					if (_rsBlock != null) {
						_rsBlock.close();
						_rsBlock = null;
					}
				}
				//------------ Close the connection
				if (_endConnection && _conx != null) {
					// Commit happens only when this class owns the connection. Otherwise the
					// caller must commit to keep the data and release the row lock.
					_conx.commit();
					BDConnectionHelpper.closeConnection(_conx);
					_conx = null;
				}
			} catch (SQLException sqlEx) {
				throw new IOException("Error SQL cerrar el BLOB: No se ha cerrar algun recurso...\n" + sqlEx.toString());
			}
		}
	}
	/**
	 * Obtiene el <code>OuputStream</code> del <code>BLOB</code> en base al campo, la tabla y la clave primaria,
	 * bloqueando la fila con un select for update.
	 * 
	 * @return	OuputStream del <code>BLOB</code>
	 * @throws SQLException
	 */
	OutputStream _obtainBLOBOutputStream() 
	   throws SQLException {
		//------------ write transaction ...
		_conx.setAutoCommit(false);
		
		//------------ Obtain a pseudo-lock
		String sqlBlock = LOBHelpper.composeSelectForUpdateSQL(_tableName,_lobColumnName,_pk);
		// With auto-commit off, the row selected for update stays locked until the transaction
		// ends.
		_stmtBlock = _conx.prepareStatement(sqlBlock);
		int index = 1;
		for (Iterator<?> it = _pk.values().iterator(); it.hasNext();) {
			_stmtBlock.setString(index,(String)it.next());
			index++;
		}
		_stmtBlock.execute();
		_rsBlock =_stmtBlock.getResultSet();
		
		if (_rsBlock.next()) {
			//------------ Obtain the BLOB
			_blob = LOBHelpper.castBlob(_rsBlock.getBlob(_lobColumnName));		
			if (_blob == null) throw new SQLException(new StringBuilder("No se ha podido obtener un BLOB de la columna '").append(_lobColumnName).append("' de la tabla '").append(_tableName).append("'. ")
															  	.append("Probablemente antes hay que inicializar el BLOB con un EMPTY_BLOB()")
															  .toString());
			return _blob.setBinaryStream(0);
		} else {
			throw new SQLException("No se ha encontrado la fila que contiene el CLOB. Es correcta la clave primaria suministrada?");	
		}
	}	
	/**
	 * Trunca el <code>BLOB</code> al tamaño escrito
	 * @throws SQLException
	 */
	void _truncateBLOB() 
	   throws SQLException {		
		// DBMS_LOB.TRIM is Oracle PL/SQL, so closing this stream requires an Oracle database.
		PreparedStatement stmtTrim = null;
		
		//------------ Truncate blob
		try {
			// Realiza un trim del BLOB por si ha menguado el tamaño...
			stmtTrim = _conx.prepareCall(new StringBuilder("BEGIN DBMS_LOB.TRIM(?,").append(_blobSize).append("); END;")
								.toString());
			stmtTrim.setBlob(1,_rsBlock.getBlob(_lobColumnName));
			stmtTrim.execute();
		} finally {		
			if (stmtTrim != null) stmtTrim.close();
			stmtTrim = null;
		}
	}
}
