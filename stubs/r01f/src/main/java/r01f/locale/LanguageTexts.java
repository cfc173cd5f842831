// Stands in for the r01f framework (not available): a text in several languages.
package r01f.locale;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * Textos por idioma:
 * <pre>
 * 		LanguageTexts.withMissingLangTextBehabiour(LangTextNotFoundBehabiour.RETURN_NULL)
 * 					 .addForLang(Language.SPANISH,"Hola")
 * 					 .addForLang(Language.BASQUE,"Kaixo")
 * </pre>
 */
public class LanguageTexts
  implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Que se hace cuando no hay texto para el idioma pedido
	 */
	public enum LangTextNotFoundBehabiour {
		RETURN_NULL;
	}

	private final LangTextNotFoundBehabiour _langTextNotFoundBehabiour;
	private final Map<Language,String> _texts = new EnumMap<Language,String>(Language.class);

	private LanguageTexts(final LangTextNotFoundBehabiour behabiour) {
		_langTextNotFoundBehabiour = behabiour;
	}
	public static LanguageTexts withMissingLangTextBehabiour(final LangTextNotFoundBehabiour behabiour) {
		return new LanguageTexts(behabiour);
	}
	public LanguageTexts addForLang(final Language lang,final String text) {
		_texts.put(lang,text);
		return this;
	}
	/**
	 * @return el texto en el idioma; si no lo hay, null (el unico comportamiento, RETURN_NULL)
	 */
	public String get(final Language lang) {
		return _texts.get(lang);
	}
}
