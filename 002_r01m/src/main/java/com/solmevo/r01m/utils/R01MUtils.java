package com.solmevo.r01m.utils;

import com.solmevo.r01f.guids.GUIDDispenserException;
import com.solmevo.r01f.guids.GUIDDispenserManager;

/**
 * Utilidades del API r01m
 */
public abstract class R01MUtils {
	/**
	 * Obtiene un nuevo oid del dispensador de guids por defecto de la aplicación
	 * (sección guidGenerator/sequence[@id='default'] de su fichero de propiedades)
	 * @param appCode código de aplicación
	 * @return el oid
	 * @throws GUIDDispenserException si no se puede crear el dispensador
	 */
	public static String generateNewOid(final String appCode) throws GUIDDispenserException {
		return GUIDDispenserManager.createDispenser(appCode).getGUID();
	}
}
