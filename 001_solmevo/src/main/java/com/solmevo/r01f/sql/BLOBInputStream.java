package com.solmevo.r01f.sql;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

/**
 * Clase para leer el contenido binario de una columna BLOB.
 * A esta clase se le suministra el nombre de la columna, el nombre de la tabla y la clave primaria de la fila.
 * El <i>blob</i> contenido en esa columna es leido con un InputStream estandar
 * de Java. En realidad llama a <code>Blob.getBinaryStream()</code>.
 */
public class BLOBInputStream
	 extends InputStream {
	// [[0] conex...
	Connection _conx = null;
	/**
	 * When false, the caller keeps ownership of the connection and close leaves it open.
	 */
	boolean    _endConnection = true;
				       
	// [[1] parametros...
	String          _tableName = null;
	String          _lobColumnName = null;
	Map<?,?>		_pk = null;
				            
	// [[2] consultas...
	PreparedStatement _stmtRead = null;
	ResultSet         _rsRead = null;
	Blob              _blob = null;
	                          
	// [[3] las clases realmente manejadas...
	private InputStream _blobInputStream = null;

	/**
	 * Constructor <code>BLOBInputStream</code>.
	 * 
	 * @param conx				Conexión sql
	 * @param endConnection		True si se debe cerrar la conexion, falso en otro caso
	 * @param tableName			Nombre de la tabla 
	 * @param lobColumnName		Nombre de la columna de tipo lob (clob,blob o nclob)
	 * @param pk				Clave primaria de la fila
	 * @throws SQLException
	 */
	BLOBInputStream(final Connection   conx,final boolean endConnection,
			        final String       tableName,final String lobColumnName,
			        final Map<?,?>     pk) 
	   throws SQLException {
		_conx = conx;
		_endConnection = endConnection;
		
		_tableName = tableName;
		_lobColumnName = lobColumnName;
		_pk = pk;
		
		// The query runs in the constructor, so the row must exist and its BLOB must be non-null
		// when the stream is created.
		_blobInputStream = _obtainBLOBInputStream();
	}
	/**
	 * Se intenta cerrar la conexion del InputStream al GC
	 */
	@Override
	public void finalize() {
		try {
			// Close errors cannot be reported from finalize, so they are swallowed.
			this.close();
		} catch (Exception ex) {
			//No se puede tratar finalize()
		}
	}	
	@Override
	public int read() 
	   throws IOException {
		// After close, every read returns -1, skip returns -1 and available returns 0.
		int b = -1;
		if (_blobInputStream != null) b = _blobInputStream.read();
		return b;
	}
	@Override
	public int read(byte[] b,int off,int len) 
	   throws IOException {
		int readed = -1;
		if (_blobInputStream != null) readed = _blobInputStream.read(b,off,len);
		return readed;
	}
	@Override
	public int read(byte[] b) 
	   throws IOException {
		int readed = -1;
		if (_blobInputStream != null) readed = _blobInputStream.read(b);
		return readed;
	}
	@Override
	public long skip(long len) 
	   throws IOException {
		long skiped = -1;
		if (_blobInputStream != null) skiped = _blobInputStream.skip(len);
		return skiped;
	}
	@Override
	public int available() 
	   throws IOException {
		int available = 0;
		if (_blobInputStream != null) available = _blobInputStream.available();
		return available;
	}
	@Override
	public void close() 
	   throws IOException {
		//------------ Close input stream
		if (_blobInputStream != null) {
			// Resources are released in reverse order of acquisition: stream, blob, result set,
			// statement, then the connection if owned. Each field is nulled, so a second close
			// does nothing.
			_blobInputStream.close();
			_blobInputStream = null;
		}
		
		try {
			//------------ Free blob
			if (_blob != null) {
				_blob.free();
				_blob = null;
			}
			//------------ Close the select result set
			if (_rsRead != null) {
				_rsRead.close();
				_rsRead = null;
			}
			//------------ Close the prepared statement
			if (_stmtRead != null) {
				_stmtRead.close();
				_stmtRead = null;			
			}
			//------------ Close the connection
			if (_endConnection && _conx != null) {
				BDConnectionHelpper.closeConnection(_conx);
				_conx = null;
			}
		} catch (SQLException sqlEx) {
			throw new IOException(new StringBuilder("Error al cerrar la conexion a BD: ").append(sqlEx.toString()).toString());
		}
	}
	/**
	 * Obtiene el <code>InputStream</code> del <code>BLOB</code> en base al campo y la tabla a la que pertenece.
	 * 
	 * @return	InputStream del <code>BLOB</code>
	 * @throws SQLException
	 */
	InputStream _obtainBLOBInputStream() 
	   throws SQLException {
		//------------ Prepare the select statement
		String sql = LOBHelpper.composeSelectSQL(_tableName,_lobColumnName,_pk);
		
		_stmtRead = _conx.prepareStatement(sql);
		// Placeholders are bound in the map's iteration order, so the generated SQL must list the
		// key columns in that same order. Each key value must be a String or the cast fails.
		int index = 1;
		for (Iterator<?> it = _pk.values().iterator(); it.hasNext();) {
			_stmtRead.setString(index,(String)it.next());
			index++;
		}
		//------------ Execute
		_stmtRead.executeQuery();
		_rsRead = _stmtRead.getResultSet();

		// Only the first matching row is read.
		if (_rsRead.next()) {
			//------------ Obtain the BLOB
			_blob = LOBHelpper.castBlob(_rsRead.getBlob(_lobColumnName));		
			if (_blob == null) throw new SQLException(new StringBuilder("No se ha podido obtener un BLOB de la columna '").append(_lobColumnName).append("' de la tabla '").append(_tableName).append("'. ")
															  	.append("Probablemente antes hay que inicializar el BLOB con un EMPTY_BLOB()")
															  .toString());
			return _blob.getBinaryStream();
		} else {
			throw new SQLException("No se ha encontrado la fila que contiene el CLOB. Es correcta la clave primaria suministrada?");	
		}
	}
}
