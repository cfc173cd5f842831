package com.solmevo.r01m.objects.searchengine.query;

import com.solmevo.r01f.guids.GUIDDispenserException;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serializable description of one search query. It holds what to search (clusters, families,
 * types, metadata, catalog labels), where to search (servers, data repositories, areas, work
 * areas, publish repositories), and how to sort and present results. The add methods reject empty
 * oids with IllegalArgumentException and ignore null arguments. The list setters replace a list as
 * it is, with no checks.
 */
public class R01MQueryObject implements Serializable {
	// Constants
	// ____________________________________________________________________________________

	/** serialVersionUID **/
	private static final long serialVersionUID = -4850345987691922295L;

	// [ Search Engine ]
	// __________________________________________________________________________________________________
	// nombre de las propiedades de presentación que pueden indicarse en la query
	public static final String PRESENTATION_PAGE_SIZE       = "r01PageSize";
	                                       		     
	public static final String PRESENTATION_NAVBAR_BLOCK_SIZE = "r01NavBarBlockSize";

	// [ Metadatos ]
	// __________________________________________________________________________________________________
	// Metadatos de idioma y texto completo
	public static final String METADATA_LANGUAGE = "documentLanguage";
	public static final String METADATA_FULLTEXT = "fullText";

	//  [ Doc UI State ]
	// __________________________________________________________________________________________________
	public static final int DOC_UI_STATE_NOTPUBLISHED = 0; // nunca publicados
	public static final int DOC_UI_STATE_PUBLISHED = 1; // ya est&aacute;n publicados
	public static final int DOC_UI_STATE_PUBLISHED_AND_MODIFIED = 2; // est&aacute;n publicados pero han sido modificados despu&eacute;s de su &uacute;ltima versi&oacute;n publicada

	// [ Result Items per page ]
	// __________________________________________________________________________________________________
	// nº de items que se devuelve por defecto en cada p&aacute;gina
	public static final transient int DEFAULT_RESULTITEMS_PER_PAGE = XMLProperties.getInt("r01m",
																						  "searchEngine/numberOfResultItemsPerPage",
																						  10);
	// numero maximo de items que se devuelven por p&aacute;gina
	public static final transient int MAX_RESULTITEMS_PER_PAGE = XMLProperties.getInt("r01m",
																						  "searchEngine/maxNumberOfResultItemsPerPage",
																						  1000);

	// Attributes
	// ____________________________________________________________________________________
	// guid de la query
	public String queryOid;
	// Puntero via el cual saber si se esta editando una consulta
	public boolean modified;
	// Motor de busqueda contra el que se ha de realizar la query (CE...)
	public String searchEngineId;
	// contexto  contra el que se ha de realizar la query
	public String context;
	// nombre de la query
	public String queryName;
	// descripci&oacute;n de la query
	public String queryDescription;
	// Propiedades de presentaci&oacute;n de los resultados (key value)
	public Map presentationProperties = null;
	// salvar la query?
	public boolean saveQuery = false;
        // Texto completo o no
        public boolean isFullTextSearch = false;
        // Todas las entidades en una sola p&aacute;gina (es decir,
        // no paginar)
        public boolean allResultsInAPage = false;
	// Tipo de busqueda de los objetos
	public boolean returnDocuments = true;
	public boolean returnDataFiles = true;
        public boolean returnAttachments = true;
	public String status;
	public List publishRepositories;
        public boolean publishedItemsOnly = true;
        // Publicados o no
        public boolean onlyNotPublished = false;
        // Estado del documento en la UI (ver DOC_UI_STATE_*)
        public int documentUIState;
	// Servidores, Repositorios, Areas y WorkAreas donde buscar la query
	public List servers;
	public List dataRepositories;
	public List areas;
	public List workAreas;
	// Coleccion de guids de clusters en los que se buscara la query
	public List contentClusters;
	// Coleccion de guids de familias en las que se buscara la query
	public List contentFamilies;
	// Coleccion de guids de tipos en los que se buscara la query
	public List contentTypes;
	// Coleccion con los metadatos a buscar
	public List searchedMetaData;
	public List orSearchedMetaData;
	// Numero de palabras significativas que debe coincidir en la busqueda
	// full text( ej. Con un valor de 2 significa que en un texto que se
	// abuca "solicitud de atención" el sistema deberá arrojar 
        // documentos donde coindida "de atención"
        public int fullTextWordCount = -1;
	// Lista de las etiquetas que se buscara
	public List catalogLabelsAnd;
	public List catalogLabelsOr;
	// Lista de las etiquetas geograficas que se buscara
	public List geoCatalogsAnd;
	public List geoCatalogsOr;
	// Lista con las ordenaciones a realizar
	public List orderBy;
	// buscar por el idioma por defecto
	public boolean searchByDefaultLang = true;

	// Constructor
	// ____________________________________________________________________________________

    /**
     * Constructor por defecto
     */
	public R01MQueryObject() {
		// A failure to obtain a GUID does not stop construction. The query is still built, with
		// its oid set to "error".
		try {
                    queryOid = R01MUtils.generateNewOid(R01MConstants.API_APPCODE);
		} catch (GUIDDispenserException guidEx) {
                    // Every query built while the GUID dispenser is failing gets the same oid,
                    // "error".
                    guidEx.printStackTrace(System.out);
                    queryOid = "error";
		}
		queryName = null;
		queryDescription = null;
		saveQuery = false;
		// publishRepositories and presentationProperties start as null, while every other
		// collection starts empty. Their getters can return null until something is added.
		publishRepositories = null;
		searchByDefaultLang = true;
		// _____________________________ [ Inicializaciones de las colecciones ] ___________________________________________
		contentClusters = new ArrayList();
		contentFamilies = new ArrayList();
		contentTypes = new ArrayList();
		searchedMetaData = new ArrayList();
		orSearchedMetaData = new ArrayList();
		catalogLabelsAnd = new ArrayList();
		catalogLabelsOr = new ArrayList();
		geoCatalogsAnd = new ArrayList();
		geoCatalogsOr = new ArrayList();
		orderBy = new ArrayList();
		servers = new ArrayList();
		dataRepositories = new ArrayList();
		areas = new ArrayList();
		workAreas = new ArrayList();
	}

	/**
	 * Cambia el OID de la query
	 */
	public void generateNewQueryOid() {
		try {
	          queryOid = R01MUtils.generateNewOid(R01MConstants.API_APPCODE);
		} catch (GUIDDispenserException guidEx) {
	          // Same fallback as the constructor: on failure the previous oid is overwritten with
	          // "error".
	          guidEx.printStackTrace(System.out);
	          queryOid = "error";
		}
	}

	// SERVERS
	// ________________________________________________________________________________________________
	/**
	 * Add a Server to the list of searched servers
	 * 
	 * @param searchedServer
	 * @throws IllegalArgumentException
	 */
	public void addServer(R01MSearchedServer searchedServer) throws IllegalArgumentException {
		if (searchedServer != null) {		
			// Uses StringUtils.isEmptyString, while the other add methods test null and zero
			// length directly. A null server is ignored.
			if (StringUtils.isEmptyString(searchedServer.serverOid)) throw new IllegalArgumentException("Error al establecer la query de búsqueda: el oid del servidor a buscar NO es valido!");
			
			if (servers==null) servers = new ArrayList();
			// [*] Se comprueba que no est&eacute; en la lista antes de incluirlo
			if (!_listContains(servers,searchedServer)) {
				servers.add(searchedServer);
			}
		}
	}
	/**
	 * Add a Server to the list of searched servers
	 * 
	 * @param serverOid
	 * @param serverName
	 * @throws IllegalArgumentException
	 */
	public void addServer(String serverOid,String serverName) throws IllegalArgumentException {
		this.addServer(new R01MSearchedServer(serverOid,serverName));
	}
	/**
	 * Add a Server to the list of searched servers
	 * 
	 * @param serverOid
	 * @throws IllegalArgumentException
	 */
	public void addServer(String serverOid) throws IllegalArgumentException {
		this.addServer(serverOid,null);
	}
	/**
	 * Add a Server to the list of searched servers as a search key 
	 * 
	 * @param serverKey
     * @throws IllegalArgumentException
	 */
	public void addServerFromKey(String serverKey)  
	throws IllegalArgumentException {
		// [1] Parse the searched server key
		R01MSearchedServer serverToAdd = new R01MSearchedServer();
		// The parsed server goes through addServer, so a key that yields an empty oid throws
		// IllegalArgumentException. A key already present adds nothing.
		serverToAdd.fromKey(serverKey);
		// [2] Add the searched server 
		addServer(serverToAdd);
	}
	/**
	 * @param serverOid
	 * @return the searchedServer
	 */
	public R01MSearchedServer getServer (String serverOid) {
		return (R01MSearchedServer)_findSearchedStorageObj(servers,serverOid);
	}
	/**
	 * Delete a searched Server from the list
	 * 
	 * @param searchedServerOid
	 */
	public void removeServer(String searchedServerOid) {
		_removeSearchedStorageObj(servers,searchedServerOid);
	}
	
