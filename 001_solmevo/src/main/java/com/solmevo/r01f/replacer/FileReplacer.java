package com.solmevo.r01f.replacer;

import java.io.IOException;
import java.util.Map;

/**
 * Copia un fichero en otro sustituyendo su texto con un {@link CharSequenceReplacer}
 */
public interface FileReplacer {
	public void doReplace(Map context,
						  String srcFile,String destFile,
						  CharSequenceReplacer charReplacer) throws IOException;
}
