/*
 * Builds metadata search criteria over Number values. They are started with forMetaData and
 * finished with the inherited usingCondition(...).with(...) chain. The factories return the
 * condition step, so a condition always comes before the values. Each number is printed with its
 * own toString, for example Integer 5 as 5 and Double 2.5 as 2.5, and the base class comma-joins
 * them.
 */
package r01mo.model.search.query.metadata;

import r01mo.model.oids.R01MMetaDataOID;

/**
 * Values are typed as Number, so integers and decimals can be mixed in one with(...) call.
 */
public class R01MSearchQueryNumberMetaData 
     extends R01MSearchQueryMetaDataBase<R01MSearchQueryNumberMetaDataCondition,Number> {

/////////////////////////////////////////////////////////////////////////////////////////
//  SERIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -4571361639782333325L;
/////////////////////////////////////////////////////////////////////////////////////////
//  FACTORY
/////////////////////////////////////////////////////////////////////////////////////////
	public static R01MSearchQueryMetaDataBase<R01MSearchQueryNumberMetaDataCondition,Number>.R01MSearchQueryMetaDataWithoutCondition<R01MSearchQueryNumberMetaDataCondition,Number> forMetaData(final R01MMetaDataOID metaDataOid) {
		R01MSearchQueryNumberMetaData outMetaData = new R01MSearchQueryNumberMetaData();
		// Only the OID is set now; the condition and values come from the chain.
		outMetaData.setMetaDataOid(metaDataOid);
		// The step created here wraps outMetaData, and with(...) later returns that same object.
		return outMetaData.new R01MSearchQueryMetaDataWithoutCondition<R01MSearchQueryNumberMetaDataCondition,Number>(outMetaData);
	}
	public static R01MSearchQueryMetaDataBase<R01MSearchQueryNumberMetaDataCondition,Number>.R01MSearchQueryMetaDataWithoutCondition<R01MSearchQueryNumberMetaDataCondition,Number> forMetaData(final String metaDataOprMetaDataOid) {
		// Converts the text id, then delegates to the OID factory.
		return R01MSearchQueryNumberMetaData.forMetaData(R01MMetaDataOID.forId(metaDataOprMetaDataOid));
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  MODEL
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Converts the value to string an formats it as required by the provider implementation
	 */
	@Override
	protected String valueToString(final Number value) {
		// Duplicates collapse by equals, and Integer 5 is not equal to Long 5, so with(5, 5L)
		// keeps both and prints 5,5.
		return value != null ? value.toString() : null;
	}
}
