package com.solmevo.r01m.objects.searchengine.session;

import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedArea;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedDataRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import r01f.guids.OID;

import r01mo.model.search.query.R01MSearchQuery;
import r01mo.model.search.query.metadata.R01MSearchQueryMetaDataBase;
import r01mo.model.search.query.metadata.R01MSearchQueryMetaDataCondition;
import r01mo.model.search.query.metadata.R01MSearchQueryOrderByMetaData;
import r01mo.model.search.results.presentation.R01MSearchResultsPresentation;

/**
 * Convierte una query del modelo (r01mo) y su presentación de resultados en un {@link R01MQueryObject}
 */
class R01MSearchQueryConverter {

	/**
	 * @param qry la query del modelo
	 * @param presentation presentación de los resultados (tamaño de página y de bloque de la barra de navegación)
	 * @return la query del motor de búsqueda
	 */
	static R01MQueryObject convert(final R01MSearchQuery qry,
								   final R01MSearchResultsPresentation presentation) {
		R01MQueryObject outQry = new R01MQueryObject();
		outQry.setQueryName(qry.getName());
		outQry.setQueryDescription(qry.getDescription());
		
		// Tipología
		for (String oid : _ids(qry.getTypoClusters())) outQry.addContentCluster(oid);
		for (String oid : _ids(qry.getTypoFamilies())) outQry.addContentFamily(oid);
		for (String oid : _ids(qry.getTypoTypes())) outQry.addContentType(oid);
		
		// Almacenamiento: cada nivel se busca en todos los del nivel anterior
		for (String server : _ids(qry.getStorageServers())) outQry.addServer(server);
		for (String store : _ids(qry.getStorageStores())) {
			for (String server : _ids(qry.getStorageServers())) outQry.addDataRepository(server,store);
		}
		for (String area : _ids(qry.getStorageAreas())) {
			for (Object dr : new ArrayList<Object>(outQry.getDataRepositories())) {
				outQry.addArea(((R01MSearchedDataRepository)dr).serverOid,((R01MSearchedDataRepository)dr).dataRepositoryOid,area);
			}
		}
		for (String workArea : _ids(qry.getStorageWorkAreas())) {
			for (Object a : new ArrayList<Object>(outQry.getAreas())) {
				R01MSearchedArea area = (R01MSearchedArea)a;
				outQry.addWorkArea(area.serverOid,area.dataRepositoryOid,area.areaOid,workArea);
			}
		}
		
		// Catalogación
		for (String oid : _ids(qry.getStructureLabelsAND())) outQry.addANDStructureCatalog(oid);
		for (String oid : _ids(qry.getStructureLabelsOR())) outQry.addORStructureCatalog(oid);
		
		// Metadatos
		if (qry.getMetaDataAND() != null) {
			for (R01MSearchQueryMetaDataBase<? extends R01MSearchQueryMetaDataCondition<?>,?> md : qry.getMetaDataAND()) {
				outQry.addMetaData(md.getOid().toString(),md.getConditionAsString(),_value(md));
			}
		}
		if (qry.getMetaDataOR() != null) {
			for (R01MSearchQueryMetaDataBase<? extends R01MSearchQueryMetaDataCondition<?>,?> md : qry.getMetaDataOR()) {
				outQry.addORMetaData(md.getOid().toString(),md.getConditionAsString(),_value(md));
			}
		}
		
		// Ordenación (en el orden en que se indicaron)
		if (qry.getOrderByMetadata() != null) {
			for (R01MSearchQueryOrderByMetaData ob : qry.getOrderByMetadata()) {
				outQry.addOrderByMetaData(ob.metaDataOid().toString(),null,ob.order().getCode());
			}
		}
		
		// Publicación
		for (String oid : _ids(qry.getPublishRepositories())) outQry.addPublishRepository(oid);
		outQry.setPublishedItemsOnly(qry.isPublishedItemsOnly());
		
		// Presentación
		if (presentation != null) {
			outQry.setPresentationProperty(R01MQueryObject.PRESENTATION_PAGE_SIZE,Integer.toString(presentation.resultsPerPage()));
			outQry.setPresentationProperty(R01MQueryObject.PRESENTATION_NAVBAR_BLOCK_SIZE,Integer.toString(presentation.resultsPagerBlockSize()));
		}
		return outQry;
	}
	/**
	 * Valores de la condición tal y como los espera el motor: las listas (IN, ANY, ALL) entre paréntesis
	 */
	private static String _value(final R01MSearchQueryMetaDataBase<?,?> md) {
		String cond = md.getConditionAsString();
		boolean isList = "IN".equals(cond) || "ANY".equals(cond) || "ALL".equals(cond);
		return isList ? "(" + md.getValueAsString() + ")" : md.getValueAsString();
	}
	private static Collection<String> _ids(final Set<? extends OID<?>> oids) {
		List<String> outIds = new ArrayList<String>();
		if (oids != null) {
			for (OID<?> oid : oids) outIds.add(oid.toString());
		}
		return outIds;
	}
}
