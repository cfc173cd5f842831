package r01mo.common.internal;

import java.util.UUID;

/**
 * Utilidades comunes del modelo r01mo
 */
public class R01M {
	/**
	 * @return un identificador unico nuevo en cada llamada
	 */
	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}
}
