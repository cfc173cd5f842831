package com.solmevo.r01f.guids;

/**
 * Dispensador de identificadores únicos (GUIDs).<br>
 * Se obtiene a través de {@link GUIDDispenserManager#createDispenser}
 */
public interface GUIDDispenser {
	/**
	 * Devuelve un nuevo GUID
	 * @return el GUID
	 */
	public String getGUID();
}
