package com.solmevo.r01f.guids;

/**
 * Almacen de la parte alta (high key) de los GUIDs de un {@link HighLowGUIDDispenser}
 */
public interface GUIDPersist {
	/**
	 * Devuelve el último valor de la parte alta de la secuencia
	 * @param dispDef definición del dispensador
	 * @return la parte alta
	 */
	public Key getHighKeyValue(GUIDDispenserDef dispDef);
	/**
	 * Guarda el nuevo valor de la parte alta de la secuencia
	 * @param dispDef definición del dispensador
	 * @param highKey la nueva parte alta
	 * @return true si se ha guardado
	 */
	public boolean updateGUID(GUIDDispenserDef dispDef,Key highKey);
}
