/*
 * Lists update periods from daily to every three years, ordered from shortest to longest; equality
 * and membership checks go through a static EnumExtendedWrapper built from all constants.
 */
package r01mo.common;

import r01f.enums.EnumExtended;
import r01f.enums.EnumExtendedWrapper;

public enum R01MTemporalPeriod
     implements EnumExtended<R01MTemporalPeriod> {
/////////////////////////////////////////////////////////////////////////////////////////
//  ENUM VALUES
/////////////////////////////////////////////////////////////////////////////////////////	
	DAYLY,
	WEEKLY,
	BIWEEKLY,
	
	MONTHLY,
	BIMONTHLY,
	
	QUARTERLY,
	FOURMONTHLY,
	SEMESTERLY,
	
	YEARLY,
	BIYEARLY,
	TRIENNIALLY;
/////////////////////////////////////////////////////////////////////////////////////////
//  METHODS
/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean isIn(final R01MTemporalPeriod... others) {
		return _enums.isIn(this,others);
	}
	@Override
	public boolean is(final R01MTemporalPeriod other) {
		return _enums.is(this,other);
	}
 	/**
 	 * Set once in the static block below, after the constants exist, because the wrapper needs
 	 * values().
 	 */
 	private static EnumExtendedWrapper<R01MTemporalPeriod> _enums;
	static {
		_enums = new EnumExtendedWrapper<R01MTemporalPeriod>(R01MTemporalPeriod.values());
	}	

	

}
