package r01mo.model.publish;

/**
 * Publish request types: right now or at the request's scheduled date
 */
public enum R01MPublishType {
	INMEDIATE_PUB,
	SCHEDULLED_PUB;
}
