// Stands in for the r01f framework (not available): a pager over a list of items.
package r01f.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Paginador: reparte los items en paginas de pageSize items (numeradas desde 1) y las paginas
 * en bloques de navBarBlockSize paginas (los botones de la barra de navegacion).
 * Las paginas fuera de rango se ajustan a la primera / ultima: en la ultima pagina
 * goToNextPage() se queda donde esta.
 */
public class Pager<T>
  implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int _pageSize;
	private final int _navBarBlockSize;
	private final List<T> _items = new ArrayList<T>();
	private int _currentPage = 1;

	public Pager(final int pageSize,final int navBarBlockSize) {
		if (pageSize <= 0 || navBarBlockSize <= 0) throw new IllegalArgumentException("The page size and the nav bar block size must be > 0");
		_pageSize = pageSize;
		_navBarBlockSize = navBarBlockSize;
	}
	public void addItem(final T item) {
		_items.add(item);
	}
	public int getPageSize() {
		return _pageSize;
	}
	public int getTotalNumberOfItems() {
		return _items.size();
	}
	public int getPageCount() {
		return (_items.size() + _pageSize - 1) / _pageSize;
	}
	public int getCurrentPageOrderNumber() {
		return _currentPage;
	}
	public void goToPage(final int pageNum) {
		_currentPage = Math.max(1,Math.min(pageNum,this.getPageCount()));
	}
	public void goToPrevPage() {
		this.goToPage(_currentPage - 1);
	}
	public void goToNextPage() {
		this.goToPage(_currentPage + 1);
	}
	public void goToLastPage() {
		this.goToPage(this.getPageCount());
	}
	/**
	 * Va a la ultima pagina del bloque anterior (en el primer bloque, a la primera pagina)
	 */
	public void goToPrevBlockLastPage() {
		int currentBlock = (_currentPage - 1) / _navBarBlockSize;
		this.goToPage(currentBlock * _navBarBlockSize);
	}
	/**
	 * Va a la primera pagina del bloque siguiente (en el ultimo bloque, a la ultima pagina)
	 */
	public void goToNextBlockFirstPage() {
		int currentBlock = (_currentPage - 1) / _navBarBlockSize;
		this.goToPage((currentBlock + 1) * _navBarBlockSize + 1);
	}
}
