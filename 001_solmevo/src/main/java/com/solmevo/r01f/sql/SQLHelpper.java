package com.solmevo.r01f.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Compone sentencias SQL. Los valores de las sentencias de actualizacion van como parametros (?),
 * en el orden de la lista de datos ({@link DBDataListCreator}).
 */
public class SQLHelpper {
	/**
	 * Compone una sentencia SELECT
	 * @param columns columnas
	 * @param tables tablas
	 * @param where condicion (sin WHERE), null si no hay
	 * @param orderBy columnas de ordenacion (sin ORDER BY), null si no hay
	 * @param distinct true para SELECT DISTINCT
	 * @param forUpdate true para bloquear las filas (FOR UPDATE)
	 * @return la sentencia
	 */
	public static String composeSelect(final List columns,final List tables,final String where,final String orderBy,
									   final boolean distinct,final boolean forUpdate) {
		StringBuilder sql = new StringBuilder(distinct ? "SELECT DISTINCT " : "SELECT ");
		sql.append(String.join(", ",columns)).append(" FROM ").append(String.join(", ",tables));
		if (where != null) sql.append(" WHERE ").append(where);
		if (orderBy != null) sql.append(" ORDER BY ").append(orderBy);
		if (forUpdate) sql.append(" FOR UPDATE");
		return sql.toString();
	}
	/**
	 * Compone una sentencia UPDATE: UPDATE tabla SET col1 = ?, col2 = ? WHERE condicion
	 * @param dbData datos (ver {@link DBDataListCreator})
	 * @param table tabla
	 * @param where condicion (sin WHERE), null si no hay
	 * @return la sentencia
	 */
	public static String composeUpdate(final List dbData,final String table,final String where) {
		StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
		for (Iterator it = dbData.iterator(); it.hasNext();) {
			sql.append(((String[])it.next())[0]).append(" = ?");
			if (it.hasNext()) sql.append(", ");
		}
		if (where != null) sql.append(" WHERE ").append(where);
		return sql.toString();
	}
	/**
	 * Compone una sentencia INSERT: INSERT INTO tabla (col1, col2) VALUES (?, ?)
	 * @param dbData datos (ver {@link DBDataListCreator})
	 * @param table tabla
	 * @return la sentencia
	 */
	public static String composeInsert(final List dbData,final String table) {
		List columns = new ArrayList();
		for (Iterator it = dbData.iterator(); it.hasNext();) columns.add(((String[])it.next())[0]);
		return "INSERT INTO " + table + " (" + String.join(", ",columns) + ") VALUES (" + String.join(", ",Collections.nCopies(columns.size(),"?")) + ")";
	}
	/**
	 * Crea la lista de datos (columna, valor) de una sentencia UPDATE o INSERT.
	 * Cada elemento es un String[] {columna,valor}; los valores se pasan a la sentencia en ese orden.
	 */
	public class DBDataListCreator {
		private List _dbDataList = new ArrayList();

		public void addDBData(final String columnName,final String value) {
			_dbDataList.add(new String[] {columnName,value});
		}
		public List getDBDataList() {
			return _dbDataList;
		}
	}
}