	// DATAREPOSITORIES
	// ________________________________________________________________________________________________
	/**
	 * Add a DataRepository to the list of searched data repositories
	 *
     * @param searchedDataRepository
     * @throws IllegalArgumentException
	 */
	public void addDataRepository(R01MSearchedDataRepository searchedDataRepository)
	throws IllegalArgumentException {
		if (searchedDataRepository != null) {
			if (searchedDataRepository.dataRepositoryOid == null || searchedDataRepository.dataRepositoryOid.length() == 0)
				throw new IllegalArgumentException("Error al establecer la query de búsqueda: el oid del repositorio de datos a buscar NO es valido!");
			if (dataRepositories==null) dataRepositories = new ArrayList();
			// [*] Se comprueba que no est&eacute; en la lista antes de incluirlo
			if (!_listContains(dataRepositories,searchedDataRepository)) {
				dataRepositories.add(searchedDataRepository);
			}
		}
	}
	/**
	 * Add a DataRepository to the list of searched data repositories
	 * 
	 * @param serverOid
	 * @param dataRepositoryOid
	 * @param dataRepositoryName
     * @throws IllegalArgumentException
	 */
	public void addDataRepository(String serverOid,String dataRepositoryOid,String dataRepositoryName) 
	throws IllegalArgumentException {
		this.addDataRepository(new R01MSearchedDataRepository(serverOid,dataRepositoryOid,dataRepositoryName));	
	}
	/**
	 * Add a DataRepository to the list of searched data repositories
	 * 
	 * @param serverOid
	 * @param dataRepositoryOid
     * @throws IllegalArgumentException
	 */
	public void addDataRepository(String serverOid,String dataRepositoryOid) 
	throws IllegalArgumentException {
		this.addDataRepository(serverOid,dataRepositoryOid,null);
	}
	/**
	 * Add a DataRepository to the list of searched Data Repository as a search key 
	 * 
	 * @param drKey
     * @throws IllegalArgumentException
	 */
	public void addDataRepositoryFromKey(String drKey) 
	throws IllegalArgumentException {
		// [1] Parse the searched data repository key
		R01MSearchedDataRepository drToAdd = new R01MSearchedDataRepository();
		drToAdd.fromKey(drKey);
		// [2] Add the searched data repository
		addDataRepository(drToAdd);
	}
	/**
	 * @param dataRepositoryOid
	 * @return the dataRepositories
	 */
	public R01MSearchedDataRepository getDataRepository (String dataRepositoryOid) {
		return (R01MSearchedDataRepository)_findSearchedStorageObj(dataRepositories,dataRepositoryOid);
	}
	/**
	 * Delete a searched Data Repository from the list
	 * 
	 * @param searchedDataRepOid
	 */
	public void removeDataRepository(String searchedDataRepOid) {
		_removeSearchedStorageObj(dataRepositories,searchedDataRepOid);
	}
	
	// AREAS
	// ________________________________________________________________________________________________
	/**
	 * Add an Area to the list of searched areas
	 * 
	 * @param searchedArea
     * @throws IllegalArgumentException
	 */
	public void addArea(R01MSearchedArea searchedArea)
	throws IllegalArgumentException {
		if (searchedArea!=null) {
			if (searchedArea.areaOid == null || searchedArea.areaOid.length() == 0)
				throw new IllegalArgumentException("Error al establecer la query de búsqueda: el oid del area a buscar NO es valido!");
			if (areas==null) areas = new ArrayList();
			// [*] Se comprueba que no est&eacute; en la lista antes de incluirlo
			if (!_listContains(areas,searchedArea)) {
				areas.add(searchedArea);
			}
		}
	}
	/**
	 * Add an Area to the list of searched areas
	 * 
	 * @param serverOid
	 * @param dataRepositoryOid
	 * @param areaOid
	 * @param areaName
     * @throws IllegalArgumentException
	 */
	public void addArea(String serverOid,String dataRepositoryOid,String areaOid,String areaName) 
	throws IllegalArgumentException {
		this.addArea(new R01MSearchedArea(serverOid,dataRepositoryOid,areaOid,areaName));	
	}
	/**
	 * Add an Area to the list of searched areas
	 * 
	 * @param serverOid
	 * @param dataRepositoryOid
	 * @param areaOid
     * @throws IllegalArgumentException
	 */
	public void addArea(String serverOid,String dataRepositoryOid,String areaOid) 
	throws IllegalArgumentException {
		this.addArea(serverOid,dataRepositoryOid,areaOid,null);		
	}
	/**
	 * Add an area to the list of searched areas as a search key 
	 * 
	 * @param areaKey
     * @throws IllegalArgumentException
	 */
	public void addAreaFromKey(String areaKey) 
	throws IllegalArgumentException {
		// [1] Parse the searched area key
		R01MSearchedArea areaToAdd = new R01MSearchedArea();
		areaToAdd.fromKey(areaKey);
		// [2] Add the searched area 
		addArea(areaToAdd);
	}
	/**
	 * @param areaOid
	 * @return the areas
	 */
	public R01MSearchedArea getArea (String areaOid) {
		return (R01MSearchedArea)_findSearchedStorageObj(areas,areaOid);
	}
	/**
	 * Delete a searched Area from the list
	 * 
	 * @param searchedAreaOid
	 */
	public void removeArea(String searchedAreaOid) {
		_removeSearchedStorageObj(areas,searchedAreaOid);
	}
	
	// WORKAREAS
	// ________________________________________________________________________________________________
	/**
	 * Add a work-area to the list of searched work-areas
	 * 
	 * @param searchedWorkArea
     * @throws IllegalArgumentException
	 */
	public void addWorkArea(R01MSearchedWorkArea searchedWorkArea)
	throws IllegalArgumentException {
		if (searchedWorkArea!=null) {
			if (searchedWorkArea.workAreaOid == null || searchedWorkArea.workAreaOid.length() == 0)
				throw new IllegalArgumentException("Error al establecer la query de búsqueda: el oid del WorkArea a buscar NO es valido!");
			if (workAreas==null) workAreas = new ArrayList();
			// [*] Se comprueba que no est&eacute; en la lista antes de incluirlo
			if (!_listContains(workAreas,searchedWorkArea)) {
				workAreas.add(searchedWorkArea);
			}
		}
	}
	/**
	 * Add a work-area to the list of searched work-areas
	 * 
	 * @param serverOid
	 * @param dataRepositoryOid
	 * @param areaOid
	 * @param workAreaOid
	 * @param workAreaName
     * @throws IllegalArgumentException
	 */
	public void addWorkArea(String serverOid,String dataRepositoryOid,String areaOid, String workAreaOid, String workAreaName)
	throws IllegalArgumentException {
		this.addWorkArea(new R01MSearchedWorkArea(serverOid,dataRepositoryOid,areaOid,workAreaOid,workAreaName));	
	}
	/**
	 * Add a work-area to the list of searched work-areas
	 * 
	 * @param serverOid
	 * @param dataRepositoryOid
	 * @param areaOid
	 * @param workAreaOid
     * @throws IllegalArgumentException
	 */
	public void addWorkArea(String serverOid,String dataRepositoryOid,String areaOid, String workAreaOid)
	throws IllegalArgumentException {
		this.addWorkArea(serverOid,dataRepositoryOid,areaOid,workAreaOid,null);		
	}
	/**
	 * Add a work-area to the list of searched workareas as a search key 
	 * 
	 * @param waKey
     * @throws IllegalArgumentException
	 */
	public void addWorkAreaFromKey(String waKey) 
	throws IllegalArgumentException {
		// [1] Parse the searched work-area key
		R01MSearchedWorkArea waToAdd = new R01MSearchedWorkArea();
		waToAdd.fromKey(waKey);
		// [2] Add the searched work-area 
		addWorkArea(waToAdd);
	}
	/**
	 * @param workAreaOid
	 * @return the workArea
	 */
	public R01MSearchedWorkArea getWorkArea (String workAreaOid) {
		return (R01MSearchedWorkArea)_findSearchedStorageObj(workAreas,workAreaOid);
	}
	/**
	 * Delete a searched WorkArea from the list
	 * 
	 * @param searchedWorkAreaOid
	 */
	public void removeWorkdArea(String searchedWorkAreaOid) {
		_removeSearchedStorageObj(workAreas,searchedWorkAreaOid);
	}
	/**
	 * Localiza un objeto de alamacenamiento contenido en una lista
	 * @param stgObjsList
	 * @param searchedStgObjKey
	 * @return el objeto de almacenamiento dentro de la lista o null si no se encontr&oacute;
	 */
	private R01MBaseSearchedStorageObj _findSearchedStorageObj(final List stgObjsList,final String searchedStgObjKey) {
		if (searchedStgObjKey != null && stgObjsList != null) {
			R01MBaseSearchedStorageObj currStgObj = null;
			int index = -1;
			int i = 0;
			for (java.util.Iterator it = stgObjsList.iterator();it.hasNext();i++) {
				currStgObj = (R01MBaseSearchedStorageObj)it.next();
				// Matching uses getKey(), not the oid field that the add methods check. getServer,
				// getDataRepository, getArea, getWorkArea and their remove methods therefore need
				// the value getKey() returns. The first match wins, and every element must be
				// non-null.
				if (currStgObj.getKey().equals(searchedStgObjKey)) {
					index = i;
					break;
				}
			}
			if (index >= 0) return currStgObj;
			return null;
		} else {
			return null;
		}
	}
	/**
	 * Elimina un objeto de almacenamiento de una lista
	 * @param storageObjsList
	 * @param searchedStorageObjKey
	 * @return el objeto eliminado o null si no se encontr&oacute;
	 */
	private R01MBaseSearchedStorageObj _removeSearchedStorageObj(final java.util.List storageObjsList,final String searchedStorageObjKey) {
		if (searchedStorageObjKey != null && storageObjsList != null) {
			R01MBaseSearchedStorageObj currStorageObj = null;
			int index = -1;
			int i = 0;
			for (java.util.Iterator it = storageObjsList.iterator();it.hasNext();i++) {
				currStorageObj = (R01MBaseSearchedStorageObj)it.next();
				// The list is changed only after the loop has stopped, so the iterator is never
				// used after the removal. Only the first element with that key is removed.
				if (currStorageObj.getKey().equals(searchedStorageObjKey)) {
					index = i;
					break;
				}
			}
			if (index>=0) {
				storageObjsList.remove(index);
				return currStorageObj;
			}
			return null;
		} else {
			return null;
		}
	}
	
