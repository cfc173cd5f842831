package com.solmevo.r01f.sql;

import com.solmevo.r01f.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Acceso a una base de datos definida en la seccion <code>connections</code> de las propiedades
 * de la aplicacion (ver {@link BDConnectionHelpper}): consultas y lectura / escritura de columnas CLOB y BLOB.
 * Cada operacion abre su propia conexion; los readers, writers y streams de LOBs la cierran al cerrarse.
 * La fila del LOB se indica con un mapa columna de la clave primaria -> valor (String).
 */
public class DBManager {
	/**
	 * Propiedades de la conexion (url, user, password)
	 */
	private Properties _conxProps = null;

	/**
	 * Constructor a partir de una conexion definida en las propiedades de la aplicacion
	 * @param appCode codigo de la aplicacion
	 * @param conxName nombre de la conexion
	 * @throws SQLException si la conexion no esta definida
	 */
	public DBManager(final String appCode,final String conxName) throws SQLException {
		this(BDConnectionHelpper.obtainConnectionProperties(appCode,conxName));
	}
	/**
	 * Constructor a partir de las propiedades de la conexion
	 * @param conxProps propiedades de la conexion (ver {@link BDConnectionHelpper#obtainConnectionProperties(String, String)})
	 */
	public DBManager(final Properties conxProps) {
		_conxProps = conxProps;
	}
	//------------------------------------------------------------------------------------------------------
	//  CONSULTAS
	//------------------------------------------------------------------------------------------------------
	/**
	 * Ejecuta una consulta
	 * @param sql la consulta, con ? en lugar de los valores
	 * @param values los valores de los ? en orden (null si no hay)
	 * @return una lista con un Map por fila: nombre de la columna en mayusculas -> valor como String
	 * @throws SQLException
	 */
	public List executeQuery(final String sql,final List values) throws SQLException {
		Connection conx = BDConnectionHelpper.openConnection(_conxProps);
		try (PreparedStatement stmt = conx.prepareStatement(sql)) {
			if (values != null) {
				for (int i = 0; i < values.size(); i++) stmt.setObject(i + 1,values.get(i));
			}
			ResultSet rs = stmt.executeQuery();
			ResultSetMetaData rsMetaData = rs.getMetaData();
			List rows = new ArrayList();
			while (rs.next()) {
				Map row = new HashMap();
				for (int i = 1; i <= rsMetaData.getColumnCount(); i++) row.put(rsMetaData.getColumnLabel(i).toUpperCase(),rs.getString(i));
				rows.add(row);
			}
			return rows;
		} finally {
			BDConnectionHelpper.closeConnection(conx);
		}
	}
	//------------------------------------------------------------------------------------------------------
	//  CLOB
	//------------------------------------------------------------------------------------------------------
	/**
	 * Obtiene un Writer que sobreescribe el CLOB de una fila (bloqueada hasta que se cierra el Writer)
	 * @param tableName tabla
	 * @param lobColumnName columna CLOB
	 * @param pk clave primaria de la fila
	 * @return el Writer
	 * @throws SQLException si no se encuentra la fila o el CLOB
	 */
	public Writer getCLOBWriter(final String tableName,final String lobColumnName,final Map pk) throws SQLException {
		Connection conx = BDConnectionHelpper.openConnection(_conxProps);
		try {
			return new CLOBWriter(conx,true,tableName,lobColumnName,pk);
		} catch (SQLException sqlEx) {
			BDConnectionHelpper.closeConnection(conx);
			throw sqlEx;
		}
	}
	/**
	 * Obtiene un Reader del CLOB de una fila
	 * @param tableName tabla
	 * @param lobColumnName columna CLOB
	 * @param pk clave primaria de la fila
	 * @return el Reader
	 * @throws SQLException si no se encuentra la fila o el CLOB
	 */
	public Reader getCLOBReader(final String tableName,final String lobColumnName,final Map pk) throws SQLException {
		Connection conx = BDConnectionHelpper.openConnection(_conxProps);
		try {
			return new CLOBReader(conx,true,tableName,lobColumnName,pk);
		} catch (SQLException sqlEx) {
			BDConnectionHelpper.closeConnection(conx);
			throw sqlEx;
		}
	}
	/**
	 * Sustituye el contenido del CLOB de una fila
	 * @param tableName tabla
	 * @param lobColumnName columna CLOB
	 * @param pk clave primaria de la fila
	 * @param value el nuevo contenido
	 * @throws SQLException
	 */
	public void updateCLOB(final String tableName,final String lobColumnName,final Map pk,final String value) throws SQLException {
		Writer clobWriter = getCLOBWriter(tableName,lobColumnName,pk);
		try {
			try {
				clobWriter.write(value);
			} finally {
				clobWriter.close();
			}
		} catch (IOException ioEx) {
			throw new SQLException("Error al escribir el CLOB: " + ioEx.getMessage(),ioEx);
		}
	}
	/**
	 * Carga el contenido del CLOB de una fila
	 * @param tableName tabla
	 * @param lobColumnName columna CLOB
	 * @param pk clave primaria de la fila
	 * @return el contenido del CLOB
	 * @throws SQLException
	 */
	public String loadCLOB(final String tableName,final String lobColumnName,final Map pk) throws SQLException {
		Reader clobReader = getCLOBReader(tableName,lobColumnName,pk);
		try {
			try {
				return StringUtils.loadFromReader(clobReader);
			} finally {
				clobReader.close();
			}
		} catch (IOException ioEx) {
			throw new SQLException("Error al leer el CLOB: " + ioEx.getMessage(),ioEx);
		}
	}
	//------------------------------------------------------------------------------------------------------
	//  BLOB
	//------------------------------------------------------------------------------------------------------
	/**
	 * Obtiene un OutputStream que sobreescribe el BLOB de una fila (bloqueada hasta que se cierra el stream)
	 * @param tableName tabla
	 * @param lobColumnName columna BLOB
	 * @param pk clave primaria de la fila
	 * @return el OutputStream
	 * @throws SQLException si no se encuentra la fila o el BLOB
	 */
	public OutputStream getBLOBOutputStream(final String tableName,final String lobColumnName,final Map pk) throws SQLException {
		Connection conx = BDConnectionHelpper.openConnection(_conxProps);
		try {
			return new BLOBOutputStream(conx,true,tableName,lobColumnName,pk);
		} catch (SQLException sqlEx) {
			BDConnectionHelpper.closeConnection(conx);
			throw sqlEx;
		}
	}
	/**
	 * Obtiene un InputStream del BLOB de una fila
	 * @param tableName tabla
	 * @param lobColumnName columna BLOB
	 * @param pk clave primaria de la fila
	 * @return el InputStream
	 * @throws SQLException si no se encuentra la fila o el BLOB
	 */
	public InputStream getBLOBInputStream(final String tableName,final String lobColumnName,final Map pk) throws SQLException {
		Connection conx = BDConnectionHelpper.openConnection(_conxProps);
		try {
			return new BLOBInputStream(conx,true,tableName,lobColumnName,pk);
		} catch (SQLException sqlEx) {
			BDConnectionHelpper.closeConnection(conx);
			throw sqlEx;
		}
	}
}
