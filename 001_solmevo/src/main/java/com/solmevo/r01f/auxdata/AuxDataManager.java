package com.solmevo.r01f.auxdata;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.util.StringMap;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Clase principal que se encarga de cargar los datos auxiliares de las lookup tables de la aplicación<br>
 * La configuración para cada dataSetOid se hace en el fichero de configuración de la aplicación (alpacaConfig.xml)<br>
 * 
 *  P.E: Podemos tener el oid "comboTipoIpc" para cargar un combo con los diferentes tipos de IPCs<br>
 *       Y en la configuración de la aplicación se indicará que para cargar el dataSet del oid "comboTipoIpc" se va a usar el loader 
 *       "com.solmevo.r01f.auxdata.DefaultDataBaseDataLoaderImpl" y se le va a pasar la property sql conteniendo "SELECT id, valor FROM TIPO_IPC"
 *    
 *      <?xml version="1.0" encoding="ISO-8859-1"?>
 *		<configuration>
 *			<appInfo>
 *				<appCode>tcnred</appCode>
 *		    </appInfo>		
 *		<!-- ************************************************************************** -->	
 *		<!-- ** Datasets auxiliares necesarios para el dDistribucion				  ** -->
 *		<!-- ************************************************************************** -->
 *			<auxDataLoaders>
 *				<auxDataLoader oid="testDataSet">		
 *					<loaderImplClass>com.solmevo.r01f.auxdata.TestAuxDataLoaderImpl</loaderImplClass>
 *					<loaderProperties>
 *						<ic>cdi/iMantenimientoIPCsHlp</ic>
 *						<method>getTiposIPCs_CTSF</method>
 *					</loaderProperties>
 *				</auxDataLoader>
 *				<auxDataLoader oid="comboTipoIpc">		
 *					<loaderImplClass>com.solmevo.r01f.auxdata.DefaultDataBaseDataLoaderImpl</loaderImplClass>
 *					<loaderProperties>
 *						<conxOid>tcnred</conxOid>
 *						<sql><![CDATA[SELECT id, valor FROM $alpacaConfig.dbSchema$.LISTA_CONST WHERE TIPO = 'CT-INFRAES' ORDER BY ID]]></sql>
 *						<codeColumnName>id</codeColumnName>
 *						<valueColumnName>valor</valueColumnName>
 *					</loaderProperties>
 *				</auxDataLoader>
 *		    </auxDataLoaders>
 *		</configuration>
 * 
 * 
 * El AuxDataManager buscará el AuxDataLoader declarado en el fichero de configuración, llamado "comboTipoIpc" (propiedad oid al metodo getAuxData)
 * y creará mediante reflexión una nueva instancia de esa clase de AuxDataLoader para cargar los datos
 */