	// CONTENT CLUSTERS
	// ________________________________________________________________________________________________
	/**
	 * Add a Content Cluster to the list of Searched Content Clusters
	 * 
	 * @param searchedCluster
     * @throws IllegalArgumentException
	 */
	public void addContentCluster(R01MSearchedCluster searchedCluster) 
	throws IllegalArgumentException {
		// [1] Add the Content Cluster to the searched clusters list
		if (searchedCluster != null) {
			if (searchedCluster.oid == null || searchedCluster.oid.length() == 0)
				throw new IllegalArgumentException("Error al establecer la query de búsqueda: el oid del Cluster a buscar NO es valido!");
			if (contentClusters == null) contentClusters = new ArrayList();
			// (Chequear si el Cluster ya est&aacute; en la lista antes de incluirlo)
			if (!_listContains(contentClusters,searchedCluster)) {
				contentClusters.add(searchedCluster);	
			}
		}
	}
	/**
	 * Add a Content Cluster to the list of Searched Content Clusters
	 * 
	 * @param clusterOid
     * @throws IllegalArgumentException
	 */
	public void addContentCluster(String clusterOid) 
	throws IllegalArgumentException {
		this.addContentCluster(clusterOid,null);
	}
	/**
	 * Add a Content Cluster to the list of Searched Content Clusters
	 * 
	 * @param clusterOid
	 * @param clusterName
     * @throws IllegalArgumentException
	 */
	public void addContentCluster(String clusterOid, String clusterName) 
	throws IllegalArgumentException {		
		// [1] Add the Content Cluster to the searched clusters list
		this.addContentCluster(new R01MSearchedCluster(clusterOid,clusterName));	
	}
	/**
	 * Add a Content Cluster to the list of Searched Content Clusters as a search key 
	 * 
	 * @param clusterKey
     * @throws IllegalArgumentException
	 */
	public void addContentClusterFromKey(String clusterKey) 
	throws IllegalArgumentException {
		// [1] Parse the searched cluster key
		R01MSearchedCluster clusterToAdd = new R01MSearchedCluster();
		clusterToAdd.fromKey(clusterKey);
		// [2] Add the searched cluster 
		addContentCluster(clusterToAdd);
	}
	/**
	 * Delete a searched Content Cluster from the list
	 * 
	 * @param searchedClusterOid
	 */
	public void removeContentCluster(String searchedClusterOid) {
		_removeSearchedTypoObj(contentClusters,searchedClusterOid);
	}
	/**
	 * @param searchedClusterOid
	 * @return the R01MSearchedCluster
	 */
	public R01MSearchedCluster getContentCluster(String searchedClusterOid) {
		return (R01MSearchedCluster)_findSearchedTypoObj(contentClusters,searchedClusterOid);
	}
	// CONTENT FAMILIES
	// ________________________________________________________________________________________________
	/**
	 * Add a Content Family to the Searched Content Families list
	 * 
	 * @param searchedFamily
     * @throws IllegalArgumentException
	 */
	public void addContentFamily(R01MSearchedFamily searchedFamily) 
	throws IllegalArgumentException {
		if (searchedFamily != null) {		
			if (searchedFamily.oid == null || searchedFamily.oid.length() == 0)
				throw new IllegalArgumentException("Error al establecer la query de búsqueda: el oid de la familia a buscar NO es valido!");
			if (contentFamilies == null) contentFamilies = new ArrayList();
			// (Chequear si la Familia ya est&aacute; en la lista antes de incluirla)
			if (!_listContains(contentFamilies,searchedFamily)) {
				contentFamilies.add(searchedFamily);	
			}
		}
	}
	/**
	 * Add a Content Family to the Searched Content Families list
	 * 
	 * @param familyOid
     * @throws IllegalArgumentException
	 */
	public void addContentFamily(String familyOid) 
	throws IllegalArgumentException {
		this.addContentFamily(familyOid,null);
	}
	/**
	 * Add a Content Family to the Searched Content Families list
	 * 
     * @param familyOid
	 * @param familyName
     * @throws IllegalArgumentException
	 */
	public void addContentFamily(String familyOid, String familyName) 
	throws IllegalArgumentException {
		this.addContentFamily(new R01MSearchedFamily(familyOid,familyName));	
	}
	/**
	 * Add a Content Family to the Searched Content Families list as a search key 
	 * 
     * @param familyKey
     * @throws IllegalArgumentException
	 */
	public void addContentFamilyFromKey(String familyKey) 
	throws IllegalArgumentException {
		// [1] Parse the searched family key
		R01MSearchedFamily famToAdd = new R01MSearchedFamily();
		famToAdd.fromKey(familyKey);
		// [2] Add the searched family 
		addContentFamily(famToAdd);
	}
	/**
	 * Delete a searched Content Family from the list
	 * 
	 * @param searchedFamilyOid
	 */
	public void removeContentFamily(String searchedFamilyOid) {
		_removeSearchedTypoObj(contentFamilies,searchedFamilyOid);
	}
	/**
	 * @param searchedFamilyOid
	 * @return the R01MSearchedFamily
	 */
	public R01MSearchedFamily getContentFamily(String searchedFamilyOid) {
		return (R01MSearchedFamily)_findSearchedTypoObj(contentFamilies,searchedFamilyOid);
	}
	// CONTENT TYPE
	// ________________________________________________________________________________________________
	/**
	 * Add a content type to the search
	 * @param searchedType
     * @throws IllegalArgumentException
	 */
	public void addContentType(R01MSearchedContentType searchedType) 
	throws IllegalArgumentException {
		if (searchedType != null) {
			if (searchedType.oid == null || searchedType.oid.length() == 0)
				throw new IllegalArgumentException("Error al establecer la query de búsqueda: el oid del tipo a buscar NO es valido!");
			if (contentTypes == null) contentTypes = new ArrayList();
			if (!_listContains(contentTypes,searchedType)) {
				contentTypes.add(searchedType);
			}
		}
	}
	/**
	 * Add a content type to the search
	 * @param typeOid
     * @throws IllegalArgumentException
	 */
	public void addContentType(String typeOid)
	throws IllegalArgumentException {
		this.addContentType(typeOid,null);
	}
	/**
	 * Add a content type to the search
	 * @param typeOid
	 * @param typeName
     * @throws IllegalArgumentException
	 */
	public void addContentType(String typeOid, String typeName) 
	throws IllegalArgumentException {
		this.addContentType(new R01MSearchedContentType(typeOid,typeName));	
	}
	/**
	 * Add a content type to the search as a search key 
	 * 
	 * @param typeKey
     * @throws IllegalArgumentException
	 */
	public void addContentTypeFromKey(String typeKey) 
	throws IllegalArgumentException {
		// [1] Parse the searched type key
		R01MSearchedContentType typeToAdd = new R01MSearchedContentType();
		typeToAdd.fromKey(typeKey);
		// [2] Add the searched type 
		addContentType(typeToAdd);
	}
	/**
	 * Delete a searched content type from the list
	 * @param searchedTypeOid
	 */
	public void removeContentType(String searchedTypeOid) {
		_removeSearchedTypoObj(contentTypes,searchedTypeOid);
	}
	/**
	 * Search a content type in the list
	 * 
	 * @param searchedTypeOid
	 * @return the R01MSearchedContentType
	 */
	public R01MSearchedContentType getContentType(String searchedTypeOid) {
		return (R01MSearchedContentType)_findSearchedTypoObj(contentTypes,searchedTypeOid);
	}
	// METADATOS
	// ________________________________________________________________________________________________
	/**
	 * Add a MetaData to the Searched MetaData list
	 * 
	 * @param theSearchedMetaData
     * @throws IllegalArgumentException
	 */
	public void addMetaData(R01MSearchedMetaData theSearchedMetaData) 
	throws IllegalArgumentException {
		if (theSearchedMetaData != null) { 
			// Both oid and value must be non-empty, otherwise IllegalArgumentException is thrown.
			// A null argument is ignored rather than rejected.
			if ( theSearchedMetaData.oid == null || theSearchedMetaData.oid.length() == 0 || theSearchedMetaData.value == null || theSearchedMetaData.value.length() == 0)
				throw new IllegalArgumentException("Error al establecer la query de búsqueda: el metaDato " + theSearchedMetaData.getOid() +
						" a buscar tiene un oid o un valor NO son valido (null)!");
			if (searchedMetaData == null) searchedMetaData = new ArrayList();
			// (Chequear si el metaDato ya est&aacute; en la lista, en cuyo caso se sobreescribe)
			boolean metaDataExists = false;
			R01MSearchedMetaData currSearchedMetaData = null;
			for (Iterator mdIt = searchedMetaData.iterator(); mdIt.hasNext();) {
				currSearchedMetaData = (R01MSearchedMetaData) mdIt.next();
				// Entries are identified by oid alone. Adding a metadata whose oid is already
				// present updates that entry's operation and value in place, and keeps its name
				// and list position. The AND list therefore holds at most one condition per oid.
				if (currSearchedMetaData.getOid().equals(theSearchedMetaData.getOid())) {
					metaDataExists = true;
					break;
				}
			} // fin del for para barrido de la lista de metaDatos buscados actualmente
			if (metaDataExists) {
				// Modificar operador y valor del metaDato buscado
				currSearchedMetaData.setOperationSelected(theSearchedMetaData.getOperationSelected());
				currSearchedMetaData.setValue(theSearchedMetaData.getValue());
				return;
			}
			// El metaDato no estaba en la lista de metaDatos buscados,
			// por lo que se a&ntilde;ade ahora
			searchedMetaData.add(theSearchedMetaData);	
		}
	}
	/**
	 * Add a MetaData to the Searched MetaData list
	 * 
	 * @param metaDataOid
	 * @param operationSelected
	 * @param metaDataValue
     * @throws IllegalArgumentException
	 */
	public void addMetaData(String metaDataOid,String operationSelected,String metaDataValue) 
	throws IllegalArgumentException {
		this.addMetaData(metaDataOid,null,operationSelected,metaDataValue);
	}
	/**
	 * Add a MetaData to the Searched MetaData list
	 * 
	 * @param metaDataOid
	 * @param metaDataName
	 * @param operationSelected
	 * @param metaDataValue
     * @throws IllegalArgumentException
	 */
	public void addMetaData(String metaDataOid, String metaDataName,String operationSelected, String metaDataValue) 
	throws IllegalArgumentException {	
		this.addMetaData(new R01MSearchedMetaData(metaDataOid,metaDataName,operationSelected,metaDataValue));
	}
	/**
	 * Add a MetaData to the Searched MetaData list as a search key 
	 * 
	 * @param mdKey
     * @throws IllegalArgumentException
	 */
	public void addMetaDataFromKey(String mdKey) 
	throws IllegalArgumentException {
		// [1] Parse the searched metadata key
		R01MSearchedMetaData mdToAdd = new R01MSearchedMetaData();
		// The parsed metadata goes through addMetaData, so an empty oid or value throws, and an
		// existing oid is overwritten rather than added twice.
		mdToAdd.fromKey(mdKey);
		// [2] Add the searched metadata 
		addMetaData(mdToAdd);
	}
	/**
	 * Delete a searched MetaData from the list
	 * 
	 * @param searchedMetaDataOid
	 */
	public void removeMetaData(String searchedMetaDataOid) {
		_removeSearchedTypoObj(searchedMetaData,searchedMetaDataOid);
	}
	/**
	 * @param searchedMetaDataOid
	 * @return the R01MSearchedMetaData
	 */
	public R01MSearchedMetaData getMetaData(String searchedMetaDataOid) {
		return (R01MSearchedMetaData)_findSearchedTypoObj(searchedMetaData,searchedMetaDataOid);
	}
	
