/*
 * Builds metadata search criteria whose values are any Serializable objects. They are started with
 * forMetaData and completed by usingCondition and then with(...), both inherited from the base
 * chain. The factories return the condition step, so values cannot be set before a condition is.
 * Each value is written out through its own toString, and the base class joins the results with
 * commas.
 */
package r01mo.model.search.query.metadata;

import java.io.Serializable;

import r01mo.model.oids.R01MMetaDataOID;

/**
 * With Serializable as the value type, with(...) accepts mixed value types in one call, for
 * example a String and an Integer together.
 */
public class R01MSearchQueryLiteralMetaData 
     extends R01MSearchQueryMetaDataBase<R01MSearchQueryLiteralMetaDataCondition,Serializable> {
	
/////////////////////////////////////////////////////////////////////////////////////////
//  SERIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -4571361639782333325L;
/////////////////////////////////////////////////////////////////////////////////////////
//  FACTORY
/////////////////////////////////////////////////////////////////////////////////////////
	public static R01MSearchQueryMetaDataBase<R01MSearchQueryLiteralMetaDataCondition,Serializable>.R01MSearchQueryMetaDataWithoutCondition<R01MSearchQueryLiteralMetaDataCondition,Serializable> forMetaData(final R01MMetaDataOID metaDataOid) {
		// The constructor used here is the implicit default one, so condition and values start
		// null.
		R01MSearchQueryLiteralMetaData outMetaData = new R01MSearchQueryLiteralMetaData();
		outMetaData.setMetaDataOid(metaDataOid);
		// The step object is bound to outMetaData, and later steps write into that instance.
		return outMetaData.new R01MSearchQueryMetaDataWithoutCondition<R01MSearchQueryLiteralMetaDataCondition,Serializable>(outMetaData);
	}
	public static R01MSearchQueryMetaDataBase<R01MSearchQueryLiteralMetaDataCondition,Serializable>.R01MSearchQueryMetaDataWithoutCondition<R01MSearchQueryLiteralMetaDataCondition,Serializable> forMetaData(final String metaDataOprMetaDataOid) {
		// The text id goes through R01MMetaDataOID.forId before delegating.
		return R01MSearchQueryLiteralMetaData.forMetaData(R01MMetaDataOID.forId(metaDataOprMetaDataOid));
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  MODEL
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Converts the value to string an formats it as required by the provider implementation
	 */
	@Override
	protected String valueToString(final Serializable value) {
		// The text depends entirely on each value's toString. A null value gives null.
		return value != null ? value.toString() : null;
	}
}
