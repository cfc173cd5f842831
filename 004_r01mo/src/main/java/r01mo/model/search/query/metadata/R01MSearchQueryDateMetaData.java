/*
 * Builds metadata search criteria on Date values. They are started with forMetaData and finished
 * with the inherited chain usingCondition(...).with(...). The factories return the step that only
 * offers usingCondition, so a condition must be named before values can be given; with(...) then
 * stores the values and returns the metadata object itself. When the values are read back as text,
 * each date is written as year/month/day and the base class joins them with commas.
 */
package r01mo.model.search.query.metadata;

import java.util.Date;

import r01f.util.types.Dates;

import r01mo.model.oids.R01MMetaDataOID;

/**
 * The generic arguments fix the condition type to the date conditions and the values to
 * java.util.Date, so with(...) accepts only dates here.
 */
public class R01MSearchQueryDateMetaData 
     extends R01MSearchQueryMetaDataBase<R01MSearchQueryDateMetaDataCondition,Date> {

/////////////////////////////////////////////////////////////////////////////////////////
//  SERIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -2844887576134012223L;
/////////////////////////////////////////////////////////////////////////////////////////
//  FACTORY
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Factory method
	 * @param metaDataOid
	 * @return
	 */
	public static R01MSearchQueryMetaDataBase<R01MSearchQueryDateMetaDataCondition,Date>.R01MSearchQueryMetaDataWithoutCondition<R01MSearchQueryDateMetaDataCondition,Date> forMetaData(final R01MMetaDataOID metaDataOid) {
		// The private constructor leaves condition and values null; only the OID is set before the
		// chain takes over.
		R01MSearchQueryDateMetaData outMetaData = new R01MSearchQueryDateMetaData();
		outMetaData.setMetaDataOid(metaDataOid);
		// The step object is created as an inner instance of outMetaData and also receives it
		// explicitly, and it is that same instance which usingCondition and with(...) fill in.
		return outMetaData.new R01MSearchQueryMetaDataWithoutCondition<R01MSearchQueryDateMetaDataCondition,Date>(outMetaData);
	}
	/**
	 * Factory method
	 * @param metaDataOid
	 * @return
	 */
	public static R01MSearchQueryMetaDataBase<R01MSearchQueryDateMetaDataCondition,Date>.R01MSearchQueryMetaDataWithoutCondition<R01MSearchQueryDateMetaDataCondition,Date> forMetaData(final String metaDataOid) {
		// Converts the text id with R01MMetaDataOID.forId and reuses the OID factory.
		return R01MSearchQueryDateMetaData.forMetaData(R01MMetaDataOID.forId(metaDataOid));
	}
	/**
	 * Constructor
	 */
	private R01MSearchQueryDateMetaData() {
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  MODEL
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Converts the value to string an formats it as required by the provider implementation
	 */
	@Override
	protected String valueToString(final Date value) {
		// Only the day is kept: a Date of 16 November 2014 at 10:30 and one at 18:00 both give
		// 2014/11/16, though the set still holds them as two values.
		return value != null ? Dates.format(value,"yyyy/MM/dd")	// example: 2014/11/16
							 : null;
	}
}