	// METADATOS OR
	// ________________________________________________________________________________________________
	/**
	 * Add a MetaData to the OR Searched MetaData list
	 * 
	 * @param theSearchedMetaData
     * @throws IllegalArgumentException
	 */
	public void addORMetaData(R01MSearchedMetaData theSearchedMetaData)
	throws IllegalArgumentException {
		if (theSearchedMetaData != null) {
			if (theSearchedMetaData.oid == null || theSearchedMetaData.oid.length() == 0 || theSearchedMetaData.value == null || theSearchedMetaData.value.length() == 0)
				throw new IllegalArgumentException("Error al establecer la query de búsqueda: el oid del metaDato a buscar o su valor NO son validos!");
			if (orSearchedMetaData == null) orSearchedMetaData = new ArrayList();
			// There is no duplicate check or overwrite here, unlike the AND list, so the same oid
			// can be added several times. getORMetaData and removeORMetaData act only on the first
			// entry with that oid.
			orSearchedMetaData.add(theSearchedMetaData);
		}
	}
	/**
	 * Add a MetaData to the OR Searched MetaData list
	 * 
	 * @param metaDataOid
	 * @param operationSelected
	 * @param metaDataValue
     * @throws IllegalArgumentException
	 */
	public void addORMetaData(String metaDataOid,String operationSelected,String metaDataValue)
	throws IllegalArgumentException {
		this.addORMetaData(metaDataOid,null,operationSelected,metaDataValue);
	}
	/**
	 * Add a MetaData to the OR Searched MetaData list
	 * 
	 *  @param metaDataOid
	 *  @param metaDataName
	 *  @param operationSelected
	 *  @param metaDataValue
     * @throws IllegalArgumentException
	 */
	public void addORMetaData(String metaDataOid, String metaDataName,String operationSelected, String metaDataValue)
	throws IllegalArgumentException {
		this.addORMetaData(new R01MSearchedMetaData(metaDataOid, metaDataName, operationSelected, metaDataValue));
	}
	/**
	 * Add a MetaData to the OR Searched MetaData list as a search key 
	 * 
	 * @param mdKey
     * @throws IllegalArgumentException
	 */
	public void addORMetaDataFromKey(String mdKey) 
	throws IllegalArgumentException {
		// [1] Parse the searched metadata key
		R01MSearchedMetaData mdToAdd = new R01MSearchedMetaData();
		// The parsed metadata is appended even if an entry with the same oid is already in the OR
		// list.
		mdToAdd.fromKey(mdKey);
		// [2] Add the searched metadata 
		addORMetaData(mdToAdd);
	}
	/**
	 * Delete a searched MetaData from the OR list
	 * 
	 * @param searchedMetaDataOid
	 */
	public void removeORMetaData(String searchedMetaDataOid) {
		_removeSearchedTypoObj(orSearchedMetaData,searchedMetaDataOid);
	}
	/**
	 * @param searchedMetaDataOid
	 * @return the R01MSearchedMetaData
	 */
	public R01MSearchedMetaData getORMetaData(String searchedMetaDataOid) {
		return (R01MSearchedMetaData)_findSearchedTypoObj(orSearchedMetaData,searchedMetaDataOid);
	}	
	
	// METADATOS ESPECIALES ( idioma y texto completo )
	// ________________________________________________________________________________________________
    /**
     * Set the language
     *
     * @param lang
     */
    public void setLanguage( String lang )
    {
        // A null language is ignored. A non-null one replaces any earlier language value, because
        // addMetaData overwrites by oid.
        if ( lang != null )
        {
            // Poner a EQUAL siempre
            addMetaData( METADATA_LANGUAGE, "EQ", lang );
        }
    }

    /**
     * Set fulltext
     *
     * @param fullText
     */
    public void setFullText( String fullText )
    {
        if ( fullText != null )
        {
            // Poner a LIKE, siempre
            addMetaData( METADATA_FULLTEXT, "LIKE", fullText );
            // The full-text flag follows the METADATA_FULLTEXT entry only through this method.
            // setFullTextSearch and removeMetaData each change one without the other.
            isFullTextSearch = true;
        }
        else
        {
            // Passing null clears a previous full-text condition. setLanguage(null), by contrast,
            // leaves an existing language condition in place.
            removeMetaData( METADATA_FULLTEXT );
            isFullTextSearch = false;
        }
    }

	public String getFullText() {
		R01MSearchedMetaData fullTextMD = getMetaData(METADATA_FULLTEXT);
		// Returns null when no full-text condition is set.
		return fullTextMD!=null ? fullTextMD.getValue() : null;
	}
        public int getFullTextWordCount() {
            return fullTextWordCount;
        }
        public void setFullTextWordCount(int thefullTextWordCount) {
            // No range check. The field starts at -1 until it is set.
            this.fullTextWordCount=thefullTextWordCount;
        }
	public boolean isFullTextSearch() {
		return isFullTextSearch;
	}
	public void setFullTextSearch(boolean newIsFullTextSearch) {
		// Changes only the flag. The METADATA_FULLTEXT entry is left as it is.
		this.isFullTextSearch = newIsFullTextSearch;
	}

    /**
     * Localiza un objeto en una lista
     * @param typoObjsList
     * @param searchedTypoObjOid
     * @return el objeto dentro de la lista o null si no se encontr&oacute;
     */
    private R01MBaseSearchedTypoObj _findSearchedTypoObj(final java.util.List typoObjsList,final String searchedTypoObjOid)
    {
        if ( searchedTypoObjOid != null && typoObjsList != null )
        {
            R01MBaseSearchedTypoObj currTypoObj = null;
            int index = -1;
            int i = 0;
            for ( java.util.Iterator it = typoObjsList.iterator(); it.hasNext(); i++ )
            {
                currTypoObj = (R01MBaseSearchedTypoObj) it.next();
                // Matching uses getOid(), and the first match is returned. The lists passed here
                // must hold only R01MBaseSearchedTypoObj elements, or the cast fails.
                if ( currTypoObj.getOid().equals( searchedTypoObjOid ) )
                {
                    index = i;
                    break;
                }
            }

            if ( index >= 0 )
            {
                return currTypoObj;
            }
            return null;
        }
        return null;
    }
    
