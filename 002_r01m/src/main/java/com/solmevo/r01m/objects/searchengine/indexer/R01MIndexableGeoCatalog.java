package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;
import java.util.List;

/**
 * Información geográfica indizable 
 */
public class R01MIndexableGeoCatalog 
  implements Serializable  {
	
	private static final long serialVersionUID = -6011390964924824096L;
	
	/**
	 * Names of geographic structure levels. Nothing in this class checks geoStructureOid against
	 * them.
	 */
	public static final String GEOSTRUCTURE_COUNTRIES = "countries";
	public static final String GEOSTRUCTURE_TERRITORIES = "territories";
	public static final String GEOSTRUCTURE_PROVINCES = "provinces";
	public static final String GEOSTRUCTURE_MUNICIPALITIES = "municipalities";
	public static final String GEOSTRUCTURE_CITIES = "cities";
	public static final String GEOSTRUCTURE_STREETS = "streets";
	
	private String geoLabelOid;
	private String geoStructureOid;
	private List terms;
	
	/**
	 * Leaves every field null for the setters to fill.
	 */
	public R01MIndexableGeoCatalog() {
		//default constructor
	}
	/**
	 * Construir el objeto con los datos recibidos 
	 * @param newGeoStructureOid OID de la estructura geográfica
	 * @param newGeoLableOid OID de etiquetas geográficas
	 * @param newTerms Términos geográficos
	 */
	public R01MIndexableGeoCatalog(final String newGeoStructureOid,
								   final String newGeoLableOid,
								   final List newTerms) {
		// The parameter order is structure oid, then label oid. Both are Strings, so swapping them
		// at a call site compiles without any warning.
		this.geoStructureOid = newGeoStructureOid;
		this.geoLabelOid = newGeoLableOid;
		// The terms list is stored by reference, not copied, so later changes by the caller show
		// through.
		this.terms = newTerms;
	}

	/**
	 * @return el OID de la etiqueta geoláfica
	 */
	public String getGeoLabelOid() {
		return geoLabelOid;
	}
	/**
	 * Establece el OID de la etiqueta geográfica
	 * @param theGeoLabelOid OID etiqueta
	 */
	public void setGeoLabelOid(final String theGeoLabelOid) {
		this.geoLabelOid = theGeoLabelOid;
	}
	/**
	 * @return OID de la estructura geográfica
	 */
	public String getGeoStructureOid() {
		return geoStructureOid;
	}
	/**
	 * Establece OID de la estructura geográfica
	 * @param theGeoStructureOid OID estructura
	 */
	public void setGeoStructureOid(final String theGeoStructureOid) {
		this.geoStructureOid = theGeoStructureOid;
	}
	/**
	 * @return términos geográficos como una lista
	 */
	public List getTerms() {
		return terms;
	}
	/**
	 * Establecer térmnos geográficos como una lista
	 * @param theTerms lista
	 */
	public void setTerms(final List theTerms) {
		this.terms = theTerms;
	}
}
