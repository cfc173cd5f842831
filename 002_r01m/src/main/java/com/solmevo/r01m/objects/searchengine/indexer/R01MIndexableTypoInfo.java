package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * The R01MIndexableTypoInfo class represents the unified typology objects used
 * in the Search Engine service.
 */
public class R01MIndexableTypoInfo implements Serializable {

	private static final long serialVersionUID = -1995284520858788983L;

	public static final long CLUSTER_BASE_NUMERICID = 1000000;

	public static final long FAMILY_BASE_NUMERICID = 10000;

	public static final long TYPE_BASE_NUMERICID = 1;

	/**
	 * -1 marks an id that has not been computed or set yet.
	 */
	private long numericId = -1;

	private R01MIndexableTypoObject cluster = null;

	private R01MIndexableTypoObject family = null;

	private R01MIndexableTypoObject type = null;

	public long getNumericId() {
		return numericId;
	}

	public void setNumericId(long theNumericId) {
		this.numericId = theNumericId;
	}

	/**
	 * Compute the document unique Numeric ID, This allows establish a relational
	 * among the three TypoBP terms
	 * 
	 * @param clusterNumericId
	 * @param familyNumericId
	 * @param typeNumericId
	 */
	public void setNumericId(int clusterNumericId, int familyNumericId, int typeNumericId) {
		// Puts each level in its own digit band, so cluster 2, family 3, type 4 gives 2030004. The
		// result is unique only while family stays below 100 and type below 10000. The long
		// constants keep the products from overflowing int.
		long computedNumericId = CLUSTER_BASE_NUMERICID * clusterNumericId +
				FAMILY_BASE_NUMERICID * familyNumericId +
				TYPE_BASE_NUMERICID * typeNumericId;

		this.numericId = computedNumericId;
	}

	public R01MIndexableTypoObject getCluster() {
		return cluster;
	}

	public void setCluster(R01MIndexableTypoObject theCluster) {
		this.cluster = theCluster;
	}

	public R01MIndexableTypoObject getFamily() {
		return family;
	}

	public void setFamily(R01MIndexableTypoObject theFamily) {
		this.family = theFamily;
	}

	public R01MIndexableTypoObject getType() {
		return type;
	}

	public void setType(R01MIndexableTypoObject theType) {
		this.type = theType;
	}

	/**
	 * Joins the three oids as cluster:family:type. All three objects must be set, or a
	 * NullPointerException is thrown; a null oid prints as "null".
	 */
	public String composeMemoCode() {
		return new StringBuilder(String.valueOf(cluster.getOid()))
				.append(":")
				.append(family.getOid())
				.append(":")
				.append(type.getOid())
				.toString();
	}
}
