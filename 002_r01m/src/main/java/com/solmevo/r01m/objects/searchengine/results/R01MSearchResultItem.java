/*
 * Holds one search hit as a serializable bean: its identity and score, the content it belongs to,
 * the data document, document links, the matched file and the files generated from it. Nested
 * values come from the other result classes in this package: location, typology, structure and geo
 * catalogs, publication info and linked-data info. Setters store each value exactly as given. One
 * helper reads a single metadata entry as text, formatting a Date and calling toString on anything
 * else. Every other method reads or writes just one field, so the fields can be filled in any
 * order and read back at any time.
 */
package com.solmevo.r01m.objects.searchengine.results;

import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01m.utils.searchengine.R01MSearchEngineConstants;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * No constructor is declared, so the implicit no-arg one applies. The four identity fields start
 * at their initializers, the boolean starts false, and every other reference field is null until
 * its setter runs. Serializing an item also writes the nested location, typology, catalog,
 * publication and linked-data objects, which all implement Serializable. The maps and lists are
 * the instances handed to the setters, so serialization succeeds only if those and their contents
 * are serializable too.
 */
public class R01MSearchResultItem 
	 	 implements Serializable {	

	/** serialVersionUID */
	private static final long serialVersionUID = -7276133116716145658L;
		
	// identity
	private String searchEngineDBName = "default";
	/**
	 * Stays at -1 until setItemNumber is called; the setter accepts any int without a range check.
	 */
	private int 		itemNumber = -1;	
	/**
	 * Starts as the literal "unknown" rather than null, so a null test alone will not reveal an id
	 * that was never set.
	 */
	private String 	itemId = "unknown";	
	/**
	 * Starts at -1 until setScore runs; nothing here bounds the value or compares scores between
	 * items.
	 */
	private float 	score = -1;
	
	///////////////////////////////////////////////////////////////////////////////////
	/// element IDs:
	/// Elements are refered by three ids:
	///	- Element oid: It's a more human readeable 64bytes alphanumeric id: contents/document/filecontent/indexentry...
	///	- Element numeric Oid or element Id: It has multiple use:
	///		- To relate documents with contents
	/// 	- To match "parent" data in the tree folder structure, when childelement has no sense if not related with it's father:
	///			typologyc type/category info
	///			structure catalog nodes
	///			geofragmented codes
	///		- To assign and unique code to each element: contents/documents/labels (both static and structural)/filecontent...
	/// - Filename: Elment's filename
	///////////////////////////////////////////////////////////////////////////////////
	private String searchSourceOid; // oid + repository
	
	///////////////////////////////////////////////////////////////////////////////////
	/// content
	///////////////////////////////////////////////////////////////////////////////////
	// oid + numeric id + internal name	+ relative path + title(text+keywords)		
	private String contentOid;
	/**
	 * Server, data store, area and work area of the content, each with an oid and a path. Null
	 * until setContentLocation is called.
	 */
	private R01MSearchResultItemLocation contentLocation;	
	/**
	 * Cluster, family and type of the content. isValid on the held object reports whether all
	 * three oids are filled.
	 */
	private R01MSearchResultItemTypologyInfo contentTypology;
	/**
	 * Relative to the content's work area, kept apart from the document and file paths further
	 * down.
	 */
	private String contentWorkAreaRelativePath;
	private String contentName;			
	private String contentDescription;	
	private String contentAuthor;	
	private String contentResponsible;	
	/**
	 * Dates are mutable and stored by reference, so a caller who changes the Date after setting it
	 * also changes what the getter returns.
	 */
	private Date 	contentCreateDate;
	/**
	 * Same reference rule as contentCreateDate; nothing here compares it with the create date.
	 */
	private Date 	contentNewnessUntilDate;
	private Map<String,String> contentEditURLs;					// urls that can be used to manage this element
	private Map<String,String> contentRispDocumentsInfo;	// risp docs info
		
	// structure catalog																	
	private List<R01MSearchResultItemStructureCatalog> structureCatalogs;
	
	// geo catalog
	private List<R01MSearchResultItemGeoCatalog> geoCatalogs;
				
	///////////////////////////////////////////////////////////////////////////////////
	///	data-document
	///////////////////////////////////////////////////////////////////////////////////
	private String documentOid;
	private String documentWorkAreaRelativePath;		// from the workarea
	private String documentContentRelativePath;	// from the content
	private String documentInternalName;
	private String documentLanguage;
	private String documentDepthLevel;
	private Date   documentCreateDate;
	private String documentAuthor;
	private String documentName;
	private String documentDescription;
	public String documentApprovalStatus;
	/**
	 * Each entry pairs a repository oid and alias with an int state and a date. The list is
	 * whatever the setter was given.
	 */
	private List<R01MSearchResultItemPublicationInfo> documentPublicationInfo;
	
	// document metadata
	private Map<String,?> documentMetaData;
	
	// urls that can be used to manage this element
	private Map<String,String> documentEditURLs;					
		
	///////////////////////////////////////////////////////////////////////////////////
	/// doclinks: structural information
	///////////////////////////////////////////////////////////////////////////////////
	// as the origin of the link (source)
	private List<R01MSearchResultItemDocumentLinkedDataInfo> linkedDocumentsByTagSrc;

	// as the destination of the link
	private List<R01MSearchResultItemDocumentLinkedDataInfo> linkedDocumentsByTagDst;

	/**
	 * Stored as given; this class neither builds nor checks the URL.
	 */
	private String mainFriendlyURL;

	// size
	private Map linkedSizeByTagSrc;

	///////////////////////////////////////////////////////////////////////////////////
	/// file content
	///////////////////////////////////////////////////////////////////////////////////
	private String fileName;					
	/**
	 * Kept alongside the three path fields below. Nothing here derives any one of them from the
	 * others.
	 */
	private String fileURL;					
	private String fileDocumentRelativePath;	
	private String fileWorkAreaRelativePath;	
	/**
	 * Absolute, unlike the document- and work-area-relative paths around it. Its setter's
	 * parameter is named fileFullPath.
	 */
	private String fileAbsolutePath;			
	private String fileTitle;						
	/**
	 * Free text stored as set, like fileTitle.
	 */
	private String fileResume;					
		
	///////////////////////////////////////////////////////////////////////////////////
	/// document data files
	///////////////////////////////////////////////////////////////////////////////////
	// determines if this file is the one containing the document data (you can see it as the "main content file")...
	private boolean isDocumentMainDataFile;
	
	private String documentMainDataFileDefaultGeneratedFileDocumentRelativePath; // among all generated files, the default one
	private Map<String /* key */,String> /* value = relative path */ documentMainDataFileGeneratedFilesDocumentRelativePaths;	
	/**
	 * Same key-to-relative-path shape as the map above, but it covers the document data files
	 * rather than the main data file.
	 */
	private Map<String /* key */,String /* value = relative path */> documentDataFilesGeneratedFilesDocumentRelativePaths;
	
	///////////////////////////////////////////////////////////////////////////////////
	/// HELPERS
	///////////////////////////////////////////////////////////////////////////////////
	public String getDocumentMetaData(final String metaDataOid) {
		// Returns the metadata value for metaDataOid as text. A Date goes through
		// DateUtils.getDateLanguageFormated; any other non-null value goes through toString. A
		// null map, a missing key or a key mapped to null all give null. For example, with "pages"
		// mapped to Integer 12, getDocumentMetaData("pages") returns "12". The map is looked up
		// again in each branch rather than read once into a local.
		if(this.documentMetaData != null && this.documentMetaData.get(metaDataOid) != null
		 && this.documentMetaData.get(metaDataOid) instanceof Date) {
			// The second argument is passed as null. The format list is the search engine's
			// SEARCHRESULT_DATE_FORMATS constant.
			return DateUtils.getDateLanguageFormated((Date)this.documentMetaData.get(metaDataOid),null,
													 R01MSearchEngineConstants.SEARCHRESULT_DATE_FORMATS);
		} else {
			// Reached for a null map, an absent key, a null value or any non-Date value. Only a
			// non-Date, non-null value yields a string here.
			return this.documentMetaData != null && this.documentMetaData.get(metaDataOid) != null 
				 ? this.documentMetaData.get(metaDataOid).toString() 
				 : null;
		}
	}
		
	///////////////////////////////////////////////////////////////////////////////////
	/// GETTER/SETTER
	///////////////////////////////////////////////////////////////////////////////////
	public String getSearchEngineDBName() {
		// Returns "default" until set. It returns null if setSearchEngineDBName was passed null,
		// since the setter does not check its argument.
		return this.searchEngineDBName;
	}
	public void setSearchEngineDBName(final String searchEngineDBName) {
		this.searchEngineDBName = searchEngineDBName;
	}
	public int getItemNumber() {
		// Returns -1 for an item whose number was never set.
		return this.itemNumber;
	}
	public void setItemNumber(final int itemNumber) {
		this.itemNumber = itemNumber;
	}	
	public String getItemId() {
		return this.itemId;
	}
	public void setItemId(final String itemId) {
		this.itemId = itemId;
	}
	public float getScore() {
		// Returns -1 for an item whose score was never set.
		return this.score;
	}
	public void setScore(final float score) {
		this.score = score;
	}
	public String getSearchSourceOid() {
		// Unlike the identity fields, searchSourceOid has no initializer, so it is null until set.
		return this.searchSourceOid;
	}
	public void setSearchSourceOid(final String searchSourceOid) {
		this.searchSourceOid = searchSourceOid;
	}
	public String getContentOid() {
		return this.contentOid;
	}
	public void setContentOid(final String contentOid) {
		this.contentOid = contentOid;
	}
	public R01MSearchResultItemLocation getContentLocation() {
		return this.contentLocation;
	}
	/**
	 * Stores the given instance itself, so later changes made through the caller's reference
	 * appear in getContentLocation.
	 */
	public void setContentLocation(final R01MSearchResultItemLocation location) {
		this.contentLocation = location;
	}
	public R01MSearchResultItemTypologyInfo getContentTypology() {
		return this.contentTypology;
	}
	/**
	 * Stored by reference. Whether the typology counts as complete is decided by its own isValid,
	 * not here.
	 */
	public void setContentTypology(final R01MSearchResultItemTypologyInfo contentTypology) {
		this.contentTypology = contentTypology;
	}
	public String getContentWorkAreaRelativePath() {
		return this.contentWorkAreaRelativePath;
	}
	public void setContentWorkAreaRelativePath(final String contentWorkAreaRelativePath) {
		this.contentWorkAreaRelativePath = contentWorkAreaRelativePath;
	}
	public String getContentName() {
		return this.contentName;
	}
	public void setContentName(final String contentName) {
		this.contentName = contentName;
	}
	public String getContentDescription() {
		return this.contentDescription;
	}
	public void setContentDescription(final String contentDescription) {
		this.contentDescription = contentDescription;
	}
	public String getContentAuthor() {
		return this.contentAuthor;
	}
	public void setContentAuthor(final String contentAuthor) {
		this.contentAuthor = contentAuthor;
	}
	public String getContentResponsible() {
		return this.contentResponsible;
	}
	public void setContentResponsible(final String contentResponsible) {
		this.contentResponsible = contentResponsible;
	}
	public Date getContentCreateDate() {
		return this.contentCreateDate;
	}
	public void setContentCreateDate(final Date createDate) {
		this.contentCreateDate = createDate;
	}
	public Date getContentNewnessUntilDate() {
		return this.contentNewnessUntilDate;
	}
	public void setContentNewnessUntilDate(final Date contentNewnessUntilDate) {
		this.contentNewnessUntilDate = contentNewnessUntilDate;
	}
	public Map<String,String> getContentEditURLs() {
		return this.contentEditURLs;
	}
	/**
	 * The map is kept, not copied. Entries the caller adds after this call show up through
	 * getContentEditURLs, and the reverse also holds.
	 */
	public void setContentEditURLs(final Map<String,String> contentEditURLs) {
		this.contentEditURLs = contentEditURLs;
	}
	public Map<String,String> getContentRispDocumentsInfo() {
		return this.contentRispDocumentsInfo;
	}
	/**
	 * The parameter name rispDocuments differs from the field name, but the value lands in
	 * contentRispDocumentsInfo.
	 */
	public void setContentRispDocumentsInfo(final Map<String,String> rispDocuments) {
		this.contentRispDocumentsInfo = rispDocuments;
	}
	public List<R01MSearchResultItemStructureCatalog> getStructureCatalogs() {
		return this.structureCatalogs;
	}
	/**
	 * The list is kept by reference, as with every collection setter in this class.
	 */
	public void setStructureCatalogs(final List<R01MSearchResultItemStructureCatalog> structureCatalogs) {
		this.structureCatalogs = structureCatalogs;
	}
	public List<R01MSearchResultItemGeoCatalog> getGeoCatalogs() {
		return this.geoCatalogs;
	}
	public void setGeoCatalogs(List<R01MSearchResultItemGeoCatalog> geoCatalogs) {
		this.geoCatalogs = geoCatalogs;
	}
	public String getDocumentOid() {
		return this.documentOid;
	}
	public void setDocumentOid(final String documentOid) {
		this.documentOid = documentOid;
	}
	public String getDocumentWorkAreaRelativePath() {
		return this.documentWorkAreaRelativePath;
	}
	public void setDocumentWorkAreaRelativePath(final String workAreaRelativePath) {
		this.documentWorkAreaRelativePath = workAreaRelativePath;
	}
	public String getDocumentContentRelativePath() {
		return this.documentContentRelativePath;
	}
	public void setDocumentContentRelativePath(final String contentRelativePath) {
		this.documentContentRelativePath = contentRelativePath;
	}
	public String getDocumentInternalName() {
		return this.documentInternalName;
	}
	public void setDocumentInternalName(final String documentInternalName) {
		this.documentInternalName = documentInternalName;
	}	
	public String getDocumentLanguage() {
		return this.documentLanguage;
	}
	public void setDocumentLanguage(final String documentLanguage) {
		this.documentLanguage = documentLanguage;
	}
	public String getDocumentDepthLevel() {
		return this.documentDepthLevel;
	}
	public void setDocumentDepthLevel(final String documentDepthLevel) {
		this.documentDepthLevel = documentDepthLevel;
	}	
	public Date getDocumentCreateDate() {
		return this.documentCreateDate;
	}
	public void setDocumentCreateDate(final Date createDate) {
		this.documentCreateDate = createDate;
	}	
	public String getDocumentAuthor() {
		return this.documentAuthor;
	}
	public void setDocumentAuthor(final String documentAuthor) {
		this.documentAuthor = documentAuthor;
	}
	public String getDocumentName() {
		return this.documentName;
	}
	public void setDocumentName(final String documentName) {
		this.documentName = documentName;
	}
	public String getDocumentDescription() {
		return this.documentDescription;
	}
	public void setDocumentDescription(final String documentDescription) {
		this.documentDescription = documentDescription;
	}
	public String getDocumentApprovalStatus() {
		return this.documentApprovalStatus;
	}
	/**
	 * Returns the stored list itself, so adding or removing entries through it changes this item.
	 */
	public List<R01MSearchResultItemPublicationInfo> getDocumentPublicationInfo() {
		return this.documentPublicationInfo;
	}
	public void setDocumentPublicationInfo(final List<R01MSearchResultItemPublicationInfo> publicationInfo) {
		this.documentPublicationInfo = publicationInfo;
	}
	/**
	 * Returns the map with its original value types. Use getDocumentMetaData(String) to get a
	 * single value as text with Dates formatted.
	 */
	public Map<String,?> getDocumentMetaData() {
		return this.documentMetaData;
	}
	/**
	 * Values may be of any type. Only Date values get special treatment, in
	 * getDocumentMetaData(String); the rest are read through toString.
	 */
	public void setDocumentMetaData(final Map<String,?> documentMetaData) {
		this.documentMetaData = documentMetaData;
	}
	public Map<String,String> getDocumentEditURLs() {
		return this.documentEditURLs;
	}
	public void setDocumentEditURLs(final Map<String,String> documentEditURLs) {
		this.documentEditURLs = documentEditURLs;
	}
	public List<R01MSearchResultItemDocumentLinkedDataInfo> getLinkedDocumentsByTagSrc() {
		return this.linkedDocumentsByTagSrc;
	}
	public void setLinkedDocumentsByTagSrc(final List<R01MSearchResultItemDocumentLinkedDataInfo> linkedDocumentsByTagSrc) {
		this.linkedDocumentsByTagSrc = linkedDocumentsByTagSrc;
	}
	public List<R01MSearchResultItemDocumentLinkedDataInfo> getLinkedDocumentsByTagDst() {
		return this.linkedDocumentsByTagDst;
	}
	public void setLinkedDocumentsByTagDst(final List<R01MSearchResultItemDocumentLinkedDataInfo> linkedDocumentsByTagDst) {
		this.linkedDocumentsByTagDst = linkedDocumentsByTagDst;
	}
	public String getMainFriendlyURL() {
		return this.mainFriendlyURL;
	}
	public void setMainFriendlyURL(final String mainFriendlyURL) {
		this.mainFriendlyURL = mainFriendlyURL;
	}
	/**
	 * The map is untyped, so keys and values come back as Object and callers cast them themselves.
	 */
	public Map getLinkedSizeByTagSrc() {
		return this.linkedSizeByTagSrc;
	}
	public void setLinkedSizeByTagSrc(final Map linkedSizeByTagSrc) {
		this.linkedSizeByTagSrc = linkedSizeByTagSrc;
	}
	public String getFileName() {
		return this.fileName;
	}
	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}
	public String getFileURL() {
		return this.fileURL;
	}
	public void setFileURL(final String fileURL) {
		this.fileURL = fileURL;
	}
	public String getFileDocumentRelativePath() {
		return this.fileDocumentRelativePath;
	}
	public void setFileDocumentRelativePath(final String fileDocumentRelativePath) {
		this.fileDocumentRelativePath = fileDocumentRelativePath;
	}
	public String getFileWorkAreaRelativePath() {
		return this.fileWorkAreaRelativePath;
	}
	public void setFileWorkAreaRelativePath(final String fileWorkAreaRelativePath) {
		this.fileWorkAreaRelativePath = fileWorkAreaRelativePath;
	}
	public String getFileAbsolutePath() {
		return this.fileAbsolutePath;
	}
	/**
	 * The parameter is named fileFullPath but fills fileAbsolutePath.
	 */
	public void setFileAbsolutePath(final String fileFullPath) {
		this.fileAbsolutePath = fileFullPath;
	}
	public String getFileTitle() {
		return this.fileTitle;
	}
	public void setFileTitle(final String fileTitle) {
		this.fileTitle = fileTitle;
	}
	public String getFileResume() {
		return this.fileResume;
	}
	public void setFileResume(final String fileResume) {
		this.fileResume = fileResume;
	}
	/**
	 * The boolean getter uses the is prefix and pairs with setDocumentMainDataFile. JavaBean tools
	 * therefore see a single read-write property named documentMainDataFile.
	 */
	public boolean isDocumentMainDataFile() {
		return this.isDocumentMainDataFile;
	}
	public void setDocumentMainDataFile(final boolean isMainDataFile) {
		this.isDocumentMainDataFile = isMainDataFile;
	}
	public String getDocumentMainDataFileDefaultGeneratedFileDocumentRelativePath() {
		return this.documentMainDataFileDefaultGeneratedFileDocumentRelativePath;
	}
	/**
	 * Despite its parameter name, the value is stored as the default generated file path of the
	 * main data file.
	 */
	public void setDocumentMainDataFileDefaultGeneratedFileDocumentRelativePath(final String documentAttachedFileDefaultDocumentRelativePath) {
		this.documentMainDataFileDefaultGeneratedFileDocumentRelativePath = documentAttachedFileDefaultDocumentRelativePath;
	}
	public Map<String, String> getDocumentMainDataFileGeneratedFilesDocumentRelativePaths() {
		return this.documentMainDataFileGeneratedFilesDocumentRelativePaths;
	}
	/**
	 * Keys map to relative paths of generated files. The map is kept by reference.
	 */
	public void setDocumentMainDataFileGeneratedFilesDocumentRelativePaths(final Map<String, String> documentMainDataFileGeneratedFilesDocumentRelativePaths) {
		this.documentMainDataFileGeneratedFilesDocumentRelativePaths = documentMainDataFileGeneratedFilesDocumentRelativePaths;
	}
	public Map<String,String> getDocumentDataFilesGeneratedFilesDocumentRelativePaths() {
		return this.documentDataFilesGeneratedFilesDocumentRelativePaths;
	}
	/**
	 * Same by-reference storage as the main data file map, but it holds the data files' generated
	 * paths.
	 */
	public void setDocumentDataFilesGeneratedFilesDocumentRelativePaths(final Map<String,String> documentDataFilesGeneratedFilesDocumentRelativePaths) {
		this.documentDataFilesGeneratedFilesDocumentRelativePaths = documentDataFilesGeneratedFilesDocumentRelativePaths;
	}
	
	
}