	/**
	 * Elimina un objeto de una lista
	 * @param typoObjsList
	 * @param searchedTypoObjOid
	 * @return el objeto eliminado o null si no se encontr&oacute;
	 */
	private R01MBaseSearchedTypoObj _removeSearchedTypoObj(final java.util.List typoObjsList,final String searchedTypoObjOid) {
		if (searchedTypoObjOid != null && typoObjsList != null) {
			R01MBaseSearchedTypoObj currTypoObj = null;
			int index = -1;
			int i = 0;
			for (java.util.Iterator it = typoObjsList.iterator();it.hasNext();i++) {
				currTypoObj = (R01MBaseSearchedTypoObj)it.next();
				// Only the first element with the given oid is removed. For the OR metadata list,
				// any later duplicates stay.
				if (currTypoObj.getOid().equals(searchedTypoObjOid)) {
					index = i;
					break;
				}
			}
			if (index>=0) {
				typoObjsList.remove(index);
				return currTypoObj;
			}
			return null;
		}else{
			return null;
		}
	}
	
	
	// ETIQUETAS
	// ________________________________________________________________________________________________
	/**
	 * Add a Catalog Label And to the list of Searched Labels
	 * 
	 * @param searchedCatalog
     * @throws IllegalArgumentException
	 */
	public void addANDStructureCatalog(R01MSearchedStructureCatalog searchedCatalog)
	throws IllegalArgumentException {
		if (searchedCatalog != null) {
			if (searchedCatalog.labelOid == null || searchedCatalog.labelOid.length() == 0)
				throw new IllegalArgumentException("Error al establecer la query de búsqueda: el oid de la etiqueta and NO es válida");
			// The AND and OR label lists are independent, so the same label oid can be in both.
			if (catalogLabelsAnd == null) catalogLabelsAnd = new ArrayList();
			if (!_listContains(catalogLabelsAnd,searchedCatalog)) {
				catalogLabelsAnd.add(searchedCatalog);	
			}
		}
	}
	/**
	 * Add a Catalog Label And to the list of Searched Labels
	 * 
	 * @param labelOid
     * @throws IllegalArgumentException
	 */
	public void addANDStructureCatalog(String labelOid) 
	throws IllegalArgumentException {
		// The catalog is built from the label oid alone, and addANDStructureCatalog rejects it if
		// that oid is empty.
		this.addANDStructureCatalog(new R01MSearchedStructureCatalog(labelOid));
	}
	/**
	 * Add a Catalog Label And to the list of Searched Labels as a search key 
	 * 
	 * @param catKey
     * @throws IllegalArgumentException
	 */
	public void addANDStructureCatalogFromKey(String catKey) 
	throws IllegalArgumentException {
		// [1] Parse the searched catalog key
		R01MSearchedStructureCatalog catToAdd = new R01MSearchedStructureCatalog();
		catToAdd.fromKey(catKey);
		// [2] Add the searched catalog 
		addANDStructureCatalog(catToAdd);
	}
	/**
	 * @param labelOid
	 * @return the StructureCatalog
	 */
	public R01MSearchedStructureCatalog getANDStructureCatalog(String labelOid) {
		// Looks up by label oid, and returns null for a null oid, a null list or no match.
		return _findSearchedStructureObj(catalogLabelsAnd,labelOid);
	}
	/**
	 * Delete a Catalog Label And from searched Labels list
	 * 
	 * @param structureOid
	 */
	public void removeANDStructrueCatalog(String structureOid) {
		_removeSearchedStructureLabel(catalogLabelsAnd, structureOid);
	}
	
	//ETIQUETAS OR
	//________________________________________________________________________________________________
	/**
	 * Add a Catalog Label Or to the list of Searched Labels
	 * @param searchedCatalog
     * @throws IllegalArgumentException
	 */
	public void addORStructureCatalog(R01MSearchedStructureCatalog searchedCatalog)
	throws IllegalArgumentException {
		if (searchedCatalog != null) {
			if (searchedCatalog.labelOid == null || searchedCatalog.labelOid.length() == 0)
				throw new IllegalArgumentException("Error al establecer la query de búsqueda: el oid de la etiqueta and NO es válida");
			if (catalogLabelsOr == null) catalogLabelsOr = new ArrayList();
			if (!_listContains(catalogLabelsOr,searchedCatalog)) {
				catalogLabelsOr.add(searchedCatalog);	
			}
		}
	}
	/**
	 * Add a Catalog Label Or to the list of Searched Labels
	 *  
	 * @param labelOid
     * @throws IllegalArgumentException
	 */
	public void addORStructureCatalog(String labelOid) 
	throws IllegalArgumentException {
		// The catalog is built from the label oid alone, and addORStructureCatalog rejects it if
		// that oid is empty.
		this.addORStructureCatalog(new R01MSearchedStructureCatalog(labelOid));
	}
	/**
	 * Add a Catalog Label Or to the list of Searched Labels as a search key 
	 * 
	 * @param catKey
     * @throws IllegalArgumentException
	 */
	public void addORStructureCatalogFromKey(String catKey) 
	throws IllegalArgumentException {
		// [1] Parse the searched catalog key
		R01MSearchedStructureCatalog catToAdd = new R01MSearchedStructureCatalog();
		catToAdd.fromKey(catKey);
		// [2] Add the searched catalog 
		addORStructureCatalog(catToAdd);
	}
	/**
	 * @param labelOid
	 * @return the StructureCatalog
	 */
	public R01MSearchedStructureCatalog getORStructureCatalog(String labelOid) {
		return _findSearchedStructureObj(catalogLabelsOr,labelOid);
	}
	/**
	 * Delete a Catalog Label Or from searched Labels list
	 * 
	 * @param structureOid
	 */
	public void removeORStructrueCatalog(String structureOid) {
		_removeSearchedStructureLabel(catalogLabelsOr, structureOid);
	}
	
	/**
	 * Localiza un objeto de estructura contenido en una lista
	 * @param structureObjsList
	 * @param searchedStructureObjOid
	 * @return el objeto de estructura dentro de la lista o null si no se encontr&oacute; 
	 */
	private R01MSearchedStructureCatalog _findSearchedStructureObj(final java.util.List structureObjsList,final String searchedStructureObjOid) {  
		if (searchedStructureObjOid != null && structureObjsList != null) {
			R01MSearchedStructureCatalog currStructureObj = null;
			int index = -1;
			int i = 0;
			for (java.util.Iterator it = structureObjsList.iterator();it.hasNext();i++) {
				currStructureObj = (R01MSearchedStructureCatalog)it.next();
				// Catalog labels are matched by getLabelOid(), and the first match is returned.
				if (currStructureObj.getLabelOid().equals(searchedStructureObjOid)) {
					index = i;
					break;
				}
			}
			if (index>=0) return currStructureObj;
			return null;
		} else {
			return null;
		}
	}
	/**
	 * Elimina un objeto de estructura de la lista
	 * @param labelList
	 * @param searchedLabelOid
	 * @return el objeto eliminado o null si no se encontr&oacute;
	 */
	private R01MSearchedStructureCatalog _removeSearchedStructureLabel(final java.util.List labelList,final String searchedLabelOid) {
		if (searchedLabelOid != null && labelList != null) {
			R01MSearchedStructureCatalog currLabelObj = null;
			int index = -1;
			int i = 0;
			for (java.util.Iterator it = labelList.iterator();it.hasNext();i++) {
				currLabelObj = (R01MSearchedStructureCatalog)it.next();
				// Only the first label with that oid is removed.
				if (currLabelObj.getLabelOid().equals(searchedLabelOid)) {
					index = i;
					break;
				}
			}					
			if (index>=0) {
				labelList.remove(index);
				return currLabelObj;
			}
			return null;
		}else{
			return null;
		}
	}

	// ORDENACION
	// ________________________________________________________________________________________________
	/**
	 * Add a MetaData By to the list of sorting elements
	 * 
	 * @param orderByMetaData
     * @throws IllegalArgumentException
	 */
	public void addOrderByMetaData(R01MSearchedOrderByMetaData orderByMetaData)
	throws IllegalArgumentException {
		if (orderByMetaData!=null) {
			// Both the metadata oid and the sort order must be non-empty, otherwise
			// IllegalArgumentException is thrown.
			if (orderByMetaData.oid == null || orderByMetaData.oid.length() == 0 
				|| orderByMetaData.order == null || orderByMetaData.order.length() == 0)
				throw new IllegalArgumentException("Error al establecer la query de búsqueda: el oid del metaDato por el que ordenar NO es valido!");
			if (orderBy == null) orderBy = new ArrayList();
			// The order in which criteria are added is the order in which they are applied.
			// Re-adding a criterion that is already present does not move it.
			if (!_listContains(orderBy,orderByMetaData)) {
				// [*] Se supone que los elementos de ordenacion se a&ntilde;aden a la lista
					//     en el orden en el que hay que aplicarlos (el primer elemento de la lista
					//     es el primer criterio de ordenaci&oacute;n)
					this.orderBy.add(orderByMetaData);
			}
		}
	}
	/**
	 * Add a MetaData By to the list of sorting elements
	 *  
	 * @param metaDataOid
	 * @param metaDataName
	 * @param order
     * @throws IllegalArgumentException
	 */
	public void addOrderByMetaData(String metaDataOid, String metaDataName, String order)
	throws IllegalArgumentException {
		this.addOrderByMetaData(new R01MSearchedOrderByMetaData(metaDataOid,metaDataName,order));
	}
	/**
	 * Add a MetaData By to the list of sorting elements as a key 
	 * 
	 * @param orderKey
     * @throws IllegalArgumentException
	 */
	public void addOrderByMetaDataFromKey(String orderKey) 
	throws IllegalArgumentException {
		// [1] Parse the order key
		R01MSearchedOrderByMetaData orderToAdd = new R01MSearchedOrderByMetaData();
		orderToAdd.fromKey(orderKey);
		// [2] Add the searched order
		addOrderByMetaData(orderToAdd);
	}
	
