/*
 * Describes a geographic filter by province id and municipality id, joined as
 * provinceId.municipalId in getKey and split back by fromKey. It extends the common base directly.
 * Its key and debug text read the Lombok-generated getters.
 */
package com.solmevo.r01m.objects.searchengine.query;

import com.solmevo.r01f.log.R01FLog;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
public class R01MSearchedGeoCatalog 
          extends R01MBaseSearchedObj 
       implements Serializable {
	
	private static final long serialVersionUID = -5948116112295414471L;

	public R01MSearchedGeoCatalog(final String newProvinceId,final String newMunicipalityId) {
		this.provinceId		= newProvinceId;
		this.municipalId 	= newMunicipalityId;
	}
    @Override
	public boolean equalsTo(final R01MBaseSearchedObj other) {
		if (other instanceof R01MSearchedGeoCatalog) {
			 R01MSearchedGeoCatalog otherCat = (R01MSearchedGeoCatalog)other;
			 boolean eq = true;
			 // Both ids must be non-null and equal on each side. A catalog with only a province
			 // set never equals another, even one with the same province.
			 eq &= this.provinceId != null && otherCat.provinceId != null ? this.provinceId.equals(otherCat.provinceId) : false;
	          eq &= this.municipalId != null && otherCat.municipalId != null ? this.municipalId.equals(otherCat.municipalId) : false;
			 return eq;
		 }
		 return false;
	}
    @Override 
    public String composeDebugInfo() { 
    	return "provinceOid=" + this.getProvinceId() + " municipalityOid=" + this.getMunicipalId();
    }
    @Override
	public String getKey() {
		// A missing municipality prints as null; for example, province 48 alone gives 48.null,
		// which fromKey reads back as the municipality text null.
		return this.getProvinceId() + "." + this.getMunicipalId();
	}
	@Override
	public void fromKey(final String keyToBuildFrom) {
		if (keyToBuildFrom == null) {
			R01FLog.to("r01m.searchEngine")
				   .severe("La key de la catalogación geográfica NO es valida: ha de tener el formato provinceOid.municipalityOid");
			return;
		}
		String[] keySplitted = keyToBuildFrom.split("\\.");
		// A wrong part count is logged and leaves both ids as they were.
		if (keySplitted.length != 2) {
			R01FLog.to("r01m.searchEngine")
				   .severe("La key de la catalogación geográfica " + keyToBuildFrom + " NO es valida: ha de tener el formato provinceOid.municipalityOid");
			return;
		}
		this.provinceId = keySplitted[0];
		this.municipalId = keySplitted[1];
	}
	
/////////////////////////////////////////////////////////////////////////////////////////
//	FIELD ACCESS
/////////////////////////////////////////////////////////////////////////////////////////
	@Getter @Setter public String municipalId;
	@Getter @Setter public String provinceId;
}
