package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;
import java.util.Date;

/**
 * {@link Serializable} {@link Object} to index the publication of the content
 * <p>
 * Contains the information needed to allow the study of the
 * correct processing of the publication tasks for the document
 */
public class R01MIndexablePublicationInfo implements Serializable {

    private static final long serialVersionUID = -2389071289573492584L;

	/**
	 * Define the possible states in which a document may come
	 */
	public static final int STATE_UNPUBLISHED = 0;
	public static final int STATE_PUBLISHED = 1;
	public static final int STATE_FAILED_UNPUBLISHED = 2;
	public static final int STATE_FAILED_PUBLISHED = 3;
	public static final int STATE_PUBLISH_RUNNING = 4;
	public static final int STATE_UNPUBLISH_RUNNING = 5;

	/**
	 * Indexed by the STATE_ codes: the label at position n describes state n. The array and the
	 * codes must keep the same order and count, or the lookup goes out of bounds.
	 */
	public static final String[] PUBLICATION_STATE_LABELS = { "Despublicado", "Publicado",
			"Despublicado con errores", "Publicado con errores", "Publicaci\u00f3n en ejecuci\u00f3n",
			"Despublicacion en ejecuci\u00f3n" };

	private String repositoryOid = null;
	/**
	 * Defaults to 0 when the no-argument constructor is used.
	 */
	private int repositoryNumericId;
	private String repositoryAlias = null;
	/**
	 * Holds one of the STATE_ codes. A default-built object reports 0, STATE_UNPUBLISHED, until
	 * set.
	 */
	private int state;
	private Date publishDate;

	public R01MIndexablePublicationInfo() {
		super();
	}

	/**
	 * Construct a R01M repository publication information object
	 * 
	 * @param newOidRepository
	 * @param newRepositoryNumericId
	 * @param newRepositoryAlias
	 * @param newState
	 * @param newPublishDate
	 */
	public R01MIndexablePublicationInfo(String newOidRepository,
			int newRepositoryNumericId, String newRepositoryAlias, int newState,
			Date newPublishDate) {
		this();
		this.repositoryOid = newOidRepository;
		this.repositoryNumericId = newRepositoryNumericId;
		this.repositoryAlias = newRepositoryAlias;
		this.state = newState;
		this.publishDate = newPublishDate;
	}
	
	public String getRepositoryOid() {
		return repositoryOid;
	}

	public void setRepositoryOid(String theOidRepository) {
		this.repositoryOid = theOidRepository;
	}

	public int getRepositoryNumericId() {
		return repositoryNumericId;
	}

	public void setRepositoryNumericId(int theId) {
		this.repositoryNumericId = theId;
	}

	public String getRepositoryAlias() {
		return repositoryAlias;
	}

	public void setRepositoryAlias(String theRepositoryAlias) {
		this.repositoryAlias = theRepositoryAlias;
	}

	public int getState() {
		return state;
	}

	public void setState(int theState) {
		this.state = theState;
	}

	public Date getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(Date thePublishDate) {
		this.publishDate = thePublishDate;
	}
}
