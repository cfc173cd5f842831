package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Common state for every indexable object. A new instance has every field null and type
 * OBJECT_TYPE_UNKNOWN. Each subclass constructor runs after this one and replaces the type with
 * its own.
 */
public abstract class R01MBaseIndexableObject implements Serializable {

	private static final long serialVersionUID = -7648660240656764641L;
	//----------------------------------------------------------------------------------------------------------------------------------
	//	Constants:
	//----------------------------------------------------------------------------------------------------------------------------------
	public static final int OBJECT_TYPE_UNKNOWN = -1;
	/**
	 * Objeto tipo contenido
	 */
	public static final int OBJECT_TYPE_CONTENT = 0;
	/**
	 * Objeto de tipo Documento
	 */
	public static final int OBJECT_TYPE_DOCUMENT = 1;
	/**
	 * Objeto de tipo Metadatos
	 */
	public static final int OBJECT_TYPE_DATAFILE = 2;
	/**
	 * Objeto de tipo página web del gestor de plataformas web
	 */
	public static final int OBJECT_TYPE_PORTALPAGE = 4;
	/**
	 * Objeto de tipo página web del gestor de plataformas web en este caso la pagina contiene información segmentada por idioma
	 */
	public static final int OBJECT_TYPE_PORTALLANGPAGE = 5;
	//----------------------------------------------------------------------------------------------------------------------------------
	//	Private properties:
	//----------------------------------------------------------------------------------------------------------------------------------
	private int objectType;
	private String oid;
	private String author;
	private Date createDate;
	private String name;
	private String internalName;
	private String description;
	/**
	 * Keyed by UI language and shared by getEditURL and addEditURL. Values must be Strings, or
	 * getEditURL throws ClassCastException.
	 */
	private Map editURLs; // por idioma
	private Map contentRispDocumentsInfo;
	private String workAreaRelativePath;
	/**
	 * Keyed by meta oid with String values and read through getMeta. This map is separate from the
	 * metaData map kept by R01MIndexableDataFile.
	 */
	private Map metas;
	private String keywords;
	//----------------------------------------------------------------------------------------------------------------------------------
	//	Constructors:
	//----------------------------------------------------------------------------------------------------------------------------------
    /**
     * Constructor
     */
	public R01MBaseIndexableObject() {
		// author, createDate and keywords are not listed here, but they also start as null, which
		// is Java's default for fields.
		name = null;
		internalName = null;
		description = null;
		editURLs = null;
		contentRispDocumentsInfo = null;
		workAreaRelativePath = null;
		metas = null;
	    objectType = OBJECT_TYPE_UNKNOWN;
	    oid = null;
	}
	/**
	 * Constructor
	 * @param newObjType tipo de objeto
	 * @param newOid oid
	 * @param newName nombre
	 * @param newInternalName nombre interno
	 * @param newDescription descripcion
	 * @param newEditURLs urls de edición
	 * @param newContentRispDocumentsInfo info
	 * @param newMetas metadatos
	 * @param newKeywords palabras clave
	 */
	public R01MBaseIndexableObject(final int newObjType,final String newOid,
						   		   final String newName,final String newInternalName,
						   		   final String newDescription,
						   		   final Map newEditURLs,final Map newContentRispDocumentsInfo,
						   		   final Map newMetas,final String newKeywords) {		
		// this() runs first, so every field starts from the empty state. author and createDate are
		// not parameters and stay null until their setters are called.
		this();
	    objectType = newObjType;
	    oid = newOid;
		name = newName;
		internalName = newInternalName;
		description = newDescription;
		// The maps are kept by reference, not copied, so later changes made by the caller show
		// through this object.
		editURLs = newEditURLs;
		contentRispDocumentsInfo = newContentRispDocumentsInfo;
		metas = newMetas;
		keywords = newKeywords;
	}
	//----------------------------------------------------------------------------------------------------------------------------------
	//	Getters & setters:
	//----------------------------------------------------------------------------------------------------------------------------------
	/**
	 * @return oid
	 */
	public String getOid() {
		return oid;
	}
	/**
	 * Modifica el oid
	 * @param theOid oid
	 */
	public void setOid(final String theOid) {
		this.oid = theOid;
	}	
	/**
	 * @return uno de los valores constantes con "R01MBaseIndexableObject." como prefijo
	 */
	public int getObjectType() {
		return objectType;
	}
	/**
	 * Modifica el tipo de objeto a modelar
	 * @param theObjectType uno de los valores constantes con "R01MBaseIndexableObject." como prefijo
	 */
	public void setObjectType(final int theObjectType) {
		// There is no range check: any int is stored, including values that match none of the
		// OBJECT_TYPE constants.
		this.objectType = theObjectType;
	}
	/**
	 * @return autor del objeto
	 */
	public String getAuthor() {
		return author;
	}
	/**
	 * Establece autor
	 * @param theAuthor autor
	 */
	public void setAuthor(final String theAuthor) {
		this.author = theAuthor;
	}
	/**
	 * @return fecha de creación
	 */
	public Date getCreateDate() {
		return createDate;
	}
	/**
	 * Establece la creacion
	 * @param theCreationDate fecha
	 */
	public void setCreateDate(final Date theCreationDate) {
		this.createDate = theCreationDate;
	}
	/**
	 * @return nombre del objeto
	 */
	public String getName() {
		return name;
	}
	/**
	 * Establece el nombre del objeto
	 * @param theName nombre
	 */
	public void setName(final String theName) {
		this.name = theName;
	}
	/**
	 * @return descripcion
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * Establece la descripcion
	 * @param theDescription descripcion
	 */
	public void setDescription(final String theDescription) {
		this.description = theDescription;
	}
	/**
	 * @return nombre interno
	 */
	public String getInternalName() {
		return internalName;
	}
	/**
	 * Establece nombre inteno
	 * @param theInternalName nombre
	 */
	public void setInternalName(final String theInternalName) {
		this.internalName = theInternalName;
	}
	/**
	 * @return mapa con las diferentes urls
	 */
	public Map getEditURLs() {
		return editURLs;
	}
	/**
	 * Devuelve la url de edicion en el idioma recibido
	 * @param uiLang idioma
	 * @return url en el idioma indicado
	 */
	public String getEditURL(final String uiLang) {
		// Returns null both when no URL map is set and when the language has no entry.
		return editURLs != null ? (String)editURLs.get(uiLang) : null;
	}
	/**
	 * Establece url
	 * @param theEditURLs mapa con las urls
	 */
	public void setEditURLs(final Map theEditURLs) {
		this.editURLs = theEditURLs;
	}
	/**
	 * @return mapa
	 */
	public Map getContentRispDocumentsInfo() {
		return contentRispDocumentsInfo;
	}
	
	public void setContentRispDocumentsInfo(Map theContentRispDocumentsInfo) {
		this.contentRispDocumentsInfo = theContentRispDocumentsInfo;
	}
	public void addEditURL(final String uiLang,final String editURL) {
		// The map is created on first use, so an object built with null URLs can still collect
		// them. A second URL for the same language replaces the first.
		if (editURLs == null) editURLs = new HashMap();
		editURLs.put(uiLang,editURL);
	}
	
	public String getWorkAreaRelativePath() {
		return workAreaRelativePath;
	}

	public void setWorkAreaRelativePath(final String theWorkAreaRelativePath) {
		this.workAreaRelativePath = theWorkAreaRelativePath;
	}

	public Map getMetas() {
		return metas;
	}

	public void setMetas(final Map theMetas) {
		this.metas = theMetas;
	}
	public String getMeta(final String metaOid) {
		// Returns null when no metas map is set or the oid is absent. A non-String value throws
		// ClassCastException.
		return metas != null ? (String)metas.get(metaOid) : null;
	}
	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(final String theKeywords) {
		this.keywords = theKeywords;
	}
}
