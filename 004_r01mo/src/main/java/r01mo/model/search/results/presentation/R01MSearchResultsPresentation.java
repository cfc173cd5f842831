/*
 * Holds the settings for showing a page of search results: the page language, a cap on results,
 * results per page, the pager block size and the number of cached pages. Instances come only from
 * create(), which fills in defaults, and are then adjusted through chained calls that each
 * overwrite one field and return the same object.
 */
package r01mo.model.search.results.presentation;

import lombok.Getter;
import lombok.experimental.Accessors;
import r01f.locale.Language;

import r01mo.model.search.results.R01MSearchResultsModelObject;

/**
 * With fluent accessors and the underscore prefix, Lombok emits no-argument reads such as
 * resultsPerPage(), which sit beside the hand-written one-argument overloads below.
 */
@Getter @Accessors(prefix="_",fluent=true)
public class R01MSearchResultsPresentation
 implements R01MSearchResultsModelObject {

	private static final long serialVersionUID = -6638867365022380330L;
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	FIELDS
	/////////////////////////////////////////////////////////////////////////////////////////
	private Language _resultsPageLang;
	
	private long _maxResults;
	
	private int _resultsPerPage;
	
	private int _resultsPagerBlockSize;
	
	private int _cachedPages;
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	BUILDER
	/////////////////////////////////////////////////////////////////////////////////////////
	public static R01MSearchResultsPresentation create() {
		return new R01MSearchResultsPresentation();
	}
	/**
	 * Defaults are Language.DEFAULT, 100 results at most, 10 per page, pager blocks of 10 and one
	 * cached page.
	 */
	private R01MSearchResultsPresentation() {
		_resultsPageLang = Language.DEFAULT;
		_maxResults = 100;
		_resultsPerPage = 10;
		_resultsPagerBlockSize = 10;
		_cachedPages = 1;
	}
	/**
	 * Each mutator stores its argument as given, with no range check, and returns this, so calls
	 * chain as in create().resultsPerPage(20).cachedPages(3).
	 */
	public R01MSearchResultsPresentation resultsPageLang(final Language pageLang) {
		_resultsPageLang = pageLang;
		return this;
	}
	public R01MSearchResultsPresentation maxResults(final long maxResults) {
		_maxResults = maxResults;
		return this;
	}
	public R01MSearchResultsPresentation resultsPerPage(final int resultsPerPage) {
		_resultsPerPage = resultsPerPage;
		return this;
	}
	public R01MSearchResultsPresentation resultsPagerBlockSize(final int pagerBlockSize) {
		_resultsPagerBlockSize = pagerBlockSize;
		return this;
	}
	public R01MSearchResultsPresentation cachedPages(final int cachedPages) {
		_cachedPages = cachedPages;
		return this;
	}
}
