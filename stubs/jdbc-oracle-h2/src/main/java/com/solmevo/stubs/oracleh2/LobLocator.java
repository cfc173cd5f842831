/*
 * STAND-IN for the Oracle JDBC driver (see OracleH2Driver): the LOB locator (oracle BLOB / CLOB) of a row
 * selected FOR UPDATE. setBinaryStream(pos) / setCharacterStream(pos) give a stream whose bytes or chars
 * overwrite the LOB of that row from pos on (0 and 1 both mean the start), written when the stream is
 * closed; what lay beyond stays until DBMS_LOB.TRIM cuts it (trim). The row is found again through the
 * table and the WHERE clause of the select, with the key values that were bound to it.
 */
package com.solmevo.stubs.oracleh2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Arrays;
import java.util.List;

final class LobLocator
 implements InvocationHandler {

	private final boolean _binary;			// BLOB (byte[]) or CLOB (char[])
	private final Connection _conx;
	private final String _selectSQL;
	private final String _updateSQL;
	private final List<Object> _keyValues;

	private LobLocator(final boolean binary,final Connection conx,final String table,final String column,final String where,final List<Object> keyValues) {
		_binary = binary;
		_conx = conx;
		String whereClause = where != null ? " " + where : "";
		_selectSQL = "SELECT " + column + " FROM " + table + whereClause;
		_updateSQL = "UPDATE " + table + " SET " + column + " = ?" + whereClause;
		_keyValues = keyValues;
	}
	static Object create(final boolean binary,final Connection conx,final String table,final String column,final String where,final List<Object> keyValues) {
		return Proxy.newProxyInstance(LobLocator.class.getClassLoader(),new Class<?>[] {binary ? Blob.class : Clob.class},
									  new LobLocator(binary,conx,table,column,where,keyValues));
	}

	@Override
	public Object invoke(final Object proxy,final Method method,final Object[] args) throws Throwable {
		switch (method.getName()) {
			case "setBinaryStream":
				if (!_binary) break;
				return new ByteArrayOutputStream() {
					@Override
					public void close() throws IOException {
						_write((Long)args[0],toByteArray());
					}
				};
			case "setCharacterStream":
				if (_binary) break;
				return new StringWriter() {
					@Override
					public void close() throws IOException {
						_write((Long)args[0],toString().toCharArray());
					}
				};
			case "free":
				return null;
			case "toString":
				return "LOB locator: " + _selectSQL + " " + _keyValues;
			case "hashCode":
				return System.identityHashCode(proxy);
			case "equals":
				return proxy == args[0];
			default:
		}
		throw new SQLFeatureNotSupportedException("LOB locator: " + method.getName());
	}
	/**
	 * DBMS_LOB.TRIM: cuts the LOB of the row to length bytes or chars.
	 */
	void trim(final long length) throws SQLException {
		Object lob = _read();
		int newLength = (int)Math.min(length,Array.getLength(lob));
		_update(_binary ? Arrays.copyOf((byte[])lob,newLength) : Arrays.copyOf((char[])lob,newLength));
	}
	private void _write(final long pos,final Object data) throws IOException {
		try {
			Object lob = _read();
			int lobLength = Array.getLength(lob);
			int dataLength = Array.getLength(data);
			int start = (int)Math.min(Math.max(pos,1) - 1,lobLength);
			int newLength = Math.max(lobLength,start + dataLength);
			Object newLob = _binary ? Arrays.copyOf((byte[])lob,newLength) : Arrays.copyOf((char[])lob,newLength);
			System.arraycopy(data,0,newLob,start,dataLength);
			_update(newLob);
		} catch (SQLException sqlEx) {
			throw new IOException("LOB locator: the LOB could not be written: " + sqlEx,sqlEx);
		}
	}
	private Object _read() throws SQLException {
		try (PreparedStatement stmt = _prepare(_selectSQL,0); ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) throw new SQLException("LOB locator: the row is gone: " + _selectSQL + " " + _keyValues);
			if (_binary) {
				byte[] bytes = rs.getBytes(1);
				return bytes != null ? bytes : new byte[0];
			}
			String chars = rs.getString(1);
			return chars != null ? chars.toCharArray() : new char[0];
		}
	}
	private void _update(final Object lob) throws SQLException {
		try (PreparedStatement stmt = _prepare(_updateSQL,1)) {
			if (_binary) stmt.setBytes(1,(byte[])lob);
			else stmt.setString(1,new String((char[])lob));
			stmt.executeUpdate();
		}
	}
	private PreparedStatement _prepare(final String sql,final int firstKeyIndex) throws SQLException {
		PreparedStatement stmt = _conx.prepareStatement(sql);
		for (int i = 0; i < _keyValues.size(); i++) stmt.setObject(firstKeyIndex + i + 1,_keyValues.get(i));
		return stmt;
	}
}
