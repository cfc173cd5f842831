/*
 * Header-row variant of BaseSearchRowTag, adding one field; SearchCellTag accepts it as the
 * enclosing row when a cell closes.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.taglibs.xtags.objects.SearchRowData;

public class SearchHeaderTag 
	 extends BaseSearchRowTag {
	///////////////////////////////////////////////////////////////////////////////////////////
	//	XTAG
	///////////////////////////////////////////////////////////////////////////////////////////
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Starts null; package-private so classes in this package can set it.
	 */
	SearchRowData rowData;
}
