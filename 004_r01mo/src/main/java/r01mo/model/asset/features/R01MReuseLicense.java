package r01mo.model.asset.features;

public enum R01MReuseLicense {
							///////////// dominio
	
	COPYRIGHTED, 	// todos los derechos reservados; no reuse
	COPYLEFT,       // el asset puede ser reusado en otros works derivados pero con la misma licencia que el origen (foundation)
	CREATIVE_COOMMONS,  // CC
	GPL,  		///////// Software licenses
	MIT,
	APACHE,
	/**
	 * Adding constants before this one shifts its ordinal value.
	 */
	UNKNOWN
}
