package com.solmevo.r01m.utils.searchengine;

/**
 * Claves del detalle de un resultado de búsqueda formateado
 */
public abstract class R01MSearchResultsFormatterConstants {
	public static final String CONTENT_OID = "contentOid";
	public static final String DOCUMENT_OID = "documentOid";
	public static final String DOCUMENT_PUBLISH_REPOSITORY = "documentPublishRepository";
}
