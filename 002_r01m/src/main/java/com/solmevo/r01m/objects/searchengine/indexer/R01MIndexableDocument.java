/*
 * Models a searchable document: its approval status, per-repository publication events, language,
 * tags, portal dates, SEO and URL data, linked-document data, and the data files that belong to
 * it, keyed by oid. The data-file map drives the derived views. getMainDataFile picks the file
 * flagged as main, and two helpers pass through that file's generated-file paths. getMetaData
 * merges the metadata maps of every container file into one new map. isPublishedInRepository
 * weighs published events against unpublished ones within a single repository. The constructor
 * fixes the object type to OBJECT_TYPE_DOCUMENT.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * Documento indizable
 *
 */
public class R01MIndexableDocument 
	 extends R01MBaseIndexableObject 
  implements Serializable {

	private static final long serialVersionUID = -6759943549116142479L;
	//----------------------------------------------------------------------------------------------------------------------------------
	//	Constants
	//----------------------------------------------------------------------------------------------------------------------------------
	public static final int DOC_UI_STATE_NOTPUBLISHED = 0;
	public static final int DOC_UI_STATE_PUBLISHED = 1;
	public static final int DOC_UI_STATE_PUBLISHED_AND_MODIFIED = 2;
	//----------------------------------------------------------------------------------------------------------------------------------
	//	Private properties:
	//----------------------------------------------------------------------------------------------------------------------------------
	private int approvalStatus;
	/**
	 * isPublishedInRepository casts each element to R01MIndexablePublicationInfo, so an element of
	 * any other type fails there.
	 */
	private List publicationInfo;
	private String language;
	private String depthLevel;
	
	private Map dataFiles;
    private String contentRelativePath;

    /**
     * Not null after construction, but setDocumentLinkedData can replace it with null.
     */
    private R01MIndexableDocumentLinkedData documentLinkedData = new R01MIndexableDocumentLinkedData();
	private String tags;
    
    /* Portal data information for a DOCUMENT */
    private Date portalDataInitDate;
    private Date portalDataEndDate;
    /* SEO information for a DOCUMENT */
    private String portalDataDocumentSEOName;
    /**
     * Both document SEO strings start as "" in the constructor instead of null.
     */
    private String portalDataDocumentSEODescription;
    
    /* Portal document url information */
    private String mainFriendlyURL;
    private Map urlsByLanguage;
    private Map friendlyUrlsByLanguage;

	//----------------------------------------------------------------------------------------------------------------------------------
	//	Constructors:
	//----------------------------------------------------------------------------------------------------------------------------------	
	public R01MIndexableDocument() {
		this.setObjectType(OBJECT_TYPE_DOCUMENT);
		this.documentLinkedData = new R01MIndexableDocumentLinkedData();
	    /* Portal data information for a DOCUMENT */
	    this.portalDataDocumentSEOName = "";
	    this.portalDataDocumentSEODescription = "";
	}
	//----------------------------------------------------------------------------------------------------------------------------------
	//	Getters & Setters:
	//----------------------------------------------------------------------------------------------------------------------------------
	public int getApprovalStatus() {
		return approvalStatus;
	}
	public void setApprovalStatus(final int theApprovalStatus) {
		this.approvalStatus = theApprovalStatus;
	}

	public List getPublicationInfo() {
		return publicationInfo;
	}
	public void setPublicationInfo(final List thePublicationInfo) {
		this.publicationInfo = thePublicationInfo;
	}

	/**
	 * Returns true if Document is published into a specific Repository
	 * @param repOid oid del repositorio
	 * @return T/F
	 */
	public boolean isPublishedInRepository(final String repOid) {
		// A null repository oid returns false before the publication list is read.
		if (repOid == null) return false;

		boolean isPublished = false;
		
		// La información de publicación es una lista de eventos de publicación en los repositorios
		List publications = this.getPublicationInfo();
		// With no publication events at all, the document counts as published nowhere.
		if (publications == null || publications.isEmpty()) return isPublished;
		
		// filtrar por repository
		List targetPublications = new ArrayList();		
		// Keeps only the events for the requested repository. equals is called on each event's own
		// repository oid, with repOid as the argument.
		for (Iterator itPublications = publications.iterator(); itPublications.hasNext();) {
			R01MIndexablePublicationInfo publicacion = (R01MIndexablePublicationInfo)itPublications.next();
			if (publicacion.getRepositoryOid().equals(repOid)) targetPublications.add(publicacion);
		}
		if (targetPublications.isEmpty()) return isPublished;
		
		// analizar los registros restantes
		for (Iterator itPub1 = targetPublications.iterator(); itPub1.hasNext();) {
			R01MIndexablePublicationInfo pub1 = (R01MIndexablePublicationInfo)itPub1.next();
			// Only events with state 1, the value of DOC_UI_STATE_PUBLISHED, can make the result
			// true. State-0 events are consulted only as counterparts in the inner loop.
			if (pub1.getState() == 1) {
				boolean isUnpublished = false;
				// The inner scan stops at the first state-0 event in the filtered list. pub1
				// counts only if its publish date is strictly after that event's date. Example:
				// published P at time 10 and unpublished U at time 5 give true. With U at time 12
				// instead, P alone is not enough and the outer loop moves on.
				for (Iterator itPub2 = targetPublications.iterator(); itPub2.hasNext();) {
					R01MIndexablePublicationInfo pub2 = (R01MIndexablePublicationInfo)itPub2.next();
					if (pub1.getRepositoryOid().equals(pub2.getRepositoryOid()) &&
						pub2.getState() == 0) {
						isUnpublished = true;
						// Equal dates leave isPublished unchanged, because after is strict.
						if (pub1.getPublishDate().after(pub2.getPublishDate())){
							isPublished = true;
						}
						break;
					}
				}
				// A published event with no state-0 counterpart in the repository settles the
				// answer as true at once.
				if (!isUnpublished) {
					isPublished = true;
					break;
				}
			}
		}
				
		// isPublished is never reset once set, so any single qualifying published event makes the
		// result true.
		return isPublished;
	}

	public String getDepthLevel() {
		return depthLevel;
	}
	public void setDepthLevel(final String theDepthLevel) {
		this.depthLevel = theDepthLevel;
	}

	public String getLanguage() {
		return language;
	}
	public void setLanguage(final String theLanguage) {
		this.language = theLanguage;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(final String theTags) {
		this.tags = theTags;
	}

    public Date getPortalDataInitDate() {
        return portalDataInitDate;
    }
    public void setPortalDataInitDate(final Date thePortalDataInitDate) {
        this.portalDataInitDate = thePortalDataInitDate;
    }
    public Date getPortalDataEndDate() {
        return portalDataEndDate;
    }
    public void setPortalDataEndDate(final Date thePortalDataEndDate) {
        this.portalDataEndDate = thePortalDataEndDate;
    }
    public String getPortalDataDocumentSEOName() {
        return portalDataDocumentSEOName;
    }
    public void setPortalDataDocumentSEOName(final String thePortalDataDocumentSEOName) {
        this.portalDataDocumentSEOName = thePortalDataDocumentSEOName;
    }
    public String getPortalDataDocumentSEODescription() {
        return portalDataDocumentSEODescription;
    }
    public void setPortalDataDocumentSEODescription(final String thePortalDataDocumentSEODescription) {
        this.portalDataDocumentSEODescription = thePortalDataDocumentSEODescription;
    }
    public String getMainFriendlyURL() {
        return mainFriendlyURL;
    }
    public void setMainFriendlyURL(final String theMainFriendlyURL) {
        this.mainFriendlyURL = theMainFriendlyURL;
    }
    public Map getUrlsByLanguage() {
        return urlsByLanguage;
    }
    public void setUrlsByLanguage(final Map theUrlsByLanguage) {
        this.urlsByLanguage = theUrlsByLanguage;
    }
    public Map getFriendlyUrlsByLanguage() {
        return friendlyUrlsByLanguage;
    }
    public void setFriendlyUrlsByLanguage(final Map theFriendlyUrlsByLanguage) {
        this.friendlyUrlsByLanguage = theFriendlyUrlsByLanguage;
    }

	public Map getDataFiles() {
		return dataFiles;
	}

	public void setDataFiles(final Map theDataFiles) {
		this.dataFiles = theDataFiles;
	}
	/**
	 * The map is created on the first add. Entries are keyed by the data file's oid, so adding a
	 * second file with the same oid replaces the first.
	 */
	public void addDataFile(final R01MIndexableDataFile theDataFile) {
		if (this.dataFiles == null) {
			this.dataFiles = new HashMap();
		}
		this.dataFiles.put(theDataFile.getOid(),theDataFile);
	}
	public R01MIndexableDataFile getDataFile(final String dataFileOid) {
		return dataFiles == null ? null : (R01MIndexableDataFile)dataFiles.get(dataFileOid);
	}
	
	/**
	 * Returns the first data file flagged as main, in the map's iteration order. For the HashMap
	 * that addDataFile creates, that order is unspecified, so if several files are flagged any one
	 * of them may be returned. The result is null when no map is set or no file is flagged.
	 */
	public R01MIndexableDataFile getMainDataFile() {
		if (this.dataFiles == null) return null;
		R01MIndexableDataFile mainDataFile = null;
		R01MIndexableDataFile currDF = null;
		for (Iterator it = this.dataFiles.values().iterator(); it.hasNext();) {
			currDF = (R01MIndexableDataFile)it.next();
			if (currDF.isMainDataFile()) {
				mainDataFile = currDF;
				break;
			}
		}
		return mainDataFile;
	}
	/**
	 * Returns null only when no map is set. When the map exists but no file is a metadata
	 * container, it returns an empty array.
	 */
	public R01MIndexableDataFile[] getMetaDataContainerDataFiles() {
		if (this.dataFiles == null) return null;
		List metaDataContainerDataFiles = new ArrayList();
		R01MIndexableDataFile currDF = null;
		for (Iterator it = this.dataFiles.values().iterator(); it.hasNext();) {
			currDF = (R01MIndexableDataFile)it.next();
			if (currDF.isMetaDataContainer()) {
				metaDataContainerDataFiles.add(currDF);
			}
		}
		return (R01MIndexableDataFile[])metaDataContainerDataFiles.toArray(new R01MIndexableDataFile[metaDataContainerDataFiles.size()]);
	}

	/**
	 * This helper and the next delegate to getMainDataFile and return null when there is no main
	 * data file.
	 */
	public String getDocumentMainDataFileDefaultGeneratedFileDocumentRelativePath() {
		R01MIndexableDataFile mainDf = this.getMainDataFile();
		if (mainDf == null) return null;
		return mainDf.getDefaultTemplateGeneratedFileDocumentRelativePath();
	}
	public Map getDocumentMainDataFileGeneratedFilesDocumentRelativePaths() {
		R01MIndexableDataFile mainDf = this.getMainDataFile();
		if (mainDf == null) return null;
		return mainDf.getGeneratedFilesDocumentRelativePaths();
	}


	/**
	 * @return metadatos de todas las datafiles contenedoras de metadatos
	 */
	public Map getMetaData() {
		
		// A new map is built on every call and is empty, not null, when nothing qualifies. Adding
		// or removing entries does not touch the data files' own maps, though the values
		// themselves are shared.
		Map metaData = new HashMap();
		
		Map docDFs = this.getDataFiles();
			
		if (docDFs != null) {
			
			R01MIndexableDataFile idxDf = null;
			
			Map.Entry mdME = null;
			for (Iterator dfIt = docDFs.values().iterator();dfIt.hasNext();) {				
				idxDf = (R01MIndexableDataFile)dfIt.next();
				if (idxDf.isMetaDataContainer()) {	// -- resuelve la información de metadatos...
					// Keys from later data files overwrite equal keys from earlier ones. With
					// duplicate metadata oids, the winner therefore follows the data-file map's
					// iteration order.
					if (idxDf.getMetaData() != null && idxDf.getMetaData().size() > 0) {
						for (Iterator mdIt = idxDf.getMetaData().entrySet().iterator();mdIt.hasNext();) {
							mdME = (Map.Entry)mdIt.next();
							metaData.put(mdME.getKey(),mdME.getValue());
						}	
					}
				}
			}
		}
		return metaData;

	}

	public String getContentRelativePath() {
		return contentRelativePath;
	}
	
	public void setContentRelativePath(final String theContentRelativePath) {
		this.contentRelativePath = theContentRelativePath;
	}
	public R01MIndexableDocumentLinkedData getDocumentLinkedData() {
		return documentLinkedData;
	}
	public void setDocumentLinkedData(final R01MIndexableDocumentLinkedData theDocumentLinkedData) {
		this.documentLinkedData = theDocumentLinkedData;
	}

}
