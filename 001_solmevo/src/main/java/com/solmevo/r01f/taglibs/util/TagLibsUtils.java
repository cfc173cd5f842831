package com.solmevo.r01f.taglibs.util;

import com.solmevo.r01f.util.StringUtils;

/**
 * TagLibs Utils
 */
public class TagLibsUtils {
	/**
	 * Fix event ending and leading quotations
	 * @param eventSource event source
	 * @return event without leading/ending quotations and with double quotes replaced by single quotes
	 */
	public static String fixQuotations(final String eventSource) {
		// Strips at most one quote of either kind at each end, independently, then turns double
		// quotes into single ones. "alert("x")" becomes alert('x'). Null input throws
		// NullPointerException.
		String outEvent = eventSource;
		if (outEvent.startsWith("\'") || outEvent.startsWith("\""))
			outEvent = outEvent.substring(1);
		if (outEvent.endsWith("\'") || outEvent.endsWith("\""))
			outEvent = outEvent.substring(0, outEvent.length() - 1);
			
		outEvent = StringUtils.replaceString(outEvent,"\"","\'");
		
		return outEvent;
	}

}
