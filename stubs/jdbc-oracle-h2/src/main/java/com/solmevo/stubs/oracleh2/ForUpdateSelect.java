/*
 * STAND-IN for the Oracle JDBC driver (see OracleH2Driver): a "SELECT col FROM table WHERE ... FOR UPDATE"
 * prepared statement. H2 runs it and locks the row; the key values bound to it are kept, so that the Blob or
 * Clob got from its ResultSet is a LOB locator of that row (LobLocator) instead of a read-only copy.
 */
package com.solmevo.stubs.oracleh2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

final class ForUpdateSelect
 implements InvocationHandler {

	private final Connection _conx;
	private final Object _target;			// the H2 statement or its result set
	private final String _table;
	private final String _where;			// "WHERE k1 = ? AND ..." or null
	private final List<Object> _keyValues;

	private ForUpdateSelect(final Connection conx,final Object target,final String table,final String where,final List<Object> keyValues) {
		_conx = conx;
		_target = target;
		_table = table;
		_where = where;
		_keyValues = keyValues;
	}
	static PreparedStatement create(final Connection conx,final PreparedStatement stmt,final String table,final String where) {
		return (PreparedStatement)Proxy.newProxyInstance(ForUpdateSelect.class.getClassLoader(),new Class<?>[] {PreparedStatement.class},
														 new ForUpdateSelect(conx,stmt,table,where,new ArrayList<>()));
	}

	@Override
	public Object invoke(final Object proxy,final Method method,final Object[] args) throws Throwable {
		String name = method.getName();
		if (_target instanceof PreparedStatement && name.startsWith("set") && args != null && args.length == 2 && args[0] instanceof Integer) {
			int index = (Integer)args[0];
			while (_keyValues.size() < index) _keyValues.add(null);
			_keyValues.set(index - 1,args[1]);
		} else if (_target instanceof ResultSet && (name.equals("getBlob") || name.equals("getClob"))) {
			String column = args[0] instanceof String ? (String)args[0]
													  : ((ResultSet)_target).getMetaData().getColumnName((Integer)args[0]);
			if (OracleH2Driver.invoke(_target,method,args) == null) return null;		// a NULL column has no locator
			return LobLocator.create(name.equals("getBlob"),_conx,_table,column,_where,new ArrayList<>(_keyValues));
		}
		Object result = OracleH2Driver.invoke(_target,method,args);
		if (result instanceof ResultSet && _target instanceof PreparedStatement) {
			return Proxy.newProxyInstance(ForUpdateSelect.class.getClassLoader(),new Class<?>[] {ResultSet.class},
										  new ForUpdateSelect(_conx,result,_table,_where,_keyValues));
		}
		return result;
	}
}
