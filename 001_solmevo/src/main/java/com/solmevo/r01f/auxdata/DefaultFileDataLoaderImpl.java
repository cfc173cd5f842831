package com.solmevo.r01f.auxdata;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringMap;
import com.solmevo.r01f.util.StringUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

/**
 * Builds a code/value map from a text file whose lines, per the dividerChar property, look like
 * code:value.
 */
public class DefaultFileDataLoaderImpl implements AuxDataLoader
{
	
//**************************************************************************************************************************
//**
//** AuxDataLoader interface implementation
//**
//**************************************************************************************************************************
	// Propiedades del loader (loaderProperties en la configuración de la aplicación):
	//	filePath	>> Path del fichero con los datos
	//	dividerChar	>> Caracter que usamos para dividir el código del valor (por defecto ':')
	@Override
	public Map load(final String appCode,
					final String dataSetOid,
					final Properties props)
	  throws AuxDataLoaderException
	{		
		// ===== Validations
		if (props == null) throw new AuxDataLoaderException("Error de configuracion: Faltan las propiedades en la configuracion del loader de datos Auxiliares");
		String filePath = props.getProperty("filePath");			// path to the file to open
		String dividerChar = props.getProperty("dividerChar");	// the char used to divide the code from the value: default ':' (xxx:????)
		if (filePath == null) throw new AuxDataLoaderException("Error de configuracion: Falta la propiedad 'filePath' en la configuracion"
													   		   + " del loader de datos Auxiliares");
		if (dividerChar == null) dividerChar = ":";
		
		// 1.- TRANSFORM FILE PATH
		// replace inner variables like: $appCode$ by properties
		Map varValues = new Properties();
		// appCode and dataSet are put first, so a loader property with either name overrides them
		// when $...$ is replaced in filePath.
		varValues.put("appCode",appCode);
		varValues.put("dataSet",dataSetOid);
		if (props != null) varValues.putAll(props);
		
		filePath = StringUtils.replaceVariableValues(filePath,
										 		'$',	// encapsulation chars
										 		varValues);
		R01FLog.to("r01f.util").finest("Fichero desde donde se van a obtener los datos auxiliares: " + filePath);
		// 2.- Get the data from the file
		try
		{
			// Only the first character of dividerChar is used, so "::" splits exactly like ":".
			String[][] values = StringUtils.loadColumnsFromFile(filePath,
														   dividerChar.charAt(0));
			return new StringMap(values);
		}
		catch (IOException ioEx)
		{
			// The IOException is wrapped with the dataset oid and kept as the cause.
			throw new AuxDataLoaderException(new StringBuilder("Error al acceder al fichero para obtener datos auxiliares de ")
																	.append(dataSetOid)
																	.append(": ")
																	.append(ioEx.getMessage())
																		.toString(),
											 ioEx);
		}
	}
	
}