	// REPOSITORIOS DE PUBLICACION
	// ________________________________________________________________________________________________
	/**
	 * Add a Searched Publish Repository to the list of Searched Publish Repositories
	 * 
	 * @param publishRepository
     * @throws IllegalArgumentException
	 */
	public void addPublishRepository(R01MSearchedPublishRepository publishRepository) 
	throws IllegalArgumentException {
		if (publishRepository != null) {
			// An empty oid throws IllegalArgumentException. The list is created here on first use.
			if (publishRepository.oid == null || publishRepository.oid.length() == 0)
				throw new IllegalArgumentException("Error al establecer la query de búsqueda: el oid del repositorio de búsqueda '" + publishRepository.oid + "' NO es válido!!!");
			if (publishRepositories == null) publishRepositories = new ArrayList();
			// (Se comprueba si el repositorio ya est&aacute; en la lista antes de incluirlo)
			if (!_listContains(publishRepositories,publishRepository)) {
				publishRepositories.add(publishRepository);
			}
		}
	}
	/**
	 * Add a Searched Publish Repository to the list of Searched Publish Repositories
	 * 
	 * @param repositoryOid
     * @throws IllegalArgumentException
	 */
	public void addPublishRepository(String repositoryOid) 
	throws IllegalArgumentException {
		this.addPublishRepository(new R01MSearchedPublishRepository(repositoryOid));
	}
	/**
	 * Add a Searched Publish Repository to the list of Searched Publish Repositories
	 * 
	 * @param repositoryOid
	 * @param repositoryName
     * @throws IllegalArgumentException
	 */
	public void addPublishRepository(String repositoryOid, String repositoryName) 
	throws IllegalArgumentException {
		this.addPublishRepository(new R01MSearchedPublishRepository(repositoryOid,repositoryName));
	}
	/**
	 * Add a Searched Publish Repository to the list of Searched Publish Repositories from a key 
	 * 
	 * @param pubKey
     * @throws IllegalArgumentException
	 */
	public void addPublishRepositoryFromKey(String pubKey) 
	throws IllegalArgumentException {
		// [1] Parse the publish repository key
		R01MSearchedPublishRepository pubToAdd = new R01MSearchedPublishRepository();
		pubToAdd.fromKey(pubKey);
		// [2] Add the publish repository
		addPublishRepository(pubToAdd);
	}
	/**
	 * Delete a Searched Publish Repository from the searched publish repositories list
	 * 
	 * @param repOid
     * @throws IllegalArgumentException
	 */
	public void removePublishRepository(String repOid) 
	throws IllegalArgumentException {
		// A null oid or a null list does nothing, and an oid that is not in the list leaves the
		// list unchanged.
		if (repOid == null || publishRepositories == null) return;
		
		R01MSearchedPublishRepository currRep = null;
		int i = 0;
		for (Iterator pIt = publishRepositories.iterator();pIt.hasNext();i++) {
			currRep = (R01MSearchedPublishRepository)pIt.next();
			if (currRep.getOid().equals(repOid)) {
				// Removing by index inside the iterator loop works only because the method returns
				// at once, before the iterator is advanced again. Only the first repository with
				// that oid is removed.
				publishRepositories.remove(i);
				return;
			}
		}
	}
	
