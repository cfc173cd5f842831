package r01mo.common;

/**
 * results order
 */
public enum R01MOrder {
	/**
	 * ASC sorts results from lowest to highest, DESC the reverse.
	 */
	ASC,
	DESC;
}
