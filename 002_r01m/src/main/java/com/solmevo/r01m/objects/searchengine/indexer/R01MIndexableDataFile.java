package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Información de DataFile
 */
public class R01MIndexableDataFile 
	 extends R01MBaseIndexableObject 
  implements Serializable {

	private static final long serialVersionUID = 5995777244699967106L;
	
	/**
	 * Extends the base object directly, so it has no storage, typo or catalog fields.
	 * R01MIndexableDocument reads these two flags to pick its main data file and to merge
	 * metadata.
	 */
	private boolean metaDataContainer;
	private boolean mainDataFile;
	
	private String dataCaptureTemplate;

	private String defaultTemplateGeneratedFileDocumentRelativePath;
	private Map generatedFilesDocumentRelativePaths;
	
	private String publishedContentRelativePath;
	
	/**
	 * Keyed by metadata oid with R01MIndexableMetaData values. This map is separate from the
	 * inherited metas map read by getMeta.
	 */
	private Map metaData;
	
	
	/**
	 * Constructor
	 */
	public R01MIndexableDataFile() {
		this.metaDataContainer = false;
		this.mainDataFile = false;
		// Set after the parent constructor, which left OBJECT_TYPE_UNKNOWN.
		this.setObjectType(OBJECT_TYPE_DATAFILE);
		this.dataCaptureTemplate = null;
		this.defaultTemplateGeneratedFileDocumentRelativePath = null;
		this.generatedFilesDocumentRelativePaths = null;
		this.publishedContentRelativePath = null;
		this.metaData = null;
	}
	/**
	 * Información de un metadato
	 * @return metadatos
	 */
	public Map getMetaData() {
		return metaData;
	}
	/**
	 * Establece información de un metadato
	 * @param theMetaData METADATO
	 */
	public void setMetaData(final Map theMetaData) {
		this.metaData = theMetaData;
	}
	/**
	 * Establece dato metadato 
	 * @param idxMetaData metadato indexable
	 */
	public void addMetaData(final R01MIndexableMetaData idxMetaData) {
		// The map is created on first add. The key comes from getMetaDataOid(), so a second entry
		// with the same oid replaces the first. A null argument throws NullPointerException.
		if (this.metaData == null) this.metaData = new HashMap();
		this.metaData.put(idxMetaData.getMetaDataOid(),idxMetaData);
	}
	/**
	 * Recupera un metadato dado el OID del mismo
	 * @param metaDataOid OID del metadato
	 * @return metadato. Si no lo encuentra devuelve null.
	 */
	public R01MIndexableMetaData getMetaData(final String metaDataOid) {
		// Returns null both when no map exists and when the oid is missing, so callers cannot tell
		// the two cases apart.
		return (R01MIndexableMetaData)(this.metaData == null ? null
																: this.metaData.get(metaDataOid));
	}
	/**
	 * Comprueba si la datafile es un contenedor de metadatos
	 * @return T/F
	 */
	public boolean isMetaDataContainer() {
		return metaDataContainer;
	}
	/**
	 * Establece si la datafile va a ser un contenedor de metedatos 
	 * @param isMetaDataContainer T/F
	 */
	public void setMetaDataContainer(final boolean isMetaDataContainer) {
		this.metaDataContainer = isMetaDataContainer;
	}
	/**
	 * Comprueba si la datafile es una datafile principal
	 * @return T/F
	 */
	public boolean isMainDataFile() {
		return mainDataFile;
	}
	/**
	 * Establece si la datafile va a ser una datafile principal
	 * @param theMainDataFile T/F
	 */
	public void setMainDataFile(final boolean theMainDataFile) {
		this.mainDataFile = theMainDataFile;
	}

	public String getDataCaptureTemplate() {
		return dataCaptureTemplate;
	}
	public void setDataCaptureTemplate(final String theDataCaptureTemplate) {
		this.dataCaptureTemplate = theDataCaptureTemplate;
	}

	public String getDefaultTemplateGeneratedFileDocumentRelativePath() {
		return defaultTemplateGeneratedFileDocumentRelativePath;
	}

	public void setDefaultTemplateGeneratedFileDocumentRelativePath(final String theDefaultTemplateGeneratedFileDocumentRelativePath) {
		this.defaultTemplateGeneratedFileDocumentRelativePath = theDefaultTemplateGeneratedFileDocumentRelativePath;
	}

	public Map getGeneratedFilesDocumentRelativePaths() {
		return generatedFilesDocumentRelativePaths;
	}

	public void setGeneratedFilesDocumentRelativePaths(final Map theGeneratedFilesDocumentRelativePaths) {
		this.generatedFilesDocumentRelativePaths = theGeneratedFilesDocumentRelativePaths;
	}
	
	public String getPublishedContentRelativePath() {
		return publishedContentRelativePath;
	}
	public void setPublishedContentRelativePath(final String thePublishedContentRelativePath) {
		this.publishedContentRelativePath = thePublishedContentRelativePath;
	}


}
