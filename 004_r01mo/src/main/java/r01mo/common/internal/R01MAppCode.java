/*
 * Names each application module with a code and its display names in Spanish and Basque. Each
 * constant passes its code and a LanguageTexts built with the RETURN_NULL missing-text behaviour
 * to the private constructor, which stores both, and code() and getAppNames() hand them out
 * unchanged. Every constant shown uses the same code "r01d", so code() alone does not tell
 * constants apart; compare the constants themselves or their names instead.
 */
package r01mo.common.internal;

import r01f.locale.Language;
import r01f.locale.LanguageTexts;
import r01f.locale.LanguageTexts.LangTextNotFoundBehabiour;

/**
 * Application info
 */
public enum R01MAppCode {
/////////////////////////////////////////////////////////////////////////////////////////
//  ENUM VALUES
/////////////////////////////////////////////////////////////////////////////////////////
	CONTENTMANAGER_CORE("r01d",
						 LanguageTexts.withMissingLangTextBehabiour(LangTextNotFoundBehabiour.RETURN_NULL)
										   .addForLang(Language.SPANISH,"Núcleo del Gestor de Contenidos")
										   .addForLang(Language.BASQUE,"eu_Núcleo del Gestor de Contenidos")),
	/**
	 * Shares the code "r01d" with CONTENTMANAGER_CORE; only the display names differ.
	 */
	CATALOG_CORE("r01d",
				 LanguageTexts.withMissingLangTextBehabiour(LangTextNotFoundBehabiour.RETURN_NULL)
				 					   .addForLang(Language.SPANISH,"Núcleo del Gestor de etiquetas de catalogación")
									   .addForLang(Language.BASQUE,"eu_Núcleo del Gestor de etiquetas de catalogación")),
	FRAMEWORK("r01d",
			  LanguageTexts.withMissingLangTextBehabiour(LangTextNotFoundBehabiour.RETURN_NULL)
								.addForLang(Language.SPANISH,"Framework: Utilidades Comunes")
								.addForLang(Language.BASQUE,"eu_Framework: Utilidades Comunes")),
	PORTAL_CORE("r01d",
				 LanguageTexts.withMissingLangTextBehabiour(LangTextNotFoundBehabiour.RETURN_NULL)
									   .addForLang(Language.SPANISH,"Núcleo del Gestor de Portales")
									   .addForLang(Language.BASQUE,"eu_Núcleo del Gestor de Portales")),
	PORTAL_VIEW("r01d",
				 LanguageTexts.withMissingLangTextBehabiour(LangTextNotFoundBehabiour.RETURN_NULL)
					  .addForLang(Language.SPANISH,"Visualización de Portales")
					  .addForLang(Language.BASQUE,"eu_Visualización de Portales")),
	PUBLISHER_CORE("r01d",
				   LanguageTexts.withMissingLangTextBehabiour(LangTextNotFoundBehabiour.RETURN_NULL)
									  .addForLang(Language.SPANISH,"Núcleo del Publicador")
									  .addForLang(Language.BASQUE,"eu_Núcleo del Publicador")),
	SEARCHENGINE_CORE("r01d",
					   LanguageTexts.withMissingLangTextBehabiour(LangTextNotFoundBehabiour.RETURN_NULL)
									  .addForLang(Language.SPANISH,"Núcleo del Buscador")
									  .addForLang(Language.BASQUE,"eu_Núcleo del Buscador")),
	USER_INTERFACE("r01d",
				   LanguageTexts.withMissingLangTextBehabiour(LangTextNotFoundBehabiour.RETURN_NULL)
								      .addForLang(Language.SPANISH,"Interfaz de usuario de los gestores")
								      .addForLang(Language.BASQUE,"eu_Interfaz de usuario de los gestores")),	
	API("r01d",
				   LanguageTexts.withMissingLangTextBehabiour(LangTextNotFoundBehabiour.RETURN_NULL)
								      .addForLang(Language.SPANISH,"API de los Gestores")
								      .addForLang(Language.BASQUE,"eu_API de los Gestores")),
	CONFIG_CORE("r01d",
				 LanguageTexts.withMissingLangTextBehabiour(LangTextNotFoundBehabiour.RETURN_NULL)
					 				   .addForLang(Language.SPANISH,"Núcleo del Gestor de Configuraciones")
					 				   .addForLang(Language.BASQUE,"eu_Núcleo del Gestor de Configuraciones")),			   	
	INTERNAL_API("r01d",
				   LanguageTexts.withMissingLangTextBehabiour(LangTextNotFoundBehabiour.RETURN_NULL)
				       .addForLang(Language.SPANISH,"API de uso interno")
				       .addForLang(Language.BASQUE,"eu_API de uso interno"));
/////////////////////////////////////////////////////////////////////////////////////////
//  FIELDS
/////////////////////////////////////////////////////////////////////////////////////////	
	private String _code;
	/**
	 * Texts per language; with RETURN_NULL, a lookup for a language other than Spanish or Basque
	 * is set up to yield null rather than fail.
	 */
	private LanguageTexts _appNames;
	
	public String code() {
		return _code;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTOR
/////////////////////////////////////////////////////////////////////////////////////////
	private R01MAppCode(final String appCode,
							 final LanguageTexts names) {
		// The code is stored as given, with no check on its value.
		_code = appCode;
		// A null names argument leaves _appNames at its default null, so getAppNames can then
		// return null; every constant shown passes a non-null LanguageTexts.
		if (names != null) _appNames = names;
	}
	
	/**
	 * Returns the stored instance rather than a copy, so every caller of this constant shares the
	 * same object.
	 */
	public LanguageTexts getAppNames() {
		return _appNames;
	}
}
