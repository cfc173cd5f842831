package com.solmevo.r01f.rpcdispatcher.search;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error de una búsqueda (lo lanzan Search y las implementaciones de AbstractSearchPersist)
 */
public class SearchException extends R01FBaseException {
	private static final long serialVersionUID = 1L;

	public SearchException(String msg) {
		super(msg);
	}
	public SearchException(String msg,Exception cause) {
		super(msg,cause);
	}
}
