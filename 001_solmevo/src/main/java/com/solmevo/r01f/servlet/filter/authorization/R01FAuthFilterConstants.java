package com.solmevo.r01f.servlet.filter.authorization;

/**
 * Conjunto de constantes usadas por el módulo de autenticación y autorización.
 */
public class R01FAuthFilterConstants {

	/* ========================================================================================================================================
	   = CONSTANTES
	   ======================================================================================================================================== */
	/**
	 * Clave usada para registrar en un objeto (HttpSession o ServletRequest) el contexto de autorización almacenado  
	 */
	public static final String AUTHCTX_SESSIONATTR = "R01FAuthCtx";
	/**
	 * Clave usada para registrar en un objeto (HttpSession o ServletRequest) el contexto de autorización almacenado  
	 */	
	public static final String AUTHCTX_REQUESTATTR = "R01FAuthCtx";
}