	/**
	 * Recorre una lista de R01MBaseSearchedObj y comprueba si alguno es igual al objeto pasado como par&aacute;metro
	 * @param theList
	 * @param theObj
	 * @return true si el objeto est&aacute; en la lista
	 */
	private boolean _listContains(final List theList,final R01MBaseSearchedObj theObj) {
		// A null or empty list never contains anything, so the first add always succeeds.
		if (theList != null && !theList.isEmpty()) {
			R01MBaseSearchedObj currSearchedObj = null;
			for (Iterator it = theList.iterator();it.hasNext();) {
				currSearchedObj = (R01MBaseSearchedObj)it.next();
				// Duplicates are detected with the element's equalsTo, not equals. Adding an
				// element that is already present is skipped silently, and the existing one keeps
				// its position.
				if (currSearchedObj.equalsTo(theObj)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	// SYSTEM
	// ________________________________________________________________________________________________
	/**
	 * Compone informaci&oacute;n de DEBUG de la query
	 * @return StringBuffer con el resultado
	 */
	public StringBuffer composeDebugInfo() {
		// 601 is only the initial capacity. The buffer grows as needed.
		StringBuffer sb = new StringBuffer(601);
		sb.append("\r\n[Query] guid:");
		sb.append(this.queryOid);
		sb.append(" context: ");
		sb.append(this.context);
		sb.append(" searchEngineId: ");
		sb.append(this.searchEngineId);
		sb.append(" modified: ");
		sb.append(this.modified);
		
		sb.append("\r\n\t>> SISTEMA: \r\n\t\tName: ");
		sb.append(this.queryName);
		sb.append("\r\n\t\tDescription: ");
		sb.append(this.queryDescription);
		sb.append("\r\n\t\tSaveQuery: ");
		sb.append(this.saveQuery);
		
		sb.append("\r\n\t>> TIPOLOGIA:\r\n\t\tClusters\r\n");
		// A null list prints as an empty section, so each heading still appears.
		sb.append(this._composeQueryElementDebugInfo(contentClusters));
		sb.append("\t\tFamilies\r\n");
		sb.append(this._composeQueryElementDebugInfo(contentFamilies));
		sb.append("\t\tTypes\r\n");
		sb.append(this._composeQueryElementDebugInfo(contentTypes));
		
		sb.append("\t>> ALMACENAMIENTO:\r\n\t\tServers\r\n");
		sb.append(this._composeQueryElementDebugInfo(servers));
		sb.append("\t\tDataStores\r\n");
		sb.append(this._composeQueryElementDebugInfo(dataRepositories));
		sb.append("\t\tAreas\r\n");
		sb.append(this._composeQueryElementDebugInfo(areas));
		sb.append("\t\tWorkAreas\r\n");
		sb.append(this._composeQueryElementDebugInfo(workAreas));
		sb.append("\t>> CATALOGACION:\r\n\t\tAND\r\n");
		sb.append(this._composeCatalogDebugInfo(catalogLabelsAnd));
		sb.append("\t\tOR\r\n");
		sb.append(this._composeCatalogDebugInfo(catalogLabelsOr));
		sb.append("\t>> METADATOS:\r\n");
		sb.append(this._composeQueryElementDebugInfo(searchedMetaData));
		// AND and OR metadata are printed one after the other under a single heading, with nothing
		// separating them.
		sb.append(this._composeQueryElementDebugInfo(orSearchedMetaData));
		sb.append("\t>> ORDENACION: \r\n");
		sb.append(this._composeQueryElementDebugInfo(orderBy));
		sb.append("\t>> REPOSITORIOS DE PUBLICACION: \r\n");
		sb.append(this._composeQueryElementDebugInfo(publishRepositories));
		sb.append("\t\tBuscar SOLO publicados: ");
		sb.append(this.publishedItemsOnly ? "true":"false");
		sb.append("\r\n\t>> MODELO: \r\n\t\tDevolver ficheros de datos: ");
		sb.append(this.returnDataFiles);
		sb.append("\r\n\t\tDevolver documentos: ");
		sb.append(this.returnDocuments);
		sb.append("\r\n\t\tDevolver adjuntos: ");
		sb.append(this.returnAttachments);
		sb.append("\r\n\t\tstatus: ");
		sb.append(this.status);
		sb.append("\r\n\t>> PROPIEDADES DE PRESENTACION:\r\n");
		sb.append(this._composePresentationPropertiesDebugInfo(this.presentationProperties));
		sb.append("\r\n");
		return sb;
	}
	private StringBuffer _composeQueryElementDebugInfo(final List searchedObjList) {
		// An empty buffer is returned for a null list, so callers can append it without a check.
		StringBuffer sb = new StringBuffer("");
		if (searchedObjList != null) {
			// Build the string
			R01MBaseSearchedObj so = null;
			for (Iterator it = searchedObjList.iterator();it.hasNext();) {
				so = (R01MBaseSearchedObj)it.next();
				sb.append("\t\t\t");
				sb.append(so.composeDebugInfo());
				sb.append("\r\n");
			}
			return sb;
		} else {
			return sb;
		}
	}
	private StringBuffer _composeCatalogDebugInfo(final List catalogList) {
		StringBuffer sb = new StringBuffer("");
		if (catalogList != null) {
			// Build the string
			R01MSearchedStructureCatalog cat = null;
			for (Iterator it = catalogList.iterator();it.hasNext();) {
				cat = (R01MSearchedStructureCatalog)it.next();
				sb.append("\t\t\t");
				sb.append(cat.composeDebugInfo());
				sb.append("\r\n");
			}
			return sb;
		} else {
			return sb;
		}
	}
	private StringBuffer _composePresentationPropertiesDebugInfo(final Map props) {
		StringBuffer sb = new StringBuffer("");
		if (props != null && !props.isEmpty()) {
			Map.Entry me = null;
			for (Iterator it = props.entrySet().iterator();it.hasNext();) {
				me = (Map.Entry)it.next();
				sb.append("\t\t");
				// Keys are cast to String. Values go through String.valueOf.
				sb.append((String)(me.getKey()));
				sb.append('=');
				sb.append(String.valueOf(me.getValue()));
				// Line breaks go only between entries, and composeDebugInfo appends the final one.
				if (it.hasNext()) sb.append("\r\n");
			}
			return sb;
		} else {
			return sb;
		}
	}
		
	/**
	 * @return the queryOid
	 */
	public String getQueryOid() {
		return queryOid;
	}
	/**
	 * @return the modified
	 */
	public boolean isModified() {
		return this.modified;
	}
	/**
	 * @param theModified the modified to set
	 */
	public void setModified(final boolean theModified) {
		// Only a flag for callers. Nothing in this class sets it on change.
		this.modified = theModified;
	}
	public String getSearchEngineId() {
		return searchEngineId;
	}
	/**
	 * @return the contexto
	 */
	public String getContext() {
		return context;
	}
	/**
	 * @param theContext the contexto to set
	 */
	public void setContext(final String theContext) {
		this.context = theContext;
	}
	/**
	 * @param theSearchEngineId the searchEngineId to set
	 */
	public void setSearchEngineId(String theSearchEngineId) {
		this.searchEngineId = theSearchEngineId;
	}
	/**
	 * @param theQueryGuid the queryGuid to set
	 */
	public void setQueryOid(final String theQueryGuid) {
		// Replaces the generated oid. No format check is made.
		this.queryOid = theQueryGuid;
	}
	/**
	 * @return the queryName
	 */
	public String getQueryName() {
		return queryName;
	}
	/**
	 * @param theQueryName the queryName to set
	 */
	public void setQueryName(final String theQueryName) {
		this.queryName = theQueryName;
	}
	/**
	 * @return the queryDescription
	 */
	public String getQueryDescription() {
		return queryDescription;
	}
	/**
	 * @param theQueryDescription the queryDescription to set (truncated to 255 characters)
	 */
	public void setQueryDescription(final String theQueryDescription) {
		String queryDescriptionTemp = "";
		// Descriptions longer than 255 characters are cut to their first 255. For example, a
		// 300-character text keeps characters 0 to 254. Null is stored as null.
		if ( theQueryDescription != null && theQueryDescription.length() > 255) {
			queryDescriptionTemp = theQueryDescription.substring(0, 255);
		}else{
			queryDescriptionTemp = theQueryDescription;
		}
		this.queryDescription = queryDescriptionTemp;
	}
	/**
	 * @return the saveQuery
	 */
	public boolean isSaveQuery() {
		return saveQuery;
	}
	/**
	 * @param theSaveQuery the saveQuery to set
	 */
	public void setSaveQuery(final boolean theSaveQuery) {
		this.saveQuery = theSaveQuery;
	}

	public boolean isOnlyNotPublished() {
		return onlyNotPublished;
	}
	public void setOnlyNotPublished(boolean theOnlyNotPublished) {
		this.onlyNotPublished = theOnlyNotPublished;
	}


	public int getDocumentUIState() {
		return documentUIState;
	}
	public void setDocumentUIState(int theDocumentUIState) {
		this.documentUIState = theDocumentUIState;

		// Nunca publicado: buscar solo objetos no publicados;
		// publicado (modificado o no): no restringir a objetos no publicados
		if ( theDocumentUIState == DOC_UI_STATE_NOTPUBLISHED ) {
			setOnlyNotPublished( true );
		}
		else if ( theDocumentUIState == DOC_UI_STATE_PUBLISHED ) {
			setOnlyNotPublished( false );
		}
                else if ( theDocumentUIState == DOC_UI_STATE_PUBLISHED_AND_MODIFIED ) {
                        setOnlyNotPublished(false);
		}

	}

	/**
	 * @param thePresentationProperties the presentationProperties to set
	 */
	public void setPresentationProperties(Map thePresentationProperties) {
		this.presentationProperties = thePresentationProperties;
	}
	
	/**
	 * @return the presentationProperties
	 */
	public Map getPresentationProperties() {
		// Returns the live map, which may be null, not a copy.
		return this.presentationProperties;
	}

    /**
     * @param thePropertyName
     * @param thePropertyValue
     */
    public void setPresentationProperty( String thePropertyName, String thePropertyValue )
    {
        // The map is created even when the name or value is null. Null names and values are then
        // ignored, so this method never stores a null key or value.
        if ( this.presentationProperties == null )
        {
            this.presentationProperties = new HashMap();
        }
        if ( thePropertyName != null && thePropertyValue != null )
        {
            this.presentationProperties.put( thePropertyName, thePropertyValue );
        }
    }
	
	public String getPresentationProperty(final String thePropertyName) {
		// Values come back through String.valueOf.
		if (this.presentationProperties != null && thePropertyName != null && this.presentationProperties.get(thePropertyName)!=null) { 
			return String.valueOf(this.presentationProperties.get(thePropertyName));
		}
		return null;
	}
	
    /**
     * @param theAllResultsInAPage the allResultsInAPage to set
     */
    public void setAllResultsInAPage( boolean theAllResultsInAPage )
    {
        this.allResultsInAPage = theAllResultsInAPage;
    }

    /**
     * @return the allResultsInAPage
     */
    public boolean getAllResultsInAPage()
    {
        return this.allResultsInAPage;
    }

	/**
	 * @return the returnDocuments
	 */
	public boolean isReturnDocuments() {
		return returnDocuments;
	}
	/**
	 * @param theReturnDocuments the returnDocuments to set
	 */
	public void setReturnDocuments(final boolean theReturnDocuments) {
		this.returnDocuments = theReturnDocuments;
	}
	/**
	 * @return the returnDataFiles
	 */
	public boolean isReturnDataFiles() {
		return returnDataFiles;
	}
	/**
	 * 
	 * @param theReturnAttachments the returnAttachments to set
	 */
        public void setReturnAttachments(boolean theReturnAttachments) {
            this.returnAttachments = theReturnAttachments;
        }
	/**
	 * 
	 * @return the returnAttachments
	 */
        public boolean isReturnAttachments() {
            return this.returnAttachments;
        }
	/**
	 * @param theReturnDataFiles the returnDataFiles to set
	 */
	public void setReturnDataFiles(final boolean theReturnDataFiles) {
		this.returnDataFiles = theReturnDataFiles;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param theStatus the status to set
	 */
	public void setStatus(final String theStatus) {
		this.status = theStatus;
	}
	/**
	 * @return the orderBy
	 */
	public List getOrderBy() {
		// Returns the live list, so changes made by the caller change the query.
		return orderBy;
	}
	/**
	 * @param theOrderByMetaData the orderByMetaData to set
	 */
	public void setOrderBy(final List theOrderByMetaData) {
		// The given list replaces the current one as it is, with no validation or duplicate
		// removal, and null is accepted. A later addOrderByMetaData recreates the list if it is
		// null.
		this.orderBy = theOrderByMetaData;
	}
	/**
	 * @return the catalogLabelsAnd
	 */
	public List getCatalogLabelsAnd() {
		return catalogLabelsAnd;
	}
	/**
	 * @return the guide catalogLabelsAnd
	 */
	public List getGuideCatalogLabelsAnd() {
		// Returns null instead of an empty list when there are no guide conditions.
		return _extractGuideConditions(catalogLabelsAnd);
	}
	/**
	 * @return the not guide catalogLabelsAnd
	 */
	public List getNotGuideCatalogLabelsAnd() {
		return _extractNotGuideConditions(catalogLabelsAnd);
	}
	 
	/**
	 * @param theCatalogLabelsAnd the catalogLabelsAnd to set
	 */
	public void setCatalogLabelsAnd(final List theCatalogLabelsAnd) {
		this.catalogLabelsAnd = theCatalogLabelsAnd;
	}
	 
	/**
	 * @return the catalogLabelsOr
	 */
	public List getCatalogLabelsOr() {
		return catalogLabelsOr;
	}
	/**
	 * @param theCatalogLabelsOr the catalogLabelsOr to set
	 */
	public void setCatalogLabelsOr(final List theCatalogLabelsOr) {
		this.catalogLabelsOr = theCatalogLabelsOr;
	}
	/**
	 * @return the geoCatalogsAnd
	 */
	public List getGeoCatalogsAnd() {
		return geoCatalogsAnd;
	}
	/**
	 * @return the guide geoCatalogsAnd
	 */
	public List getGuideGeoCatalogsAnd() {
		// The geographic lists have no add methods here. They are filled only through
		// setGeoCatalogsAnd and setGeoCatalogsOr.
		return _extractGuideConditions(geoCatalogsAnd);
	}
	/**
	 * @return the not guide geoCatalogsAnd
	 */
	public List getNotGuideGeoCatalogsAnd() {
		return _extractNotGuideConditions(geoCatalogsAnd);
	}
	/**
	 * @param theGeoCatalogsAnd the geoCatalogsAnd to set
	 */
	public void setGeoCatalogsAnd(final List theGeoCatalogsAnd) {
		this.geoCatalogsAnd = theGeoCatalogsAnd;
	}
	/**
	 * @return the geoCatalogsOr
	 */
	public List getGeoCatalogsOr() {
		return geoCatalogsOr;
	}
	/**
	 * @param theGeoCatalogsOr the geoCatalogsOr to set
	 */
	public void setGeoCatalogsOr(final List theGeoCatalogsOr) {
		this.geoCatalogsOr = theGeoCatalogsOr;
	}
	/**
	 * @return the metaData
	 */
	public List getMetaData() {
		return searchedMetaData;
	}
	/**
	 * @param theSearchedMetaData the searchedMetaData to set
	 */
	public void setMetaData(final List theSearchedMetaData) {
		// This bypasses the one-entry-per-oid rule that addMetaData keeps.
		this.searchedMetaData = theSearchedMetaData;
	}
	/**
	 * Alias for getMetaData()
	 * @return the metaData
	 */
	public List getSearchedMetaData() {
		// Same list as getMetaData(), not a copy.
		return this.getMetaData();
	}
	/**
	 * Alias for setMetaData
	 * @param theSearchedMetaData
	 */
	public void setSearchedMetaData(final List theSearchedMetaData) {
		this.setMetaData(theSearchedMetaData);
	}

	/**
	 * @return the OR metaData
	 */
	public List getORMetaData() {
		return orSearchedMetaData;
	}
	/**
	 * @param theORSearchedMetaData the orSearchedMetaData to set
	 */
	public void setORMetaData(final List theORSearchedMetaData) {
		this.orSearchedMetaData = theORSearchedMetaData;
	}
	/**
	 * Alias for getORMetaData()
	 * @return the OR metaData
	 */
	public List getOrSearchedMetaData() {
		// Same list as getORMetaData(), not a copy.
		return this.getORMetaData();
	}
	/**
	 * Alias for setORMetaData
	 * @param theORSearchedMetaData the orSearchedMetaData to set
	 */
	public void setOrSearchedMetaData(final List theORSearchedMetaData) {
		this.setORMetaData(theORSearchedMetaData);
	}

	/**
	 * @return contentClusters
	 */
	public List getContentClusters() {
		return this.contentClusters;
	}
	/**
	 * @return contentClusters
	 */
	public List getGuideContentClusters() {
		return _extractGuideConditions(contentClusters);
	}
	/**
	 * @return contentClusters
	 */
	public List getNotGuideContentClusters() {
		return _extractNotGuideConditions(contentClusters);
	}
	/**
	 * @param theContentClusters the contentClusters to set
	 */
	public void setContentClusters(final List theContentClusters) {
		this.contentClusters = theContentClusters;
	}
	
	/**
	 * @return contentFamilies
	 */
	public List getContentFamilies() {
		return this.contentFamilies;
	}
	
	/**
	 * @return contentFamilies
	 */
	public List getGuideContentFamilies() {
		return _extractGuideConditions(contentFamilies);
	}
	/**
	 * @return contentFamilies
	 */
	public List getNotGuideContentFamilies() {
		return _extractNotGuideConditions(contentFamilies);
	}
	/**
	 * @param theContentFamilies the contentFamilies to set
	 */
	public void setContentFamilies(final List theContentFamilies) {
		this.contentFamilies = theContentFamilies;
	}
	/**
	 * @return contentTypes
	 */
	public List getContentTypes() {
		return this.contentTypes;
	}
	/**
	 * @return contentTypes
	 */
	public List getGuideContentTypes() {
		return _extractGuideConditions(contentTypes);
	}
	/**
	 * @return contentTypes
	 */
	public List getNotGuideContentTypes() {
		return _extractNotGuideConditions(contentTypes);
	}
	/**
	 * @param theContentTypes the contentTypes to set
	 */
	public void setContentTypes(final List theContentTypes) {
		this.contentTypes = theContentTypes;
	}
	/**
	 * @return servers
	 */
	public List getServers() {
		return this.servers;
	}
	/**
	 * @param theServers set the servers 
	 */
	public void setServers(final List theServers) {
		this.servers = theServers;
	}
	/**
	 * @return dataRepositories
	 */
	public List getDataRepositories() {
		return this.dataRepositories;
	}
	/**
	 * @param theDataRepository to set the dataRepositories
	 */
	public void setDataRepositories(final List theDataRepository) {
		this.dataRepositories = theDataRepository;
	}
	/**
	 * @return the areas
	 */
	public List getAreas() {
		return this.areas;
	}
	/**
	 * @param theAreas the areas to set
	 */
	public void setAreas(final List theAreas) {
		this.areas = theAreas;
	}
	/**
	 * @return the workAreas
	 */
	public List getWorkAreas() {
		return workAreas;
	}
	/**
	 * @param theWorkAreas the workAreas to set
	 */
	public void setWorkAreas(final List theWorkAreas) {
		this.workAreas = theWorkAreas;
	}
	/**
	 * @return the searchByDefaultLang
	 */
	public boolean isSearchByDefaultLang() {
		return this.searchByDefaultLang;
	}
	/**
	 * @param theSearchByDefaultLang the searchByDefaultLang to set
	 */
	public void setSearchByDefaultLang(final boolean theSearchByDefaultLang) {
		this.searchByDefaultLang = theSearchByDefaultLang;
	}
	/**
	 * 
	 * @return a list with the publish repositories
	 */
	public List getPublishRepositories() {
		return this.publishRepositories;
	}
	/**
	 * 
	 * @param thePublishRepositories
	 */
	public void setPublishRepositories(final List thePublishRepositories) {
		this.publishRepositories = thePublishRepositories;
	}
	/**
	 * @return the publishedItemsOnly
	 */
	public boolean isPublishedItemsOnly() {
		return publishedItemsOnly;
	}
	/**
	 * @param thePublishedItemsOnly the publishedItemsOnly to set
	 */
	public void setPublishedItemsOnly(final boolean thePublishedItemsOnly) {
		this.publishedItemsOnly = thePublishedItemsOnly;
	}

	/**
	 * Ajusta el tama&ntilde;o de p&aacute;gina de las propiedades de presentaci&oacute;n
	 * (limitado al m&aacute;ximo; se elimina si es negativo o no num&eacute;rico)
	 * @return siempre true
	 */
	public boolean validate() {

		// Only the page-size property is adjusted. Every other presentation property passes
		// through unchanged, and with no map nothing happens.
		if (this.presentationProperties != null ) {

			if ( this.presentationProperties.get(R01MQueryObject.PRESENTATION_PAGE_SIZE) != null) {
				try{
					// The stored value is cast to String before parsing, so the page size must be
					// held as a String when this runs. setPresentationProperty always stores
					// Strings.
					int pageSize = Integer.parseInt((String)this.presentationProperties.get(R01MQueryObject.PRESENTATION_PAGE_SIZE));
					if (pageSize >= R01MQueryObject.MAX_RESULTITEMS_PER_PAGE){
						// Values at or above the maximum are replaced by the maximum, kept as
						// text like any other value so that a later validate() parses it again.
						// With the fallback maximum of 1000, "5000" becomes "1000".
						this.presentationProperties.put(R01MQueryObject.PRESENTATION_PAGE_SIZE, String.valueOf(R01MQueryObject.MAX_RESULTITEMS_PER_PAGE));
					} else if ( pageSize < 0 ) {
						// A negative size removes the entry, so the default page size applies
						// instead. "0" is kept as it is.
						this.presentationProperties.remove(R01MQueryObject.PRESENTATION_PAGE_SIZE);
					}
				} catch(NumberFormatException nfEx){ 
					// A non-numeric size such as "abc" is removed without being reported.
					// validate() returns true in every case.
					this.presentationProperties.remove(R01MQueryObject.PRESENTATION_PAGE_SIZE);
				}
				
			}
		
		}

		return true;
	}
	
	
    /**
     *
     * @param conds
     * @return las condiciones con condici&oacute;n gu&iacute;a, o null si no hay ninguna
     */
    private List _extractGuideConditions( final List conds )
    {
        List outConds = new ArrayList();
        if ( conds != null )
        {
            R01MBaseSearchedObj searchedObj = null;
            for ( Iterator it = conds.iterator(); it.hasNext(); )
            {
                searchedObj = (R01MBaseSearchedObj) it.next();
                // Elements must be R01MBaseSearchedObj instances, and a non-null guideCondition
                // marks a guide condition.
                if ( searchedObj.guideCondition != null )
                {
                    outConds.add( searchedObj );
                }
            }
        }
        // Returns null rather than an empty list when no element has a guide condition, including
        // when the source list is null or empty. Callers must check for null.
        if ( outConds.isEmpty() )
        {
            return null;
        }
        return outConds;
    }

    /**
     *
     * @param conds
     * @return las condiciones sin condici&oacute;n gu&iacute;a, o null si no hay ninguna
     */
    private List _extractNotGuideConditions( final List conds )
    {
        List outConds = new ArrayList();
        if ( conds != null )
        {
            R01MBaseSearchedObj searchedObj = null;
            for ( Iterator it = conds.iterator(); it.hasNext(); )
            {
                searchedObj = (R01MBaseSearchedObj) it.next();
                if ( searchedObj.guideCondition == null )
                {
                    outConds.add( searchedObj );
                }
            }
        }
        // Returns null rather than an empty list when every element has a guide condition or the
        // source list is null or empty.
        if ( outConds.isEmpty() )
        {
            return null;
        }
        return outConds;
    }
}
