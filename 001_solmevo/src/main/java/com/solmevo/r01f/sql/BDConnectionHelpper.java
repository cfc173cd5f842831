package com.solmevo.r01f.sql;

import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Obtiene y cierra las conexiones a base de datos.
 * Las conexiones se definen por nombre en la seccion <code>connections</code> del fichero de
 * propiedades de la aplicacion:
 * <pre>
 * 	&lt;connections&gt;
 * 		&lt;connection id="CONEXION"&gt;
 * 			&lt;url&gt;jdbc:...&lt;/url&gt;
 * 			&lt;user&gt;...&lt;/user&gt;
 * 			&lt;password&gt;...&lt;/password&gt;
 * 		&lt;/connection&gt;
 * 	&lt;/connections&gt;
 * </pre>
 * El driver JDBC de la url se registra solo (META-INF/services/java.sql.Driver).
 */
public class BDConnectionHelpper {
	/**
	 * Obtiene las propiedades de una conexion (url, user, password)
	 * @param appCode codigo de la aplicacion en cuyo fichero de propiedades esta definida la conexion
	 * @param conxName nombre de la conexion
	 * @return las propiedades de la conexion
	 * @throws SQLException si la conexion no esta definida
	 */
	public static Properties obtainConnectionProperties(final String appCode,final String conxName) throws SQLException {
		Properties conxProps = XMLProperties.getProperties(appCode,"connections/connection[@id='" + conxName + "']");
		if (conxProps == null || conxProps.getProperty("url") == null) throw new SQLException("No se ha definido la conexion '" + conxName + "' (connections/connection[@id='" + conxName + "']/url) en las propiedades de " + appCode);
		return conxProps;
	}
	/**
	 * Abre una conexion a partir de sus propiedades (url, user, password)
	 * @param conxProps propiedades de la conexion
	 * @return la conexion
	 * @throws SQLException
	 */
	public static Connection openConnection(final Properties conxProps) throws SQLException {
		return DriverManager.getConnection(conxProps.getProperty("url"),conxProps.getProperty("user"),conxProps.getProperty("password"));
	}
	/**
	 * Cierra una conexion
	 * @param conx la conexion
	 * @throws SQLException
	 */
	public static void closeConnection(final Connection conx) throws SQLException {
		if (conx != null && !conx.isClosed()) conx.close();
	}
}
