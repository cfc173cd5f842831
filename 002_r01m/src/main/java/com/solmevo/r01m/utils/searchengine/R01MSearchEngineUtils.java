package com.solmevo.r01m.utils.searchengine;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;
import java.net.URLEncoder;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.objects.searchengine.query.R01MBaseSearchedObj;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedArea;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedDataRepository;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedMetaData;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedServer;
import com.solmevo.r01m.utils.R01MConstants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilidades para el motor de búsquedas
 */
public abstract class R01MSearchEngineUtils  {
/////
//	ATTRIBUTES
/////
	//Log 
	private static String LOG_TYPE_ID = "r01k.session";
	/**
	 * This is read once when the class loads, so later changes to the log level do not switch
	 * debug output on or off.
	 */
	private static boolean DEBUG =  R01FLog.getLogLevel(LOG_TYPE_ID).intValue() != Level.OFF.intValue();
	
	/**
	 * List of metadatas+value that will be eluded from queryPresentation to final user
	 */
	private final static List QRY_PRESENTATION_EXCLUDED_METADATA = XMLProperties.getPropertyList(R01MConstants.API_APPCODE,"searchEngine/queryPresentation/exclude/metaDataList/metaData");
	/**
	 * List of metadatas that will order presRepository query
	 */
	private final static List QRY_PRESENTATION_METADATA_ORDER = XMLProperties.getPropertyList(R01MConstants.API_APPCODE,"searchEngine/queryPresentation/order/metaDataList/metaData");

	/**
	 * Patrón para extraer de la URL el tipo y el valor de la query de búsqueda
	 */
	public final static  String QUERY_PATTERN = XMLProperties.get(R01MConstants.API_APPCODE,"searchEngine/queryUrlPattern" , ".*\\?.*(searchGUID|r01kCommonSearchQry|r01kStoredQry|fullText|r01kQry|languageAplication)=([^&]+).*") ;
	
	/**
	 * Parámetro que identifica una query de v1
	 */
	private static final String QUERYV1PARAMFILTER = "languageAplication";
/////
//	CONSTRAINTS
/////
	//encodings
	public static final String URL_ENCODING_UTF = "UTF-8";
	public static final String URL_ENCODING_ISO_8859 = "ISO-8859-1";
	public final static transient String PARAM_SEARCH_QUERY = "r01kQry";
    public final static transient String PARAM_SEARCH_QUERY_TEXT = "fullText";

/////
//	UTILITIES
/////
    /**
     * Codifica el query object en la url del search evaluando las propiedades de presentación
     * @param qry objeto query
     * @return encodedQry string encoded contaning searchingquery
     */
	public static String encodeQueryObjectInURL(final R01MQueryObject qry) {
		return encodeQueryObjectInURL(qry,true);
	}
    /**
     * Codifica el query object en la url del search
     * @param qry objeto query
     * @param includePresentationProps propiedades de presentación
     * @return encodedQry string encoded contaning searchingquery
     */
	public static String encodeQueryObjectInURL(final R01MQueryObject qry,final boolean includePresentationProps) {
		//// Codificar props de la query en la UI
		StringBuffer outQry = new StringBuffer("");
		
		// Oid de la query: si hay guardado se incluye el dataOid. Para identificar las props de presentación
		if (qry == null) return outQry.toString();
		// The oid is written only together with the presentation properties, because it identifies
		// them.
		if (includePresentationProps && qry.getQueryOid()!=null ) outQry.append("i:" + qry.getQueryOid() + ";");
		
		// Servidores
		outQry.append(_composeSearchedObjListQueryString("sS", qry.getServers()));
		// Repositorios de datos
		outQry.append(_composeSearchedObjListQueryString("sR", qry.getDataRepositories()));
		// Areas
		outQry.append(_composeSearchedObjListQueryString("sA", qry.getAreas()));
		// Áreas de trabajo
		outQry.append(_composeSearchedObjListQueryString("sW", qry.getWorkAreas()));
		// Identificadores de tipo
		outQry.append(_composeSearchedObjListQueryString("tC", qry.getContentClusters()));
		outQry.append(_composeSearchedObjListQueryString("tF", qry.getContentFamilies()));
		outQry.append(_composeSearchedObjListQueryString("tT", qry.getContentTypes()));
		// Metadatos
		outQry.append(_composeSearchedObjListQueryString("m", qry.getMetaData()));
		// Metadatos OR
		outQry.append(_composeSearchedObjListQueryString("mO", qry.getORMetaData()));
		// Ordenación
		outQry.append(_composeSearchedObjListQueryString("o", qry.getOrderBy()));
		// Categorías AND
		outQry.append(_composeSearchedObjListQueryString("cA", qry.getCatalogLabelsAnd()));
		// Categorías OR
		outQry.append(_composeSearchedObjListQueryString("cO", qry.getCatalogLabelsOr()));
		// Repositorios de publicación
		outQry.append(_composeSearchedObjListQueryString("p", qry.getPublishRepositories()));
		// Propiedades de presentación
		if (includePresentationProps)
			outQry.append(_composeQueryPresentationPropertiesQueryString("pp",qry.getPresentationProperties()));
		
		String qryEncoded = "";
		try {
			// The whole composed string is encoded in one pass, so the ':', ';', ',' and '.'
			// separators are encoded along with the values. If the encoding is rejected, the raw
			// string is returned instead.
			qryEncoded = URLEncoder.encode(outQry.toString(),URL_ENCODING_UTF);
		} catch (UnsupportedEncodingException ex) {
			qryEncoded = outQry.toString();
		}
		
		return qryEncoded;
	}
	
