/*
 * Answers w01's paged searches from plain text files on the classpath. getSearchResults opens
 * /w01/[table].txt and turns each data line into a column-to-value map. It keeps only the rows
 * that pass every search parameter, each one checked through _matches. getTotalResultElementsCount
 * runs the same scan with the searchID as the table name and counts the rows, so both calls read
 * the file again and need the same parameters to agree.
 */
package com.solmevo.w01;

import com.solmevo.r01f.rpcdispatcher.search.AbstractSearchPersist;
import com.solmevo.r01f.rpcdispatcher.search.SearchException;
import com.solmevo.r01f.rpcdispatcher.search.SearchParameter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Persistencia de las búsquedas de w01: cada tabla es el fichero /w01/[tabla].txt del classpath
 * (primera línea los nombres de las columnas, separadas por ';') y cada parámetro de búsqueda
 * es la condición "COLUMNA OPERADOR 'valor'" que compone SearchParameter.getValue() (= o LIKE)
 */
public class W01SearchPersist extends AbstractSearchPersist implements Serializable {
	private static final long serialVersionUID = 1L;

	public long getTotalResultElementsCount(String searchID,Map searchParams,int numResultados) throws SearchException {
		return getSearchResults(searchID,searchParams,searchID,null).size();
	}

	public List getSearchResults(String searchID,Map searchParams,String tableName,String fields) throws SearchException {
		InputStream is = W01SearchPersist.class.getResourceAsStream("/w01/" + tableName + ".txt");
		if (is == null) throw new SearchException("No existe la tabla '" + tableName + "' de la busqueda '" + searchID + "'");
		List outRows = new ArrayList();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(is,StandardCharsets.UTF_8))) {
			// The header line gives the keys. A data line with fewer fields than columns gets ""
			// for the rest, so every row holds all columns and _matches can tell an unknown column
			// (null) from an empty cell.
			String[] columns = reader.readLine().split(";");
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				String[] values = line.split(";");
				// LinkedHashMap keeps the file's column order, and W01SearchRPCExec.service writes
				// the result attributes in that order.
				Map row = new LinkedHashMap();
				for (int i = 0; i < columns.length; i++) row.put(columns[i],i < values.length ? values[i] : "");
				boolean matches = true;
				// The conditions are ANDed, and the loop stops at the first one that fails.
				for (Iterator it = searchParams.values().iterator(); matches && it.hasNext(); ) matches = _matches(row,(SearchParameter)it.next());
				if (matches) outRows.add(row);
			}
		} catch (IOException ioEx) {
			throw new SearchException("Error al leer la tabla '" + tableName + "'",ioEx);
		}
		return outRows;
	}

	private static boolean _matches(Map row,SearchParameter param) throws SearchException {
		// The limit of 3 keeps spaces inside the value. For example, "NOMBRE LIKE '%de la%'"
		// splits into NOMBRE, LIKE and '%de la%'; the next line strips its quotes and turns each
		// doubled quote ('') back into one.
		String[] cond = param.getValue().split(" ",3);		// COLUMNA, OPERADOR, 'valor'
		String value = cond[2].substring(1,cond[2].length() - 1).replace("''","'");
		String rowValue = (String)row.get(cond[0]);
		if (rowValue == null) throw new SearchException("No existe la columna '" + cond[0] + "'");
		// The value is quoted as a literal and each % reopens it as .*, so %ana% becomes
		// \Q\E.*\Qana\E.*\Q\E. matches() needs the whole cell to fit, ignoring case, so 'Mariana'
		// matches %ana% but not ana%.
		if (cond[1].equals("LIKE")) return Pattern.compile(Pattern.quote(value).replace("%","\\E.*\\Q"),Pattern.CASE_INSENSITIVE).matcher(rowValue).matches();
		if (cond[1].equals("=")) return rowValue.equals(value);
		throw new SearchException("Operador no soportado: " + cond[1]);
	}
}
