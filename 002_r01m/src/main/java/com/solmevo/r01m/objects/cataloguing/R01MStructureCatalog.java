package com.solmevo.r01m.objects.cataloguing;

import com.solmevo.r01m.objects.R01MBaseObject;
import com.solmevo.r01m.objects.R01MPrintableInterface;
import com.solmevo.r01m.objects.contentmodel.R01MBaseContentModelObject;

import java.util.StringTokenizer;

/**
 * Catalog element of a structure
 */
public class R01MStructureCatalog 
     extends R01MBaseContentModelObject
  implements R01MPrintableInterface,
			 Comparable {
	
	private static final long serialVersionUID = -2328414711758952555L;
	/**
	 * StructureOid
	 */
	public String structureOid;
	
	/**
	 * Oid of the catalog element
	 */
	public String oid;
	
	/**
	 * Role of the catalog element
	 */
	public String role;
	
	/**
	 * CONSTRUCTOR
	 */
	public R01MStructureCatalog() {}
	
	/**
	 * CONSTRUCTOR to assing the parameters to the object
	 * @param newStructureOid
	 * @param newLabelOid
	 * @param newRole
	 */
	public R01MStructureCatalog( final String newStructureOid,
								 final String newLabelOid,
								 final String newRole ) {
		this.structureOid = newStructureOid;
		this.oid = newLabelOid;
		this.role = newRole;
	}
	
	/**
	 * To retreive the object in a string composition
	 * @return
	 */
	public String composeMemoCode(){
		// The field order structureOid;role;oid must match loadFromMemoCode. For example, "S1",
		// role "R" and oid "O1" give "S1;R;O1". A null field is written as the text "null".
		StringBuilder sb = new StringBuilder(String.valueOf(this.structureOid));
		sb.append(";").append(this.role).append(";").append(this.oid);
		return sb.toString();
	}
	
	/**
	 * To load an object from its string composition
	 * @param pMemoCode
	 */
	public void loadFromMemoCode(final String pMemoCode){
		if( pMemoCode == null ){
			return;
		}
		// StringTokenizer drops empty tokens, so "S1;;O1" yields two tokens and is ignored. Any
		// field containing ';' also breaks the round trip.
		StringTokenizer st = new StringTokenizer(pMemoCode,";");
		// On a wrong token count the object keeps its previous field values.
		if( st.countTokens() != 3){
			return;
		}
		int i = 0;
		while( st.hasMoreTokens() ){
			switch( i ){
				case 0:
					this.structureOid = st.nextToken();
				break;
				case 1:
					this.role = st.nextToken();
				break;
				case 2:
					this.oid = st.nextToken();
				break;
			}
			i++;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.solmevo.r01m.objects.contentmodel.R01MBaseContentModelObject#getKey()
	 */
	public String getKey() {
		// Role is not part of the key, so entries differing only by role share it. Null fields
		// appear as "null", e.g. "null:S1".
		return this.getOid() + ":" + this.getStructureOid();
	}

	/* (non-Javadoc)
	 * @see com.solmevo.r01m.objects.contentmodel.R01MBaseContentModelObject#setKey(java.lang.String)
	 */
	public void setKey(final String theKey) {
		
	}

	/*
	 * GETTERS & SETTERS
	 */
	public String getStructureOid() {
		return structureOid;
	}

	public void setStructureOid(String theStructureOid) {
		this.structureOid = theStructureOid;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String theOid) {
		this.oid = theOid;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String theRole) {
		this.role = theRole;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(final Object catalog) {
		// Orders by structureOid, then oid, then role: 0 only when all three are equal. A
		// non-R01MStructureCatalog argument throws ClassCastException. A null field on either
		// object throws NullPointerException.
		R01MStructureCatalog otherCatalog = (R01MStructureCatalog) catalog;
		int result = this.getStructureOid().compareTo(otherCatalog.getStructureOid());
		if (result == 0) result = this.getOid().compareTo(otherCatalog.getOid());
		if (result == 0) result = this.getRole().compareTo(otherCatalog.getRole());
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.solmevo.r01m.objects.R01MPrintableInterface#debugInfo(java.lang.String)
	 */
	public StringBuffer debugInfo(final String pPrefix) {
		// 76 is only the initial capacity; the buffer grows as needed. Null fields print as
		// NULL_VALUE.
		StringBuffer sb = new StringBuffer(76);
		sb.append(R01MPrintableInterface.SALTO_LINEA).append(pPrefix).append("======== Label ========").append(R01MPrintableInterface.SALTO_LINEA);
		sb.append(pPrefix).append(TAB_PREFIX).append("StructureOid:").append(this.getStructureOid() == null ? R01MBaseObject.NULL_VALUE : this.getStructureOid()).append(R01MPrintableInterface.SALTO_LINEA);
		sb.append(pPrefix).append(TAB_PREFIX).append("LabelOid:").append(this.getOid() == null ? R01MBaseObject.NULL_VALUE : this.getOid()).append(R01MPrintableInterface.SALTO_LINEA);
		sb.append(pPrefix).append(TAB_PREFIX).append("Role:").append(this.getRole() == null ? R01MBaseObject.NULL_VALUE : this.getRole()).append(R01MPrintableInterface.SALTO_LINEA);
		return sb;
	}
}