    /**
	 * compose a list of searchedObjects
	 * @param mark string to identify the list
	 * @param objList searchedobjects list
	 * @return string list related
	 */
	private static StringBuffer _composeSearchedObjListQueryString(final String mark,final List objList) {
		//// Añadir los objetos: marca la lista con mark: y separa mediante comas
		if (objList == null) return new StringBuffer("");
		
		StringBuffer outQry = new StringBuffer();
		
		outQry.append(mark).append(':');
		Iterator it = objList.iterator();
		while(it.hasNext()) {
			R01MBaseSearchedObj obj = (R01MBaseSearchedObj)it.next();
			// Only repository, area and work-area keys are shortened. All other lists keep their
			// full keys.
			if ("sR".equals(mark) ||
				"sA".equals(mark) ||
				"sW".equals(mark)) {
				// taking only last path element, its format servidor.repositorio/area/workarea
				String key = obj.getKey();
				// Only the part after the last '.' is written, for example "s1.r1.a1" becomes
				// "a1". The decoder rebuilds the full key from the servers, repositories and areas
				// decoded before it.
				outQry.append(key.substring(key.lastIndexOf('.')+1));
			} else {
				outQry.append(obj.getKey());
			}
			// Si hay otro objeto en la lista se añade una coma para indicar que hay más
			if (it.hasNext()) outQry.append(',');
		}
		// Se agrega un ; separador
		outQry.append(';');
		
		// if mark added but no items return empty string
		if (outQry.length() == (mark.length() + 2)) return new StringBuffer("");
		
		return outQry;
	}
	
	/**
	 * Codifica el query object en strings
	 * @param qry objeto query
	 * @return encodedQry string encoded contaning searchingquery
	 */
	public static String encodeQueryObjectInString(final R01MQueryObject qry) {
		//// Codificar props de la query en la UI
		StringBuffer outQry = new StringBuffer("");
		
		// Oid de la query: si hay guardado se incluye el dataOid. Para identificar las props de presentación
		if (qry == null) return outQry.toString();
		// Unlike the URL form, the oid and presentation properties are always written and the
		// result is not URL-encoded.
		outQry.append("i:" + qry.getQueryOid() + ";");
		
		// Servidores
		outQry.append(_composeSearchedObjListQueryString("sS", qry.getServers()));
		// Repositorios de datos
		outQry.append(_composeSearchedObjListQueryString("sR", qry.getDataRepositories()));
		// Areas
		outQry.append(_composeSearchedObjListQueryString("sA", qry.getAreas()));
		// Áreas de trabajo
		outQry.append(_composeSearchedObjListQueryString("sW", qry.getWorkAreas()));
		// Identificadores de tipo
		outQry.append(_composeSearchedObjListQueryString("tC", qry.getContentClusters()));
		outQry.append(_composeSearchedObjListQueryString("tF", qry.getContentFamilies()));
		outQry.append(_composeSearchedObjListQueryString("tT", qry.getContentTypes()));
		// Metadatos
		outQry.append(_composeSearchedObjListQueryString("m", qry.getMetaData()));
		// Metadatos OR
		outQry.append(_composeSearchedObjListQueryString("mO", qry.getORMetaData()));
		// Ordenación
		outQry.append(_composeSearchedObjListQueryString("o", qry.getOrderBy()));
		// Categorías AND
		outQry.append(_composeSearchedObjListQueryString("cA", qry.getCatalogLabelsAnd()));
		// Categorías OR
		outQry.append(_composeSearchedObjListQueryString("cO", qry.getCatalogLabelsOr()));
		// Repositorios de publicación
		outQry.append(_composeSearchedObjListQueryString("p", qry.getPublishRepositories()));
		// Propiedades de presentación
		outQry.append(_composeQueryPresentationPropertiesQueryString("pp",qry.getPresentationProperties()));
		
		return outQry.toString();
	}
	
