/*
 * Narrows an alias to one content language version by adding a language to the base alias fields.
 */
package r01mo.model.url.alias;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;
import r01f.locale.Language;

/**
 * URL alias bound to a content language version
 */
@ConvertToDirtyStateTrackable
public class R01MUrlAliasForContentLangVersion 
	 extends R01MUrlAliasBase {
	
	private static final long serialVersionUID = 5061433637516313201L;

	/**
	 * The only constructor takes no arguments, so the language stays null until setLang is called.
	 */
	private Language _lang;
	
	public R01MUrlAliasForContentLangVersion() {
		super();
	}
	
/////////////////////////////////////////////////////////////////////////////////////////
//		
/////////////////////////////////////////////////////////////////////////////////////////
	public Language getLang() {
		return _lang;
	}
	public void setLang(final Language lang) {
		_lang = lang;
	}
}
