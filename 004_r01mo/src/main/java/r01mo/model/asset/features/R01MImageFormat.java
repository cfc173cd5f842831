package r01mo.model.asset.features;

/**
 * Formatos de imagen (los de R01MResourceType.IMAGE)
 */
public enum R01MImageFormat {
	JPG,
	GIF,
	BMP;
}
