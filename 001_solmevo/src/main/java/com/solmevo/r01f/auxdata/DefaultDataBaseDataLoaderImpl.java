package com.solmevo.r01f.auxdata;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.sql.DBManager;
import com.solmevo.r01f.util.StringMap;
import com.solmevo.r01f.util.StringUtils;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Builds a code/value map from a single SQL query, taking one pair per row in the order the rows
 * are returned.
 */
public class DefaultDataBaseDataLoaderImpl implements AuxDataLoader
{
	
//**************************************************************************************************************************
//**
//** AuxDataLoader interface implementation
//**
//**************************************************************************************************************************
	// Propiedades del loader (loaderProperties en la configuración de la aplicación):
	//	sql				>> SQL a ejecutar
	//	codeColumnName	>> columna con el código
	//	valueColumnName	>> columna con el valor
	//	conxOid			>> El conxOid con el oid del dataSource de los datos auxiliares
	@Override
	public Map load(final String appCode,
					final String dataSetOid,
					final Properties props)
	  throws AuxDataLoaderException
	{		
		// ===== Validations
		if (props == null) throw new AuxDataLoaderException("Error de configuracion: No existen propiedades en la configuracion del loader de datos Auxiliares.");
		String conxOid = props.getProperty("conxOid");		// oid del dataSource al que conectarnos
		String sql = props.getProperty("sql");				// SQL contra la tabla de traduccion
		String codeColumnName = props.getProperty("codeColumnName");		// nombre de la columna donde tenemos el codigo (joinColumnName)
		String valueColumnName = props.getProperty("valueColumnName");		// nombre de la columna donde tenemos los distitos valores
		if (conxOid == null) throw new AuxDataLoaderException("Error de configuracion: Falta la propiedad 'conxOid' en la configuracion"
															  + " del loader de datos Auxiliares");
		if (sql == null) throw new AuxDataLoaderException("Error de configuracion: Falta la propiedad 'sql' en la configuracion"
														  + " del loader de datos Auxiliares");
		if (codeColumnName == null) throw new AuxDataLoaderException("Error de configuracion: Falta la propiedad 'codeColumnName' en la configuracion"
															+ " del loader de datos Auxiliares");
		if (valueColumnName == null) throw new AuxDataLoaderException("Error de configuracion: Falta la propiedad 'valueColumnName' en la configuracion"
																+ " del loader de datos Auxiliares");
		// 1.-TRANSFORM SQL
		// replace inner variables like: $alpacaConfig.dbSchema$ by properties
		Map varValues = new Properties();
		// appCode and dataSet are put first and the loader properties are added afterwards, so a
		// property with either name overrides them during $...$ substitution. For example,
		// $dataSet$ becomes the dataset oid.
		varValues.put("appCode",appCode);
		varValues.put("dataSet",dataSetOid);
		if (props != null) varValues.putAll(props);
		sql = StringUtils.replaceVariableValues(sql,
										 		'$',	// encapsulation chars
										 		varValues);
		R01FLog.to("r01f.util").finest("SQL a ejecutar para obtener los datos auxiliares: " + sql);
		// 2.- Ejecutar el SQL y cargar los datos
		try
		{
			DBManager dbMan = new DBManager(appCode,conxOid);
			// The query runs with no bind parameters, so any value reaches the SQL only through
			// the $...$ substitution above.
			List result = dbMan.executeQuery(sql,
											 null);	// no values
			
			if (result != null)
			{
				// 3.- COMPOSE ANSWER
				// (the result is a StringMap containing the result of the searched column)
				String[][] outArray = new String[result.size()][2];
				int i = 0;
				// .- move data to the array
				Map currRow = null;
				for(Iterator it = result.iterator(); it.hasNext();)
				{
					currRow = (Map)it.next();
					// Row maps are read with the upper-cased column name, so "id" in the
					// configuration reads the key "ID". Column values must be Strings or the cast
					// fails.
					outArray[i][0] = (String)currRow.get(codeColumnName.toUpperCase());
					outArray[i][1] = (String)currRow.get(valueColumnName.toUpperCase());
					i++;
				}		
				
				return new StringMap(outArray);
			}
			// A null result list makes this method return null rather than an empty map.
			return null;
		}
		catch (SQLException sqlEx)
		{
			throw new AuxDataLoaderException(new StringBuilder("Error al ejecutar la query para obtener los datos auxiliares de ")
													.append(dataSetOid)
													.append(": ")
													.append(sqlEx.getMessage())
														.toString(),
											 sqlEx);
		}
	}
	
}
