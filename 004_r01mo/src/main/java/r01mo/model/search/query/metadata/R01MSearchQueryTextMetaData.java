/*
 * Builds metadata search criteria over String values. They are started with forMetaData and
 * completed with the inherited usingCondition(...).with(...) chain. Because the factories return
 * the condition step, values can only be given once a condition is set. When read back, the
 * strings are passed through unchanged and the base class joins them with commas, so values a and
 * b give a,b.
 */
package r01mo.model.search.query.metadata;

import r01mo.model.oids.R01MMetaDataOID;

/**
 * Values are typed as String, so with(...) takes text only for these criteria.
 */
public class R01MSearchQueryTextMetaData 
     extends R01MSearchQueryMetaDataBase<R01MSearchQueryTextMetaDataCondition,String> {
	
/////////////////////////////////////////////////////////////////////////////////////////
//  SERIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -4571361639782333325L;
/////////////////////////////////////////////////////////////////////////////////////////
//  FACTORY
/////////////////////////////////////////////////////////////////////////////////////////
	public static R01MSearchQueryMetaDataBase<R01MSearchQueryTextMetaDataCondition,String>.R01MSearchQueryMetaDataWithoutCondition<R01MSearchQueryTextMetaDataCondition,String> forMetaData(final R01MMetaDataOID metaDataOid) {
		R01MSearchQueryTextMetaData outMetaData = new R01MSearchQueryTextMetaData();
		// Only the OID is set here; the condition and values stay null until the chain supplies
		// them.
		outMetaData.setMetaDataOid(metaDataOid);
		// The step object is tied to outMetaData, which with(...) eventually returns.
		return outMetaData.new R01MSearchQueryMetaDataWithoutCondition<R01MSearchQueryTextMetaDataCondition,String>(outMetaData);
	}
	public static R01MSearchQueryMetaDataBase<R01MSearchQueryTextMetaDataCondition,String>.R01MSearchQueryMetaDataWithoutCondition<R01MSearchQueryTextMetaDataCondition,String> forMetaData(final String metaDataOprMetaDataOid) {
		// The text id is converted with R01MMetaDataOID.forId, then the OID factory does the work.
		return R01MSearchQueryTextMetaData.forMetaData(R01MMetaDataOID.forId(metaDataOprMetaDataOid));
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  MODEL
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Converts the value to string an formats it as required by the provider implementation
	 */
	@Override
	protected String valueToString(final String value) {
		// Calling toString on a String gives the same string, so each value appears as given; a
		// null value gives null.
		return value != null ? value.toString() : null;
	}
}
