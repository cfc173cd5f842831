/*
 * STAND-IN for the Oracle JDBC driver, which can't be had here. URLs "jdbc:oracle-h2:<h2 url>" open an H2
 * database ("jdbc:h2:<h2 url>") and every statement goes to H2 as is, but for the two Oracle behaviours the
 * r01f sql package relies on:
 *   - prepareStatement("SELECT col FROM table WHERE ... FOR UPDATE"): the Blob / Clob got from its ResultSet
 *     is a writable LOB locator (see LobLocator);
 *   - prepareCall("BEGIN DBMS_LOB.TRIM(?,n); END;") with such a locator bound: the LOB is cut to n.
 */
package com.solmevo.stubs.oracleh2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleH2Driver
  implements Driver {

	static final String URL_PREFIX = "jdbc:oracle-h2:";
	private static final Pattern FOR_UPDATE = Pattern.compile("\\s*SELECT\\s+.+?\\s+FROM\\s+(\\S+)\\s*(WHERE\\s+.*?)?\\s*FOR\\s+UPDATE\\s*",
															  Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern LOB_TRIM = Pattern.compile("\\s*BEGIN\\s+DBMS_LOB\\.TRIM\\s*\\(\\s*\\?\\s*,\\s*(\\d+)\\s*\\)\\s*;\\s*END\\s*;\\s*",
															Pattern.CASE_INSENSITIVE);
	private final Driver _h2 = new org.h2.Driver();

	static {
		try {
			DriverManager.registerDriver(new OracleH2Driver());
		} catch (SQLException sqlEx) {
			throw new ExceptionInInitializerError(sqlEx);
		}
	}

	@Override
	public Connection connect(final String url,final Properties info) throws SQLException {
		if (!acceptsURL(url)) return null;
		Connection conx = _h2.connect("jdbc:h2:" + url.substring(URL_PREFIX.length()),info);
		return (Connection)Proxy.newProxyInstance(OracleH2Driver.class.getClassLoader(),new Class<?>[] {Connection.class},
												  (proxy,method,args) -> _connectionCall(conx,method,args));
	}
	private static Object _connectionCall(final Connection conx,final Method method,final Object[] args) throws Throwable {
		if (args != null && args.length == 1 && args[0] instanceof String) {
			if (method.getName().equals("prepareStatement")) {
				Matcher m = FOR_UPDATE.matcher((String)args[0]);
				if (m.matches()) return ForUpdateSelect.create(conx,conx.prepareStatement((String)args[0]),m.group(1),m.group(2));
			} else if (method.getName().equals("prepareCall")) {
				Matcher m = LOB_TRIM.matcher((String)args[0]);
				if (m.matches()) return _lobTrimCall(Long.parseLong(m.group(1)));
			}
		}
		return invoke(conx,method,args);
	}
	/**
	 * The call of DBMS_LOB.TRIM: its only parameter is the locator, and execute cuts the LOB.
	 */
	private static CallableStatement _lobTrimCall(final long length) {
		Object[] lob = new Object[1];
		InvocationHandler handler = (proxy,method,args) -> {
			switch (method.getName()) {
				case "setBlob": case "setClob":
					lob[0] = args[1];
					return null;
				case "execute":
					if (lob[0] == null || !Proxy.isProxyClass(lob[0].getClass()) || !(Proxy.getInvocationHandler(lob[0]) instanceof LobLocator))
						throw new SQLException("DBMS_LOB.TRIM: the parameter is not a LOB locator of a SELECT ... FOR UPDATE row");
					((LobLocator)Proxy.getInvocationHandler(lob[0])).trim(length);
					return false;
				case "close":
					return null;
				default:
					throw new SQLFeatureNotSupportedException("DBMS_LOB.TRIM call: " + method.getName());
			}
		};
		return (CallableStatement)Proxy.newProxyInstance(OracleH2Driver.class.getClassLoader(),new Class<?>[] {CallableStatement.class},handler);
	}
	/**
	 * Calls the method on the H2 object, throwing what the method threw.
	 */
	static Object invoke(final Object target,final Method method,final Object[] args) throws Throwable {
		try {
			return method.invoke(target,args);
		} catch (InvocationTargetException invTgtEx) {
			throw invTgtEx.getTargetException();
		}
	}

	@Override
	public boolean acceptsURL(final String url) {
		return url != null && url.startsWith(URL_PREFIX);
	}
	@Override
	public DriverPropertyInfo[] getPropertyInfo(final String url,final Properties info) {
		return new DriverPropertyInfo[0];
	}
	@Override
	public int getMajorVersion() {
		return 1;
	}
	@Override
	public int getMinorVersion() {
		return 0;
	}
	@Override
	public boolean jdbcCompliant() {
		return false;
	}
	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
