/*
 * Pairs a metadata OID with a sort direction for ordering search results. The OID is set once by a
 * forMetaData factory, which writes the field directly because it has only a getter. The direction
 * has a fluent getter and setter generated by Lombok, order() and order(value), and it starts
 * null. The nested enum gives each direction a provider code and hands its membership checks to a
 * shared wrapper.
 */
package r01mo.model.search.query.metadata;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import r01f.enums.EnumWithCode;
import r01f.enums.EnumWithCodeWrapper;
import r01f.types.annotations.Inmutable;

import r01mo.model.oids.R01MMetaDataOID;

/**
 * Defines orderBy info for a inmodmetadata
 */
@Inmutable
@Accessors(prefix="_",fluent=true)
public class R01MSearchQueryOrderByMetaData 
  implements R01MSearchQueryModelObject {
	
/////////////////////////////////////////////////////////////////////////////////////////
//  SERIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -7697135676510549009L;
/////////////////////////////////////////////////////////////////////////////////////////
//  CLASS FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	@Getter private R01MMetaDataOID _metaDataOid;
	/**
	 * Fluent Lombok setters return this, so forMetaData(oid).order(DESCENDING) builds the object
	 * in one expression; until order is set, order() returns null.
	 */
	@Getter @Setter 
	private R01MSearchQueryOrderBy _order;
/////////////////////////////////////////////////////////////////////////////////////////
//  FACTORY
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Factory method
	 * @param oid
	 */
	public static R01MSearchQueryOrderByMetaData forMetaData(final R01MMetaDataOID oid) {
		R01MSearchQueryOrderByMetaData outMD = new R01MSearchQueryOrderByMetaData();
		// The field has no setter, so this is the single place it is written.
		outMD._metaDataOid = oid;
		return outMD;
	}
	public static R01MSearchQueryOrderByMetaData forMetaData(final String oid) {
		// Parses the text with R01MMetaDataOID.forId and reuses the OID factory.
		return R01MSearchQueryOrderByMetaData.forMetaData(R01MMetaDataOID.forId(oid));
	}
	/**
	 * Constructor
	 */
	private R01MSearchQueryOrderByMetaData() {
		// do nothing
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  NESTED CLASSES
/////////////////////////////////////////////////////////////////////////////////////////
	public enum R01MSearchQueryOrderBy 
		 implements EnumWithCode<String,R01MSearchQueryOrderBy> {
		/**
		 * Each constant carries the code that getCode returns: ASC here.
		 */
		ASCENDING("ASC"),
		/**
		 * Code DESC.
		 */
		DESCENDING("DESC");
		
		private final String _code;
		private R01MSearchQueryOrderBy(final String code) {
			_code = code;
		}
		@Override
		public String getCode() {
			// Gives the code string a provider implementation expects, for example DESCENDING
			// yields DESC.
			return _code;
		}
		@Override
		public boolean isIn(final R01MSearchQueryOrderBy... values) {
			// Membership is decided by the shared wrapper, not by the enum itself.
			return _enums.isIn(this,values);
		}
		@Override
		public boolean is(final R01MSearchQueryOrderBy other) {
			return _enums.is(this,other);
		}
		/**
		 * Static fields are initialised after the constants, so values() already holds both
		 * directions when the wrapper is built; is and isIn rely on it.
		 */
		private static EnumWithCodeWrapper<String,R01MSearchQueryOrderBy> _enums = new EnumWithCodeWrapper<String,R01MSearchQueryOrderBy>(R01MSearchQueryOrderBy.values());
	}
}
