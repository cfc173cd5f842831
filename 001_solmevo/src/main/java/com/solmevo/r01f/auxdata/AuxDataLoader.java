package com.solmevo.r01f.auxdata;

import java.util.Map;
import java.util.Properties;

/**
 * Cargador de un set de datos auxiliares (codigo -> valor). La clase de cada set se configura en
 * auxDataLoaders/auxDataLoader[@oid='..']/loaderImplClass y la crea {@link AuxDataManager}.
 */
public interface AuxDataLoader {
	/**
	 * Carga los datos
	 * @param appCode codigo de la aplicacion
	 * @param dataSetOid oid del set de datos
	 * @param props loaderProperties de la configuracion mas los parametros de la llamada
	 * @return mapa codigo -> valor
	 * @throws AuxDataLoaderException
	 */
	public Map load(String appCode,String dataSetOid,Properties props) throws AuxDataLoaderException;
}
