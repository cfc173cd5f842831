package com.solmevo.r01f.util;

import com.solmevo.r01f.log.R01FLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the first element of each page is stored, so pages.size() is the page count. Page numbers
 * are 1-based.
 */
public class R01FPager implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Lista de paginas. */
	private List pages = null;

	

	/** Numero de elementos por página. */
	private int pageSize = 3;
	
	/** Numero de elementos en el bloque. */
	private int blockSize = 5;
	
	/** Numero de elementos totales. */
	private int numElementos;
	
	/** Página actual. */
	private int paginaActual;
	
	/**
	 * Constructor.
	 * @throws IllegalArgumentException
	 */
	public R01FPager() throws IllegalArgumentException {
		// These values replace the field initializers, so the default page size is 10, not 3.
		pageSize = 10;
		blockSize = 5;
		paginaActual = 1;
		pages = new ArrayList();
	}

	/**
	 * @param inPageSize
	 * @throws IllegalArgumentException
	 */
	public R01FPager(int inPageSize)
	throws IllegalArgumentException {
		this();
		
		// Zero is rejected as well as negative sizes.
		if(inPageSize <= 0) {
			throw new IllegalArgumentException("El numero de elementos en la pagina no puede ser menor que cero");
		}
		
		pageSize = inPageSize;
	}

	/**
	 * Get the current page size
	 * @return page size
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Set the block size
	 * @param newBlockSize
	 */
	public void setBlockSize(int newBlockSize) {
		if(newBlockSize < 0) {
			throw new IllegalArgumentException("El tama\u00f1o del bloque no puede ser menor que cero");
		}
		
		blockSize = newBlockSize;
	}

	/**
	* @return Page numbers for current block
	*/
	public int[] getCurrentBlockPageNumbers() {
		
		// Example: with 23 pages and a block size of 5 there are ceil(23/5) = 5 blocks. Page 12
		// falls in block (11/5)+1 = 3, which covers pages 11 to 15. The last block holds 23 - 4*5
		// = 3 pages.
		double dblPaginas = (double) pages.size();
		
		//Hay que redondear hacia arriba para ver el total de bloques necesarios
		int numeroBloques = new Double(Math.ceil(dblPaginas / blockSize)).intValue();
		
		int[] blockPages;
		
		int bloqueActual = new Double(((paginaActual - 1) / blockSize) + 1).intValue();
		
		int currentBlockSize = blockSize;
		
		if(bloqueActual == numeroBloques) {
			currentBlockSize = pages.size() - ((numeroBloques-1) * blockSize);
		}
			
		blockPages = new int[currentBlockSize];
		int j = 0;
		
		// The loop below overwrites these values. With no pages it writes nothing, so an empty
		// pager returns 1..blockSize.
		for(int i = 1; i <= blockPages.length; i++) {
			blockPages[i-1] = i;
		}
		
		//Numero de bloque -> 1,2,3
		//Tamaño de bloque -> 5
		//Primero bloque -> 1 - 5, BLOQUE * TAMAÑO - TAMAÑO + 1 = PRIMERO ELEMENTO DEL BLOQUE
		//Segundo bloque -> 6 - 10, BLOQUE * TAMAÑO - TAMAÑO + 1 = PRIMER ELEMENTO DEL BLOQUE
		for(int i = ((bloqueActual * blockSize) - blockSize) + 1; i <= (bloqueActual * blockSize) && i <= pages.size(); i++) {
			blockPages[j++] = i;
		}
		
		return blockPages;
	}

	/**
	 * Get the current page element.
	 * @return Object at current page
	 */
	public Object getCurrentPageElement() {
		// paginaActual is 1-based, so it is shifted by one to get the list index.
		return (pages.get(paginaActual - 1));
	}

	/**
	 * Get the next page element.
	 * @return Object to the next page or null if there is no any
	 */
	public Object getNextPageElement() {
		if (paginaActual < pages.size()) {
			// Because page numbers are 1-based, index paginaActual is the following page.
			return (pages.get(paginaActual) );
		}	
		return null;
	}

	/**
	 * Get the previous page element.
	 * @return Object to the previous page or null if there is no any
	 */
	public Object getPrevPageElement() {
		if (paginaActual > 1) {
			// Index paginaActual - 2 is the page before the current one.
			return (pages.get(paginaActual - 1 - 1));
		}	
		return null;
	}

	/**
	 * Get the page element.
	 * @param inPage
	 * @return Object at a page
	 */
	public Object getPageElement(int inPage)
	throws IllegalArgumentException {
		if (inPage < 1 || inPage > pages.size()) {
			throw new IllegalArgumentException("P\u00e1gina ilegal");
		}
		// inPage is 1-based, like paginaActual.
		return (pages.get(inPage - 1));
	}

	/**
	 * Get the first element number at current page.
	 * @return int First element index at current page
	 */
	public int getPageFirstElementNumber() {
		// Example: with pageSize 10, page 3 starts at element 21.
		if(paginaActual == 1)
			return 1;
		else
			return (paginaActual * pageSize) - pageSize + 1;
	}

	/**
	 * Get the last element number at current page
	 * @return int Last element index at current page
	 */
	public int getPageLastElementNumber() {
		// The last page ends at the total count. Example: 23 elements, pageSize 10: page 3 ends at
		// 23, page 2 at 20.
		if(paginaActual == pages.size())
			return numElementos;
		else
			return paginaActual * pageSize;
	}

	/**
	 * Get the current page number
	 * @return int current page number
	 */
	public int getCurrentPageNumber() {
		return paginaActual;
	}

	/**
	 * Get the elements count
	 * @return int elements count
	 */
	public int getElementCount() {
		return numElementos;
	}

	/**
	 * Set the elements count
	 * @param elementCount
	 * @throws IllegalArgumentException
	 */
	public void setElementCount(int elementCount)
	throws IllegalArgumentException {
		if (elementCount < 0) {
			throw new IllegalArgumentException("El numero de elementos no puede ser menor que cero");
		}

		
		// Elements are added on top of any already counted. Each Integer is a 1-based element
		// number. Example: 2345 elements with pageSize 4 give 587 pages.
		for(int i = 1; i <= elementCount; i++)
			addPageElement(new Integer(i));
		
	}

	/**
	 * Get the page count
	 * @return int page count
	 */
	public int getPageCount() {
		return pages.size();
	}

	/**
	 * Go to the next page.
	 */
	public void goToNextPage() {
		if (paginaActual == pages.size()) {
			return;
		}	

		paginaActual++;
	}

	/**
	* Go to specific page.
	* @param newPage
	*/
	public void goToPage(int newPage)
	throws IllegalArgumentException {
		if (newPage < 0 || newPage > pages.size()) {
			throw new IllegalArgumentException("P\u00e1gina ilegal");
		}

		this.paginaActual = newPage;
	}

	/**
	 * Go to the previous page.
	 */
	public void goToPrevPage() {
		if (paginaActual == 1) {
			return;
		}
	
		paginaActual--;
	}

	/**
	 * Add a page item
	 * @param e
	 */
	public void addPageElement(Object e) {
		
		if (pages == null) {
			pages = new ArrayList();
		}
		
		//Si es el primer elemento de la pagina, se guarda para poder acceder
		//a un elemento de cada pagina con poco coste
		if(numElementos % pageSize == 0) {
			// The message is built before logging, so a null element that starts a page throws
			// NullPointerException here.
			R01FLog.getLogger("r01f.search").finest("-------> Primer registro de la pagina de busqueda: " + e.toString());
			pages.add(e);
		}
		
		numElementos++;
		
	}

	/**
	 * Test de uso
	 * @param args
	 */
	public static void main(String[] args) {
		R01FPager pager = new R01FPager(4);
		pager.setBlockSize(5);
		
		pager.setElementCount(2345);
		
		R01FLog.to("r01f.test").fine(Integer.toString(pager.getPageCount()));
		R01FLog.to("r01f.test").fine(pager.getCurrentPageElement().toString());
		pager.goToPage(2);
		R01FLog.to("r01f.test").fine(pager.getCurrentPageElement().toString());
		R01FLog.to("r01f.test").fine(Integer.toString(pager.numElementos));
	}
}
