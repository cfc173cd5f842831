/*
 * Classifies resource paths by file-name patterns: each constant keeps the regular expressions
 * passed to its constructor, and a static EnumWithRegExWrapper built over all constants answers
 * membership and path lookups. The patterns overlap: MIXED accepts any non-empty name, XML and
 * SYSTEM_DESCRIPTOR share one pattern, and METADATA and VARS share another, so a path alone may
 * fit several constants.
 */
package r01mo.common;

import java.util.regex.Pattern;

import r01f.enums.EnumWithRegEx;
import r01f.enums.EnumWithRegExWrapper;

/**
 * Defines possible resource types
 */

public enum R01MResourceType
	 implements EnumWithRegEx<R01MResourceType> {
/////////////////////////////////////////////////////////////////////////////////////////
//  ENUM VALUES
/////////////////////////////////////////////////////////////////////////////////////////
			// All kind of files
	MIXED(Pattern.compile(".+")),		
			// Folders
	FOLDER(Pattern.compile("[^.]+")),
			// Site data
	HTML(Pattern.compile("[^.]+\\.s?html")),
	XML(Pattern.compile("[^.]+\\.xml")),
	METADATA(Pattern.compile("[^.]+\\.inc")),
	/**
	 * Same pattern as METADATA, so a path such as "vars.inc" fits both constants.
	 */
	VARS(Pattern.compile("[^.]+\\.inc")),
	
	STYLE(Pattern.compile("[^.]+\\.s?css")),
	SCRIPT(Pattern.compile("[^.]+\\.s?js")),
	
	/**
	 * Taken as a whole-string match, "logo.gif" fits, while "a.b.gif" does not because the part
	 * before the extension may hold no dot.
	 */
	IMAGE(Pattern.compile("[^.]+\\.(?:jpg|gif|bmp)")),
	MEDIA(Pattern.compile("[^.]+\\.(?:flv|mov)")),
	ATTACHMENT(Pattern.compile("[^.]+\\.(?:docx?|xlsx?)")),
			//Opendata
	SYSTEM_DESCRIPTOR(Pattern.compile("[^.]+\\.xml")),
	SYSTEM_INDEX_FILE(Pattern.compile("[^.]+\\.idx")),
	SYSTEM_OPENDATA_PACKAGE(Pattern.compile("[^.]+\\.zip"));
	
/////////////////////////////////////////////////////////////////////////////////////////
//  FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	private final Pattern[] _patterns;
	
/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTOR
/////////////////////////////////////////////////////////////////////////////////////////
	private R01MResourceType(final Pattern... patterns) {
		_patterns = patterns;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  METHODS
/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean isIn(final R01MResourceType... others) {
		return _enums.isIn(this , others);
	}
	@Override public boolean is(final R01MResourceType other) { return _enums.is(this,other); }
	/**
	 * Delegates to the wrapper over all constants, so the answer does not depend on which constant
	 * it is called on.
	 */
	public boolean canBeFrom(final String resourcePath) {
		return _enums.canBeFrom(resourcePath);
	}
	public static R01MResourceType from(final String resourcePath) {
		return _enums.fromLabel(resourcePath);
	}
	public Pattern[] getPatterns() {
		return _patterns;
	}
	
	
	/**
	 * Assigned in the static block below, after the constants exist, because the wrapper is built
	 * from values().
	 */
	private static EnumWithRegExWrapper<R01MResourceType> _enums;
	static {
		_enums = new EnumWithRegExWrapper<R01MResourceType>(R01MResourceType.values());
	}
}
