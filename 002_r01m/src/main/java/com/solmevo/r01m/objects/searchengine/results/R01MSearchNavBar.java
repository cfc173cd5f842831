package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Barra de navegación de los resultados de búsqueda.
 */
public class R01MSearchNavBar
  implements Serializable {
	private static final long serialVersionUID = -5246935201940661166L;

	public int navBarBlockSize = 10;			// el tamaño del bloque de la navegación
	
	public int currentPage = -1;				// la página actual
	
	public int totalNumberOfPages = 0;			// el número total de páginas
	public int currentPageFirstElementNumber = -1;	// el primer número de numerador que corresponde a la página actual
	public int currentPageLastElementNumber = -1;	// el último número de numerador que corresponde a la página actual
	
	public long totalNumberOfResults = -1;		// el número total de resultados
	
	/**
	 * Holds R01MSearchNavBarItem objects only. The finders cast every element, so anything else
	 * throws ClassCastException.
	 */
	public List navBarItems = new ArrayList();	// elementos de la barra de navegación
	
	// constructores
	public R01MSearchNavBar() {/* nothing */}
	
	/**
	 * Sets only the block size, the current page and the element numbers. The page and result
	 * totals keep their defaults until set.
	 */
	public R01MSearchNavBar(int newNavBarBlockSize,
							int newCurrentPage,
							int newCurrentPageFirstElementNumber,
							int newCurrentPageLastElementNumber) {
		this();
		navBarBlockSize = newNavBarBlockSize;
		currentPage = newCurrentPage;
		currentPageFirstElementNumber = newCurrentPageFirstElementNumber;
		currentPageLastElementNumber = newCurrentPageLastElementNumber;
	}
	
	// metodos
	public void addItem(String itemType,
						int pageNum) {
		// setNavBarItems can leave the list null, so it is created here on first add.
		if (navBarItems == null) navBarItems = new ArrayList();
		navBarItems.add(new R01MSearchNavBarItem(itemType,pageNum));
	}
	
	/**
	 * Encuentra el primer item que sea de las de página
	 */
	public R01MSearchNavBarItem findFirstPageItem() {
		// A null list returns null, the same as a list with no page item.
		if (navBarItems == null) return null;
		R01MSearchNavBarItem outItem = null;
		R01MSearchNavBarItem currItem = null;
		for (int i=0; i < navBarItems.size(); i++) {
			currItem = (R01MSearchNavBarItem)navBarItems.get(i);
			// Only ITEM_PAGE entries count, so first/previous/next/last links are skipped. Every
			// item must have a non-null type or equals throws.
			if (currItem.getItemType().equals(R01MSearchNavBarItem.ITEM_PAGE)) {
				outItem = currItem;
				break;
			}
		}
		return outItem;
	}
	/**
	 * Encuentra el último item que sea de las de página
	 */
	public R01MSearchNavBarItem findLastPageItem() {
		if (navBarItems == null) return null;
		R01MSearchNavBarItem outItem = null;
		R01MSearchNavBarItem currItem = null;
		// Scanning from the end makes the first match the last page item.
		for (int i=navBarItems.size()-1; i >= 0; i--) {
			currItem = (R01MSearchNavBarItem)navBarItems.get(i);
			if (currItem.getItemType().equals(R01MSearchNavBarItem.ITEM_PAGE)) {
				outItem = currItem;
				break;
			}
		}
		return outItem;
	}
	
	// getters
	public int getNavBarBlockSize() {
		return navBarBlockSize;
	}
	public long getTotalNumberOfResults() {
		return totalNumberOfResults;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public List getNavBarItems() {
		return navBarItems;
	}
	public int getTotalNumberOfPages() {
		return totalNumberOfPages;
	}
	public int getCurrentPageFirstElementNumber() {
		return currentPageFirstElementNumber;
	}
	public int getCurrentPageLastElementNumber() {
		return currentPageLastElementNumber;
	}
	
	// setters
	public void setNavBarBlockSize(final int theNavBarBlockSize) {
		navBarBlockSize = theNavBarBlockSize;
	}
	public void setTotalNumberOfResults(final long theTotalNumberOfResults) {
		totalNumberOfResults = theTotalNumberOfResults;
	}
	public void setCurrentPage(final int theCurrentPage) {
		currentPage = theCurrentPage;
	}
	public void setNavBarItems(final List theNavBar) {
		navBarItems = theNavBar;
	}
	public void setTotalNumberOfPages(final int theTotalPages) {
		totalNumberOfPages = theTotalPages;
	}
	public void setCurrentPageFirstElementNumber(final int theCurrentPageFirstElementNumber) {
		currentPageFirstElementNumber = theCurrentPageFirstElementNumber;
	}
	public void setCurrentPageLastElementNumber(final int theCurrentPageLastElementNumber) {
		currentPageLastElementNumber = theCurrentPageLastElementNumber;
	}
}
