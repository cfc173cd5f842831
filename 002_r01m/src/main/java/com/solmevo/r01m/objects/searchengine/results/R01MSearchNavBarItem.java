/*
 * One entry of a search-results navigation bar, pairing a kind of link with the page number it
 * targets. Its type is meant to be one of the string constants below. R01MSearchNavBar.addItem
 * creates these entries, and its first and last page lookups select the entries whose type equals
 * ITEM_PAGE.
 */
package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;

/**
 * Cada uno de los elementos de un bloque de navegación
 */
public class R01MSearchNavBarItem
  implements Serializable {

	private static final long serialVersionUID = 910019326125475597L;

	public static final String ITEM_FIRST_PAGE = "firstPage";
	public static final String ITEM_PREV_BLOCK = "previousBlock";
	public static final String ITEM_PREV_PAGE = "prevPage";
	public static final String ITEM_PAGE = "pageX";
	public static final String ITEM_NEXT_PAGE = "nextPage";
	public static final String ITEM_NEXT_BLOCK = "nextBlock";
	public static final String ITEM_LAST_PAGE = "lastPage";
	
	/**
	 * With no constructor arguments an item is a plain page link to page 1.
	 */
	public String itemType = ITEM_PAGE;			// el tipo de item
	public int pageNum = 1;						// el número de página
	
	// constructores
	public R01MSearchNavBarItem() {/* nothing */}
	public R01MSearchNavBarItem(String newNavBarItemType,
								  int newPageNum) {
		// Any string is stored without checking it against the constants. Only a value equal to
		// ITEM_PAGE counts as a page entry in the navigation bar's lookups.
		itemType = newNavBarItemType;
		pageNum = newPageNum;
	}
	
	// getters
	public String getItemType() {
		return itemType;
	}
	public int getPageNum() {
		return pageNum;
	}
	
	// setters
	public void setItemType(final String theItemType) {
		itemType = theItemType;
	}
	public void setPageNum(final int thePageNum) {
		pageNum = thePageNum;
	}
}
