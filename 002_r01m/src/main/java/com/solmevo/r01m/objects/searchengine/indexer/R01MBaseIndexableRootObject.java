package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Clase abstracta que contiene la información básica para ser indizada
 * 
 */
public abstract class R01MBaseIndexableRootObject 
	 extends R01MBaseIndexableObject 
  implements Serializable {

	private static final long serialVersionUID = -6645361140657761646L;
	
	/**
	 * Storage, typo and both catalog lists are not constructor parameters; they stay null until
	 * their setters are called.
	 */
	private R01MIndexableStorageInfo storage;
	private R01MIndexableTypoInfo typo;
	private List structureCatalogs;
	private List geoCatalogs;
	
	
	/**
	 * Constructor
	 */
	public R01MBaseIndexableRootObject() {
		// super() has already set OBJECT_TYPE_UNKNOWN. Subclass constructors run after this one
		// and replace it with their own type.
		this.setObjectType(OBJECT_TYPE_UNKNOWN);
	}
	/**
	 * Construar el objeto con los datos recibidos
	 * @param newObjType tipo de objeto
	 * @param newOid oid
	 * @param newName nombre
	 * @param newInternalName nombre interno
	 * @param newDescription descripción
	 * @param newEditURLs url's de edición
	 * @param newContentRispDocumentsInfo infromación
	 * @param newMetas metadatos
	 * @param newKeywords palabras clave
	 */
	public R01MBaseIndexableRootObject(final int newObjType,final String newOid,
						   			   final String newName,final String newInternalName,
						   			   final String newDescription,
						   			   final Map newEditURLs,final Map newContentRispDocumentsInfo,
						   			   final Map newMetas,final String newKeywords) {
		// Only forwards to the base constructor, so author and createDate are left for the
		// setters.
		super(newObjType,
			  newOid,
			  newName,newInternalName,
			  newDescription,
			  newEditURLs,newContentRispDocumentsInfo,
			  newMetas,newKeywords);
	    
	}
	/**
	 * @return almacenamiento objeto
	 */
	public R01MIndexableStorageInfo getStorage() {
		return storage;
	}
	/**
	 * Establecer el lugar de almacenamiento del objeto
	 * @param theStorage almacenamiento
	 */
	public void setStorage(final R01MIndexableStorageInfo theStorage) {
		this.storage = theStorage;
	}
	/**
	 * @return info tipográfica
	 */
	public R01MIndexableTypoInfo getTypo() {
		return typo;
	}
	/**
	 * Establecer información tipográfica
	 * @param theTypo información
	 */
	public void setTypo(final R01MIndexableTypoInfo theTypo) {
		this.typo = theTypo;
	}
	/**
	 * @return info geografica
	 */
	 public List getGeoCatalogs() {
	      // Returns the list as stored, which may be null. Callers get the same instance and can
	      // change it.
	      return geoCatalogs;
	  }
	/**
	 * Establecer info geografica
	 * @param theGeoCatalogs info
	 */
	  public void setGeoCatalogs(final List theGeoCatalogs) {
	      this.geoCatalogs = theGeoCatalogs;
	  }
	/**
	 * @return info de estructura
	 */
	public List getStructureCatalogs() {
		return structureCatalogs;
	}
	/**
	 * Establecer info de estructura
	 * @param theStructureCatalogs info
	 */
	public void setStructureCatalogs(final List theStructureCatalogs) {
		this.structureCatalogs = theStructureCatalogs;
	}
}
