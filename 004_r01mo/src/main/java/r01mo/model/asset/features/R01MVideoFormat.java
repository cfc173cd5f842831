package r01mo.model.asset.features;

/**
 * Formatos de video (los de R01MResourceType.MEDIA)
 */
public enum R01MVideoFormat {
	FLV,
	MOV;
}
