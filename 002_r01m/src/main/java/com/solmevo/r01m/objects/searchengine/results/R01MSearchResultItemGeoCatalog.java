package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;

/**
 * Six numeric geographic codes, from country down to street. An int field nobody sets reads 0, so
 * a missing level cannot be told apart from a real code 0.
 */
public class R01MSearchResultItemGeoCatalog 
	 implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -2390772773887162745L;
		
	// geo catalog info
	private int 	country;
	private int 	territory;
	private int 	province;
	private int 	municipality;
	private int 	city;
	private int 	street;
	/**
	 * @return the country
	 */
	public int getCountry() {
		return this.country;
	}
	/**
	 * @param country the country to set
	 */
	public void setCountry(int country) {
		this.country = country;
	}
	/**
	 * @return the territory
	 */
	public int getTerritory() {
		return this.territory;
	}
	/**
	 * @param territory the territory to set
	 */
	public void setTerritory(int territory) {
		this.territory = territory;
	}
	/**
	 * @return the province
	 */
	public int getProvince() {
		return this.province;
	}
	/**
	 * @param province the province to set
	 */
	public void setProvince(int province) {
		this.province = province;
	}
	/**
	 * @return the municipality
	 */
	public int getMunicipality() {
		return this.municipality;
	}
	/**
	 * @param municipality the municipality to set
	 */
	public void setMunicipality(int municipality) {
		this.municipality = municipality;
	}
	/**
	 * @return the city
	 */
	public int getCity() {
		return this.city;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(int city) {
		this.city = city;
	}
	/**
	 * @return the street
	 */
	public int getStreet() {
		return this.street;
	}
	/**
	 * @param street the street to set
	 */
	public void setStreet(int street) {
		this.street = street;
	}

}