public class AuxDataManager
{

///////////////////////////////////////////////////////////////////////////////////////////////////
//  Constructor
///////////////////////////////////////////////////////////////////////////////////////////////////
	private AuxDataManager()
	{		
	}
///////////////////////////////////////////////////////////////////////////////////////////////////

	
//******************************************************************************************************************************************************************	
//**
//** ENCAPUSULA EN EL SET proporcionado los datos obtenidos del set de datos auxiliares (oid) proporcionando unos parametros.
//**
//******************************************************************************************************************************************************************
	/**
	 * Obtiene un datasetOid con la configuración que se indique en properties 
	 * @param appCode El Application oid
	 * @param dataSetOid El oid del dataOid
	 * @param propiedades Properties for configuring the loader of auxiliar data 
	 * @return Map with the data
	 * @throws AuxDataLoaderException
	 */
	public static Map getAuxData(final String appCode,
						   		 final String dataSetOid,
						   		 final Properties propiedades)
					throws AuxDataLoaderException
	{		
		// Both ids are built into XPath expressions, where a null would become the text "null", so
		// they are rejected here. Null propiedades is not checked here and is passed on to the
		// merge in _loadAuxData.
		if (appCode == null || dataSetOid == null)
			throw new AuxDataLoaderException("No se pueden obtener los datos auxiliares ya que falta uno de los datos " +
											 "(appCode:" + appCode + " dataSetOid:" + dataSetOid + ")");
		return _loadAuxData(appCode,
						    dataSetOid,
						    propiedades);
	}
	/**
	 * Each row of propiedades is a key/value pair, e.g. {{"lang","es"}}, copied into a Properties
	 * object. A null array gives an empty Properties, so the loader sees only its configured
	 * loaderProperties.
	 */
	public static Map getAuxData(final String appCode,final String dataSetOid,final String[][] propiedades) throws AuxDataLoaderException 
	{
		Properties p = new Properties();
		if (propiedades != null) {
			Map map = new StringMap(propiedades);
			p.putAll(map);
			return getAuxData(appCode,dataSetOid,p);
		} else return getAuxData(appCode,dataSetOid,p);
	}
	/**
	 * The entries are copied into a new Properties object before loading. A null map behaves like
	 * an empty one.
	 */
	public static Map getAuxData(final String appCode,final String dataSetOid,final Map propiedades) throws AuxDataLoaderException 
	{
		Properties p = new Properties();
		if (propiedades != null) {
			p.putAll(propiedades); 
			return getAuxData(appCode,dataSetOid,p);
		} else return getAuxData(appCode,dataSetOid,p);
	}
//******************************************************************************************************************************************************************	
//**
//**	 OPERACIONES CON LOS LOADERS DE DATOS AUXILIARES
//**
//******************************************************************************************************************************************************************
	@SuppressWarnings("rawtypes")
	private static Map _loadAuxData(final String appCode,final String dataSetOid,final Properties params) 
	  								throws AuxDataLoaderException
	{			
		// 1.- Obtener la implementación del AuxDataLoader
		String auxDataLoaderClassName = XMLProperties.get(appCode,
											  		 	  new StringBuilder("auxDataLoaders/auxDataLoader[@oid='")
													  			.append(dataSetOid)
													  			.append("']/loaderImplClass")
													  				.toString());
		// 2.- Obtener las propiedades de configuración del loader
		Properties loaderProps = XMLProperties.getProperties(appCode,
										        	   new StringBuilder("auxDataLoaders/auxDataLoader[@oid='")
										        	   		.append(dataSetOid)
										        	   		.append("']/loaderProperties")
										        	   			.toString());							
		// Caller parameters are copied over the configured loaderProperties, so a key present in
		// both takes the caller's value. For example, passing "sql" replaces the configured query
		// for this call only: the merge goes into a copy, the configured (cached) properties stay as
		// they are. A data set without loaderProperties gets only the caller's.
		Properties props = new Properties();
		if (loaderProps != null) props.putAll(loaderProps);
		props.putAll(params);
		
		// This is logged before the class name is checked, so a dataset with no loaderImplClass
		// still shows up in the trace as "loaderClassName:null".
		R01FLog.to("r01f.util").finest(_composeConfigDebugInfo(auxDataLoaderClassName,props));
		
		// ===== Comprobar que se ha configurado la clase del loader
		if (auxDataLoaderClassName == null) throw new AuxDataLoaderException(new StringBuilder("Error de configuracion: No se ha encontrado el nombre de la clase cargadora de los datos auxilares para el dataSet: ")
								   											  			.append(dataSetOid)
								   											  			.append(". Revisa el fichero de configuracion de la aplicacion ")
								   											  			.append(appCode)
								   											  			.toString());
		AuxDataLoader dataLoader;
		// A new loader instance is created by reflection on every call, and the loaded data is not
		// cached here.
		try
		{
			// 3.- Instanciar el cargador de datos auxiliares mediante reflexión
			dataLoader = (AuxDataLoader)ReflectionUtils.getObjectInstance(auxDataLoaderClassName);
			
			// 4.- Encapsular los datos cargados
			return dataLoader.load(appCode,
								   dataSetOid,
								   props);
		}
		catch (ClassCastException ccEx)
		{
			// Reached when the configured class can be instantiated but is not an AuxDataLoader.
			throw new AuxDataLoaderException(new StringBuilder("La clase cargadora de datos auxiliares ")
												.append(auxDataLoaderClassName)
												.append(" NO implementa el interfaz AuxDataLoader!")
													.toString());
		}
		catch (ReflectionException refEx)
		{
			throw new AuxDataLoaderException("Error al instanciar la clase cargadora de datos auxiliares",refEx);
		}
	}
	
	/**
	 * Builds the multi-line debug text: the loader class name, then one tab-indented "key: value"
	 * line per property, or "properties: null".
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	private static String _composeConfigDebugInfo(final String loaderClassName,
										  		  final Properties props)
	{
		StringBuffer sb = new StringBuffer(119);
		sb.append("Cargando datos auxiliares utilizando la siguiente configuracion del loader:"+"\r\n")
		  .append("\t")
		  .append("loaderClassName:")
		  .append(loaderClassName);
		if (props != null)
		{
			sb.append("\r\n")
			  .append("\t")
			  .append("properties:");
			Map.Entry me = null;
			for(Iterator it = props.entrySet().iterator(); it.hasNext();)
			{
				me = (Map.Entry)it.next();
				sb.append("\r\n")
				  .append("\t\t")
				  .append(me.getKey())
				  .append(": ")
				  .append(me.getValue());
			}
		}
		else
		{
			sb.append("\r\n")
			  .append("\t")
			  .append("properties: null");
		}
		return sb.toString();		  
	}
	
/////////////////////////////////////////////////////////////////////////////////////////////////////////
//	MAIN (TEST)
/////////////////////////////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings({ "rawtypes", "unused" })
	public static void main(String[] args)
	{
		// Manual run against the "testDataSet" configuration of app "r01f" with lang=es. Entries
		// are logged at finest level, so nothing appears unless r01f.util logs at that level.
		try 
		{
			long t1 = System.currentTimeMillis();
			
			StringMap mapLangTest = new StringMap(new String[][]{{"lang","es"}});
			for (int times=0; times < 1; times++)
			{
				Map m = AuxDataManager.getAuxData("r01f",
										   "testDataSet",
										   mapLangTest);
				Map.Entry me = null;
				for(Iterator it = m.entrySet().iterator(); it != null && it.hasNext();)
				{
					me = (Map.Entry)it.next();		
					R01FLog.to("r01f.util").finest(me.getKey() + ":" + me.getValue());
				}
			}
			long t2 = System.currentTimeMillis();
			// Elapsed time is shown in whole seconds (integer division, so 1500 ms shows as 1) and
			// in milliseconds.
			R01FLog.to("r01f.util").finest("\r\n\r\nTime Elapsed: " + ((t2-t1) / 1000) + "sg - " + (t2 - t1) +"msg");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
/////////////////////////////////////////////////////////////////////////////////////////////////////////	
}
