/*
 * Reads localized strings from a ResourceBundle whose base name defaults to "properties". The
 * bundle is loaded on the first get, so creating a Resources object loads nothing.
 */
package com.solmevo.r01f.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class Resources {
	private ResourceBundle _resourceBundle = null;
	
	private Locale _locale;
	private String _fileNameRoot = "properties";
	
	public Resources() {}
	
	public Resources(Locale newLocale) {
		_locale = newLocale;
	}
	
	public Resources(Locale newLocale, String newFileNameRoot) {
		_locale = newLocale;
		_fileNameRoot = newFileNameRoot;
	}
	
	public String get(String key) {
		String valor = null;
		
		// After the first load the bundle is kept in the field and reused by every later call.
		if(_resourceBundle == null)
			_loadResources();
		
		// getString throws MissingResourceException for an unknown key instead of returning null.
		valor = _resourceBundle.getString(key);
		if (valor == null) {
			return "";
		}
		return valor;
	}
	
	private void _loadResources() {
		if(_resourceBundle == null)
			// Sin locale se usa el locale por defecto
			_resourceBundle = (_locale == null)
				? ResourceBundle.getBundle(_fileNameRoot)
				: ResourceBundle.getBundle(_fileNameRoot,_locale);
	}

}