	/**
	 * genera el string con las propiedades de presentación de una búsqueda guardadas
	 * @param mark cadena identificativa de la key
	 * @param props Map<String,String> con el código de la propiedad o el objeto y la configuración de presentación vinculada
	 * @return string con las propiedades de presentación
	 */
	private static StringBuffer _composeQueryPresentationPropertiesQueryString(final String mark,final Map props) {
		StringBuffer outQry = new StringBuffer("");
		if (props == null || props.isEmpty()) return outQry;
		// Each property is written as "key.value", and entries are separated by ','. No closing
		// ';' is added, so this segment has to stay last.
		outQry.append(mark).append(':');
		
		Map.Entry me = null;
		for(Iterator it = props.entrySet().iterator(); it.hasNext();) {
			me = (Map.Entry)it.next();
			outQry.append((String)me.getKey());
			outQry.append('.');
			outQry.append(String.valueOf(me.getValue()));
			// Si hay otra prop en la lista se añade una coma para indicar que hay más
			if (it.hasNext()) outQry.append(',');
		}
		return outQry;
	}
	
	/**
	 * get a queryObject from a query string
	 * @param queryString string containing the qyeryobject
	 * @return decoded object queryobject
	 */
	public static R01MQueryObject decodeURLInQueryObject(final String queryString) {
		if (StringUtils.isEmptyString(queryString)) return null;
		R01MQueryObject outQry = new R01MQueryObject();
		
		// split drops trailing empty strings, so a final ';' is harmless. An empty segment in the
		// middle matches no mark and discards the query.
		String[] qryStrSplitted = queryString.split(";");
		if (qryStrSplitted != null && qryStrSplitted.length > 0) {
			for (int i = 0; i < qryStrSplitted.length; i++) {
				if (_extractSearchedObjFromKey(qryStrSplitted[i],outQry) == false) {
					outQry = null;
					break;
				}
			}
		}	
		return outQry;
	}
	
	
	/**
	 * composes a R01MQueryObject from a query from its string representation
	 * @param key query string
	 * @param ioQry queryobject to be completed
	 * @return false if the key does not match the query pattern
	 */
	private static boolean _extractSearchedObjFromKey(final String key,final R01MQueryObject ioQry) {
		// Marks and values are found with find(), not matches(), so text before the mark is
		// skipped and the value stops at the first ';' or ':'. A segment with no recognised
		// "mark:value" makes the caller discard the whole query.
		String patternStr = "(i|sS|sR|sA|sW|tC|tF|tT|m|mA|mO|o|cA|cO|p|pp):([^;:]+)";
		Pattern p = Pattern.compile(patternStr);
		Matcher m = p.matcher(key);
		// Se prueba a ver si encuadra con el patrón
		if (m.find()) {
			// m.group(1) representa el tipo y m.group(2) el valor
			String type = m.group(1);
			String values = m.group(2);
			if (StringUtils.isEmptyString(values)) return true;
			
			// dividimos el valor por cada coma
			String[] valuesSplitted = values.split(",");
			// The oid is taken from the whole value, so commas inside it are kept.
			if ("i".equals(type)) {
				ioQry.setQueryOid(m.group(2));
				return true;
				
			} else if ("sS".equals(type)) {
				for (int i = 0; i < valuesSplitted.length; i++) {
					ioQry.addServerFromKey(valuesSplitted[i]);
				}
				return true;
				
			} else if ("sR".equals(type)) {
				// Repositories are stored as full keys, so the encoded "sS" segment must already
				// have been decoded. Each short value is combined with every server:
				// "sS:s1,s2;sR:r1" gives "s1.r1" and "s2.r1". With no servers, nothing is added.
				for (int i = 0; i < valuesSplitted.length; i++) {
					if (ioQry.getServers() != null && !ioQry.getServers().isEmpty()){
						for(Iterator itKeys = ioQry.getServers().iterator(); itKeys.hasNext(); ) {
							ioQry.addDataRepositoryFromKey(((R01MSearchedServer)itKeys.next()).getServerOid() + "." + valuesSplitted[i]);
						}
					}
				}
				return true;
				
			} else if ("sA".equals(type)) {
				// Areas need both servers and repositories decoded first and take their cross
				// product: "sS:s1;sR:r1,r2;sA:a1" gives "s1.r1.a1" and "s1.r2.a1".
				for (int i = 0; i < valuesSplitted.length; i++) {
					if (ioQry.getServers() != null && !ioQry.getServers().isEmpty()){
						for(Iterator itServerKeys = ioQry.getServers().iterator(); itServerKeys.hasNext(); ) {
							String serverKey = ((R01MSearchedServer)itServerKeys.next()).getServerOid();
							if (ioQry.getDataRepositories() != null && !ioQry.getDataRepositories().isEmpty()){
								for(Iterator itKeys = ioQry.getDataRepositories().iterator(); itKeys.hasNext(); ) {
									ioQry.addAreaFromKey(serverKey + "." + 
														 ((R01MSearchedDataRepository)itKeys.next()).getDataRepositoryOid() + "."
													     + valuesSplitted[i] );
								}
							}
						}
					}
				}
				return true;
			} else if ("sW".equals(type)) {
				// Work areas need servers, repositories and areas decoded first, so the sS, sR,
				// sA, sW order written by the encoders must be kept.
				for (int i = 0; i < valuesSplitted.length; i++) {
					if (ioQry.getServers() != null && !ioQry.getServers().isEmpty()){
						for(Iterator itServerKeys = ioQry.getServers().iterator(); itServerKeys.hasNext(); ) {
							String serverKey = ((R01MSearchedServer)itServerKeys.next()).getServerOid();
							if (ioQry.getDataRepositories() != null && !ioQry.getDataRepositories().isEmpty()){
								for(Iterator itDataRepositoryKeys = ioQry.getDataRepositories().iterator(); itDataRepositoryKeys.hasNext(); ) {
									String datarepositoryKey = ((R01MSearchedDataRepository)itDataRepositoryKeys.next()).getDataRepositoryOid();
									if (ioQry.getAreas() != null && !ioQry.getAreas().isEmpty()){
										for(Iterator itKeys = ioQry.getAreas().iterator(); itKeys.hasNext(); ) {
											ioQry.addWorkAreaFromKey(serverKey + "." + 
																	 datarepositoryKey + "." +
																	 ((R01MSearchedArea)itKeys.next()).getAreaOid() + "."
																     + valuesSplitted[i] );
										}
									}
								}
							}
						}
					}
				}
				return true;
			} else if ("tC".equals(type)) {
				for (int i = 0; i < valuesSplitted.length; i++) {
					ioQry.addContentClusterFromKey(valuesSplitted[i]);
				}
				return true;
			} else if ("tF".equals(type)) {
				for (int i = 0; i < valuesSplitted.length; i++) {
					ioQry.addContentFamilyFromKey(valuesSplitted[i]);
				}
				return true;
			} else if ("tT".equals(type)) {
				for (int i = 0; i < valuesSplitted.length; i++) {
					ioQry.addContentTypeFromKey(valuesSplitted[i]);
				}
				return true;
			} else if ("m".equals(type) || "mA".equals(type)) {
				valuesSplitted = _splitMetaDataConditions(values);
				for (int i = 0; i < valuesSplitted.length; i++) {
					ioQry.addMetaDataFromKey(valuesSplitted[i]);
				}
				return true;
			} else if ("mO".equals(type)) {
				valuesSplitted = _splitMetaDataConditions(values);
				for (int i = 0; i < valuesSplitted.length; i++) {
					ioQry.addORMetaDataFromKey(valuesSplitted[i]);
				}
				return true;
			} else if ("o".equals(type)) {
				for (int i = 0; i < valuesSplitted.length; i++) {
					ioQry.addOrderByMetaDataFromKey(valuesSplitted[i]);
				}
				return true;
			} else if ("cA".equals(type)) {
				for (int i = 0; i < valuesSplitted.length; i++) {
					ioQry.addANDStructureCatalogFromKey(valuesSplitted[i]);
				}
				return true;	
			} else if ("cO".equals(type)) {
				for (int i = 0; i < valuesSplitted.length; i++) {
					ioQry.addORStructureCatalogFromKey(valuesSplitted[i]);
				}
				return true;	
			} else if ("p".equals(type)) {
				for (int i = 0; i < valuesSplitted.length; i++) {
					ioQry.addPublishRepositoryFromKey(valuesSplitted[i]);
					// A single publish repository is enough to restrict the query to published
					// items.
					ioQry.setPublishedItemsOnly(true);
				}
				return true;
			} else if ("pp".equals(type)) {
				for (int i = 0; i < valuesSplitted.length; i++) {
					// Only "key.value" pairs with exactly one '.' are kept. A key or value that
					// contains a '.' is skipped without notice.
					String[] propertySplitted = valuesSplitted[i].split("\\.");
					if (propertySplitted.length == 2)	ioQry.setPresentationProperty(propertySplitted[0],propertySplitted[1]);
				}
				return true;
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * Método que divide las condiciones features en las condiciones metadato segun un patrón
	 * @param metaDataConditions
	 * @return array con las condiciones metadato
	 */
	private static String[] _splitMetaDataConditions(final String metaDataConditions) {
		// Conditions are not split on every comma, because IN/ANY/ALL lists and BETWEEN ranges
		// carry commas of their own. "price.BETWEEN.1,5,lang.EQ.es" gives "price.BETWEEN.1,5" and
		// "lang.EQ.es". "color.IN.(a,b)" stays as one condition.
		List valuesList = new ArrayList();
		Pattern pattern = Pattern.compile("([^,.]+.(?:IN|ANY|ALL).\\([^\\)]+\\)|[^,.]+.BETWEEN.[^,]+,[^,]+|[^,]+)");
	    Matcher match = pattern.matcher(metaDataConditions);
		while (match.find()) {
			String concurrence = match.group();
			valuesList.add(concurrence);
		}
		
		return (String[])valuesList.toArray(new String[]{});
	}
	
	/**
	 * obtain a query object from a queryString 
	 * @param queryString string query
	 * @return parsed queryobject
	 */
	public static R01MQueryObject obtainQueryObjectFromUrl(final String queryString) {

		R01MQueryObject queryObject = new R01MQueryObject();
		Pattern p = Pattern.compile(QUERY_PATTERN);
		Matcher m = p.matcher(queryString);
		// The whole URL must match. Group 1 is the parameter name and group 2 its value up to the
		// next '&'. When nothing matches, an empty query object is returned, not null.
		if (m.matches()) {
			// m.group(1) representa el tipo y m.group(2) el valor
			String queryType = m.group(1);
			String queryValue = m.group(2);
			if (queryType.equals(R01MSearchEngineUtils.PARAM_SEARCH_QUERY)) {
				// This may return null when a segment of the value cannot be decoded.
				queryObject = R01MSearchEngineUtils.decodeURLInQueryObject(queryValue);
			} else if (queryType.equals(R01MSearchEngineUtils.PARAM_SEARCH_QUERY_TEXT)) {
				queryObject = new R01MQueryObject();
				queryObject.setFullTextSearch(true);
				queryObject.setFullText(queryValue);			
			} else if (queryType.equals(R01MSearchEngineUtils.QUERYV1PARAMFILTER)) {

				//se ha encontrado algún parámetro de la query de v1: se transforma la url
				//en una query de v2 y se decodifica
				StringBuffer newQuery = new StringBuffer();
				// The "&r01kQry=" prefix ends up inside the first ';' segment. Decoding still
				// works because the mark is located with find() and the prefix is skipped.
				newQuery.append("&" + R01MSearchEngineUtils.PARAM_SEARCH_QUERY + "=");

				//otros parametros propios de la búsqueda de la V1 que se mandan "as is" a la v2
				StringBuffer newURLEncoded = new StringBuffer();
				
				//parámetros de idioma, tamaño de página, tipos y nodo
				p = Pattern.compile("&(languageSearch|numberOfElements|typesId|nodeId)=([^&]+)");
				m = p.matcher(queryString);
				while (m.find()) {
					String valueType =  m.group(1);
					String valueVal = m.group(2);
					if ("languageSearch".equals(valueType)) {
						newURLEncoded.append("&r01kLang=" +valueVal);
					} else if ("numberOfElements".equals(valueType)) {
						// The fixed page and navigation block sizes are written whatever value
						// numberOfElements carries.
						newQuery.append("pp:r01NavBarBlockSize.10,r01PageSize.10;");
					} else if ("typesId".equals(valueType)) {
						String[] tipos = valueVal.split(";");
						if (tipos.length > 0) {
							newQuery.append("tT:");
							for (int i=0; i< tipos.length; i++) {
								TypoConversion newTypeId;
								try {
									 newTypeId = _convertTypeId(tipos[i]);	
								} catch (IllegalArgumentException ex) {
									//si no existe configuración a migrar se usa un tipo de error
									newTypeId = new TypoConversion("error","error","error");
								}
								//si el tipo no tiene correspondencia también se usa el tipo de error
								if (newTypeId == null) newTypeId = new TypoConversion("error","error","error");
								newQuery.append(newTypeId.typoOid).append(i < tipos.length-1 ? ',' : ';'); 
							}
						}
					} else if ("nodeId".equals(valueType)) {
						newQuery.append("cA:")
							.append(valueVal).append(';');
					}
				}
				
				//editores de metadatos
				p = Pattern.compile("attributeId=([^&]+)&attributeName=[^&]+&\\1Operation=(EQ|LIKE|GT|LT|GTE|LTE)&\\1=([^&]+)");
				m = p.matcher(queryString);
				while (m.find()) {
					// m.group(1) representa el nombre del metadato, m.group(2) la operación y m.group(3) el valor
					String metadataOid =  m.group(1);
					//se excluyen los metadatos language y publish de la v1
					if (!"language".equals(metadataOid) && ! "publish".equals(metadataOid)) { 
						newQuery.append("m:").append(metadataOid).append('.').append(m.group(2)).append('.').append(m.group(3)).append(';');
					}
				}
				
				//se añaden los parámetros adicionales (delante de la query: la decodificación los salta hasta la primera marca)
				newQuery.insert(0,newURLEncoded);
				
				if (DEBUG) R01FLog.to(LOG_TYPE_ID).fine("newQuery=" + newQuery.toString());
				queryObject = R01MSearchEngineUtils.decodeURLInQueryObject(newQuery.toString());
			}					
		}
		return queryObject;
	}

    /**
     * sanitize search
     * @param qry
     */
	public static void sanitizeQuery(final R01MQueryObject qry) {
		// qry must not be null. Only the AND metadata values are sanitized.
		if (qry.getMetaData() == null || qry.getMetaData().isEmpty()) return;
		Iterator itMetadata = qry.getMetaData().iterator();
		while(itMetadata.hasNext()) {
			R01MSearchedMetaData srchMeta = (R01MSearchedMetaData)itMetadata.next();
			// Se sanea el valor del metadato
			srchMeta.setValue(sanitizeParam(srchMeta.getValue()));
		}
	}
	
	/**
	 * sanitize param
	 * @param sourceText param as string
	 * @return sznitized param
	 */
	public static String sanitizeParam(final String sourceText) {
		// Null and empty values are returned as they came.
		if (StringUtils.isEmptyString(sourceText)) return sourceText;
		// Se procede a realizar diversos saneamientos
		String paramFormatted = sourceText;
		// Etiquetas <script>
		paramFormatted = sanitizeParam(paramFormatted,"(?i)<script.*?>.*?</script.*?>");
		// Llamadas a funciones javascript
		paramFormatted = sanitizeParam(paramFormatted,"(?i).*javascript:.*");
		// La negaci&oacute;n gen&eacute;rica de todo lo que parezcan tags HTML
		paramFormatted = sanitizeParam(paramFormatted,"<(.|\\n)+?>");
		// Se devuelve el texto saneado
		return paramFormatted;
	}
	
	/**
	 * @param sourceText text
	 * @param pattern patron regexp
	 * @return text sanitized
	 */
	public static String sanitizeParam(final String sourceText,final String pattern) {
		// A text that matches nothing comes back unchanged through appendTail.
		StringBuffer finalText = new StringBuffer("");
		Pattern p1 = Pattern.compile(pattern);
		Matcher m1 = p1.matcher(sourceText);
		while (m1.find()) {
			// Cuando encuadre un patr&oacute;n se proceder&aacute; a su sustituci&oacute;n con "cadena vac&iacute;a"
			m1.appendReplacement(finalText, "");
		}
		m1.appendTail(finalText);
		// Se devuelve el texto saneado
		return finalText.toString();
	}
	
	/**
	 * convierte un v1typoid en su correspondiente typoid en habitat02
	 * @param v1Type string con el oid del typo en la v1 (sin el prefijo)
	 * @return typoConversion conversión del tipo o null si no existe correspondencia
	 * @throws IllegalArgumentException si no se ha definido la tabla de traducción de tipos
	 */
	private static TypoConversion _convertTypeId(final String v1Type) throws IllegalArgumentException {
		Properties p = XMLProperties.getProperties(R01MConstants.SEARCHENGINE_APPCODE,"contentsRepositoryConfig/migratedTypes");
		if (p == null) throw new IllegalArgumentException("Error!!! NO se ha definido en el fichero de properties la tabla de traducción de tipos para migración V1->V2!!!!!");
		// Keys in the migratedTypes section carry a "t" prefix: v1 type "5" is looked up as "t5".
		// When there is no entry, the v1 id is looked up in the TypoConversion table unchanged.
		String effectiveV1Type = p.getProperty("t" + v1Type);
		if (effectiveV1Type == null) {
			effectiveV1Type = v1Type;
			if (DEBUG) R01FLog.to(LOG_TYPE_ID).fine("\t\t... NO se ha definido la traducción del tipo " + v1Type + " en la seccion migratedTypes del fichero properties de r01k!!!" +
					"\r\nSe traduce por si mismo!!!!");
		}
		if (DEBUG) R01FLog.to(LOG_TYPE_ID).fine("\t\t...el tipo v1 " + v1Type + " se transforma en tipo " + effectiveV1Type);
		TypoConversion typoConversion = new TypoConversion(effectiveV1Type);
		if  ((typoConversion.clusterOid == null) || (typoConversion.familyOid == null) || (typoConversion.typoOid == null)) {
			return null;
		} else {
			return typoConversion;
		}
	}
	
	/**
	 * Holds the cluster, family and type oids that a v1 type id maps to. Any of them is null when
	 * the id is not in the table.
	 */
	static class TypoConversion {
		public String clusterOid;
		public String familyOid;
		public String typoOid;

		public TypoConversion() {
			_init();
		}
		
		public TypoConversion(final String newClusterOid,
							  final String newFamilyOid,
							  final String newTypoOid) {
			this();
			this.clusterOid = newClusterOid;
			this.familyOid = newFamilyOid;
			this.typoOid = newTypoOid;
		}
		
		public TypoConversion(final String v1TypeId) {
			this();
			// Ids missing from the table leave all three fields null, and _convertTypeId then
			// returns null.
			String[] clusterFamilyType = (String[])typesConversion.get(v1TypeId);
			if (clusterFamilyType!=null) {
				this.clusterOid = clusterFamilyType[0];
				this.familyOid  = clusterFamilyType[1];
				this.typoOid    = clusterFamilyType[2];
			}
		}
		
		/**
		 * This initializer runs before any constructor body, so the map exists when this() calls
		 * _init(). Each instance builds its own copy of the table.
		 */
		private Map typesConversion = new HashMap();
		private void _init() {
			//enlaces
			typesConversion.put("1",new String[] { "euskadi","enlaces","enlace" } );
			typesConversion.put("55",new String[]{"euskadi","enlaces","servicio_online"});
			
			//evento
			typesConversion.put("2",new String[] { "euskadi","eventos","evento" } );
			typesConversion.put("29",new String[] { "euskadi","eventos","evento" } );
			typesConversion.put("30",new String[] { "euskadi","eventos","evento" } );
			typesConversion.put("31",new String[] { "euskadi","eventos","evento" } );
			typesConversion.put("32",new String[] { "euskadi","eventos","evento" } );
			typesConversion.put("3",new String[] { "euskadi","informacion","informacion" } );
			typesConversion.put("36",new String[] { "euskadi","informacion","informacion" } );
			typesConversion.put("33",new String[] { "euskadi","informacion","informacion" } );
			typesConversion.put("53",new String[] { "euskadi","informacion","faq" } );
			typesConversion.put("54",new String[] { "euskadi","informacion","recurso_tecnico" } );
			typesConversion.put("4",new String[] { "euskadi","prensa_comunicacion","noticia" } );
			typesConversion.put("18",new String[] { "euskadi","prensa_comunicacion","nota_prensa" } );
			typesConversion.put("19",new String[] { "euskadi","prensa_comunicacion","noticia" } );
			typesConversion.put("50",new String[] { "euskadi","prensa_comunicacion","publicidad" } );
			
			//procedimientos_administrativos
			typesConversion.put("5",new String[] { "euskadi","procedimientos_administrativos","ayuda_subvencion" } );
			typesConversion.put("6",new String[] { "euskadi","procedimientos_administrativos","autorizacion" } );
			typesConversion.put("7",new String[] { "euskadi","procedimientos_administrativos","carnet" } );
			typesConversion.put("8",new String[] { "euskadi","procedimientos_administrativos","registro" } );
			typesConversion.put("9",new String[] { "euskadi","procedimientos_administrativos","inspeccion" } );
			typesConversion.put("10",new String[] { "euskadi","procedimientos_administrativos","multa_sancion" } );
			typesConversion.put("12",new String[] { "euskadi","procedimientos_administrativos","procedimiento_otro" } );
			typesConversion.put("13",new String[] { "euskadi","procedimientos_administrativos","premio_concurso" } );
			typesConversion.put("14",new String[] { "euskadi","procedimientos_administrativos","procedimiento_otro" } );
			typesConversion.put("15",new String[] { "euskadi","procedimientos_administrativos","arbitraje_denuncia_reclamacion" } );
			typesConversion.put("17",new String[] { "euskadi","procedimientos_administrativos","contratacion" } );
			typesConversion.put("11",new String[] { "euskadi","rrhh","rrhh" } );
			
			//organizacion
			typesConversion.put("35",new String[] { "euskadi","organizacion","institucion" } );
			typesConversion.put("16",new String[] { "euskadi","organizacion","organo" } );
			
			typesConversion.put("21",new String[] { "euskadi","estadisticas","estadistica" } );
			
			//documentacion
			typesConversion.put("22",new String[] { "euskadi","documentacion","informe_estudio" } );
			typesConversion.put("28",new String[] { "euskadi","documentacion","libro" } );
			typesConversion.put("23",new String[] { "euskadi","documentacion","memoria" } );
			typesConversion.put("24",new String[] { "euskadi","documentacion","plan_programa_proyecto" } );
			typesConversion.put("25",new String[] { "euskadi","documentacion","plan_programa_proyecto" } );
			typesConversion.put("26",new String[] { "euskadi","documentacion","plan_programa_proyecto" } );
			typesConversion.put("20",new String[] { "euskadi","documentacion","informe_estudio" } );
			typesConversion.put("37",new String[] { "euskadi","documentacion","boletin_revista" } );
			typesConversion.put("38",new String[] { "euskadi","documentacion","memoria" } );
			typesConversion.put("51",new String[] { "euskadi","documentacion","inventario" } );
			typesConversion.put("52",new String[] { "euskadi","documentacion","manual" } );
			
			typesConversion.put("27",new String[] { "euskadi","directorios","centro" } );
			typesConversion.put("34",new String[] { "euskadi","legislacion","normativa" } );
			
			//turismo
			typesConversion.put("60",new String[] { "euskadi","turismo","a_alojamiento" } );
			typesConversion.put("61",new String[] { "euskadi","turismo","b_restauracion" } );
			typesConversion.put("62",new String[] { "euskadi","turismo","d_destinos_turisticos" } );
			typesConversion.put("64",new String[] { "euskadi","turismo","c_transporte_y_movilidad" } );
			typesConversion.put("65",new String[] { "euskadi","turismo","e_oficinas_turisticas" } );
			typesConversion.put("66",new String[] { "euskadi","turismo","g_naturaleza" } );
			typesConversion.put("67",new String[] { "euskadi","turismo","h_cultura_y_patrimonio" } );
			typesConversion.put("68",new String[] { "euskadi","turismo","i_deportes" } );
			typesConversion.put("69",new String[] { "euskadi","turismo","j_gastronomia" } );
			typesConversion.put("70",new String[] { "euskadi","turismo","k_ocio" } );
			typesConversion.put("71",new String[] { "euskadi","turismo","l_compras" } );
			typesConversion.put("72",new String[] { "euskadi","turismo","n_negocios" } );
		}
		
		public String getClusterOid() {
			return clusterOid;
		}
		public void setClusterOid(final String theClusterOid) {
			this.clusterOid = theClusterOid;
		}
		
		public String getFamilyOid() {
			return familyOid;
		}
		public void setFamilyOid(final String theFamilyOid) {
			this.familyOid = theFamilyOid;
		}
		
		public String getTypoOid() {
			return typoOid;
		}
		public void setTypoOid(final String theTypoOid) {
			this.typoOid = theTypoOid;
		}
		
		public Map getTypesConversion() {
			return typesConversion;
		}
		public void setTypesConversion(final Map theTypesConversion) {
			this.typesConversion = theTypesConversion;
		}
		
	}
	
	
}
