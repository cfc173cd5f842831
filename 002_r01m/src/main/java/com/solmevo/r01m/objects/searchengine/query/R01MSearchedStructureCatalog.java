/*
 * Describes a catalog label, optionally tied to a structure and a role, used as a search
 * criterion. Only the label oid identifies it: getKey returns it, fromKey sets it, and equalsTo
 * compares nothing else. Structure, role, numeric id and the useStructureAndRole flag are carried
 * along but never affect identity. The no-arg constructor starts the three string fields as empty
 * strings, while the one-argument constructor leaves structureOid and role null.
 */
package com.solmevo.r01m.objects.searchengine.query;

import com.solmevo.r01f.log.R01FLog;

import java.io.Serializable;

public class R01MSearchedStructureCatalog
 extends R01MBaseSearchedObj
  implements Serializable {

	private static final long serialVersionUID = 3028783293382955750L;

	public String structureOid;
	public String labelOid;
	/**
	 * A value of -1 means no numeric id has been set. It is not used by the key or by equality.
	 */
	private int labelNumericId = -1;
	public String role;
	public boolean useStructureAndRole = false;

	public R01MSearchedStructureCatalog() {
		labelOid = "";
		structureOid = "";
		role = "";
	}
	public R01MSearchedStructureCatalog(final String newLabelOid) {
		// structureOid and role stay null here, unlike the no-arg constructor, which sets them to
		// empty strings.
		labelOid = newLabelOid;
	}
	public R01MSearchedStructureCatalog(final String newLabelOid,
									  final String newStructureOid,
									  final String newRole) {
		labelOid = newLabelOid;
		structureOid = newStructureOid;
		role = newRole;
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	//	MÉTODOS
	/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean equalsTo(final R01MBaseSearchedObj other) {
		if (other instanceof R01MSearchedStructureCatalog) {
			R01MSearchedStructureCatalog otherCat = (R01MSearchedStructureCatalog)other;

			boolean eq = true;
					// Equality rests on labelOid alone: a null on either side gives false, so two
					// catalogs with null labels never match, even when their structure and role
					// agree.
					eq &= (labelOid != null && otherCat.labelOid != null) && labelOid.equals(otherCat.labelOid);
			return eq;
		}
		return false;
	}
	@Override
	public String composeDebugInfo() {
		// Null fields print as the text "null", since StringBuilder appends null that way.
		return new StringBuilder().append("labelId=").append(this.labelOid).append(" structureId= ").append(this.structureOid).append(" role=").append(role).toString();
	}
	@Override
	public String getKey() {
		return labelOid;
	}
	@Override
	public void fromKey(final String key) {
		// A null key is logged as severe and ignored. Otherwise the whole key becomes labelOid
		// with no splitting, unlike the dotted keys of work areas.
		if (key == null) {
			R01FLog.to("r01m.searchEngine").severe("La key de la catalogacion NO es valida: ha de tener el formato labelOid");
			return;
		}
		labelOid = key;
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	//	GETTERS
	/////////////////////////////////////////////////////////////////////////////////////////
	public String getStructureOid() {
		return structureOid;
	}
	public String getLabelOid() {
		return labelOid;
	}
	public String getRole() {
		return role;
	}
	public int getLabelNumericId() {
		return labelNumericId;
	}
	public boolean isUseStructureAndRole() {
		return useStructureAndRole;
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	//	SETTERS
	/////////////////////////////////////////////////////////////////////////////////////////
	public void setStructureOid(final String theStructureOid) {
		structureOid = theStructureOid;
	}
	public void setLabelOid(final String theLabelOid) {
		labelOid = theLabelOid;
	}
	public void setRole(final String theRole) {
		role = theRole;
	}
	public void setLabelNumericId(final int theLabelNumericId) {
		labelNumericId = theLabelNumericId;
	}
	public void setUseStructureAndRole(final boolean theUseStructureAndRole) {
		useStructureAndRole = theUseStructureAndRole;
	}
}
