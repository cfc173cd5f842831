/*
 * Supplies fixed sample data through the AuxDataLoader interface: load ignores appCode, dataSetOid
 * and props, so every call returns the same four entries whatever the configuration.
 */
package com.solmevo.r01f.auxdata;

import com.solmevo.r01f.util.StringMap;

import java.util.Map;
import java.util.Properties;

public class TestAuxDataLoaderImpl
  implements AuxDataLoader
{
	@Override
	public Map load(final String appCode,
					final String dataSetOid,
					final Properties props)
	{		
		// Datos de prueba: codigos 0..n-1 con valores "texto-<codigo>"
		int numElements = 4;
		
		String[][] theArray = new String[numElements][2];
		for(int j=0; j < numElements; j++)
		{
			// Each row replaces the preallocated pair; for example, j=2 gives {"2","texto-2"}.
			theArray[j] = new String[] { Integer.toString(j),
								   		 new StringBuilder("texto-")
								   		 		.append(Integer.toString(j)).toString() };
		}
		StringMap outMap = new StringMap(theArray);
		
		return outMap;
	}
}
