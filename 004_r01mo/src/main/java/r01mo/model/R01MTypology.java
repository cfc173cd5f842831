/*
 * Places an object in a three-level typology of cluster, family and type OIDs and converts that
 * triple to and from a colon-separated memo code. memoCode joins the string forms of the three
 * OIDs, and fromMemoCode splits such a string back into new OID instances. fromMemoCode can read
 * memoCode's output back only when each part is non-empty and free of colons.
 */
package r01mo.model;

import java.beans.ConstructorProperties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.oids.typo.R01MTypoClusterOID;
import r01mo.model.oids.typo.R01MTypoFamilyOID;
import r01mo.model.oids.typo.R01MTypoTypeOID;

/**
 * Representacion de una tipologia (una forma de dividir entre familias un conjunto de objetos)
 */
@ConvertToDirtyStateTrackable
public class R01MTypology 
	 implements R01MModelObject {
/////////////////////////////////////////////////////////////////////////////////////////
//  DEFAULTS
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 6963132638633960753L;
/////////////////////////////////////////////////////////////////////////////////////////
//  FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	private R01MTypoClusterOID _clusterOid;
	private R01MTypoFamilyOID _familyOid;
	private R01MTypoTypeOID _typeOid;

	/**
	 * Get type memo
	 * @return
	 */
	public String memoCode() {
		// Null fields are written as the text "null" by string concatenation.
		return _clusterOid + ":" + _familyOid + ":"+ _typeOid;
	}
	/**
	 * Sets typology from memoCode
	 * @param memoCode
	 */
	public void fromMemoCode(String memoCode) {
		// A null memo leaves all three OIDs unchanged.
		if (memoCode == null) return;
		Pattern p = Pattern.compile("([^:]+):([^:]+):([^:]+)");
		Matcher m = p.matcher(memoCode);
        // find takes the first run of three non-empty colon-separated parts anywhere in the text:
        // "a:b:c:d" sets a, b and c, while "a::c" does not match and leaves the fields as they
        // were.
        if(m.find()) {
        	_clusterOid = new R01MTypoClusterOID(m.group(1));
        	_familyOid = new R01MTypoFamilyOID(m.group(2));
        	_typeOid = new R01MTypoTypeOID(m.group(3));
        }
	}
	
	public R01MTypoClusterOID getClusterOid() {
		return _clusterOid;
	}
	public void setClusterOid(final R01MTypoClusterOID clusterOid) {
		_clusterOid = clusterOid;
	}
	public R01MTypoFamilyOID getFamilyOid() {
		return _familyOid;
	}
	public void setFamilyOid(final R01MTypoFamilyOID familyOid) {
		_familyOid = familyOid;
	}
	public R01MTypoTypeOID getTypeOid() {
		return _typeOid;
	}
	public void setTypeOid(final R01MTypoTypeOID typeOid) {
		_typeOid = typeOid;
	}
	/**
	 * Constructor
	 * @param clusterOid
	 * @param familyOid
	 * @param typeOid
	 */
	@ConstructorProperties({
			"_clusterOid","_familyOid","_typeOid",
	})
	public R01MTypology (final R01MTypoClusterOID clusterOid,
						final R01MTypoFamilyOID familyOid,
						final R01MTypoTypeOID typeOid) {
		// @ConstructorProperties names the arguments after the fields so that bean tools can
		// rebuild the object through this constructor.
		_clusterOid = clusterOid;
		_familyOid = familyOid;
		_typeOid = typeOid;
	}
	public R01MTypology() {}

}
