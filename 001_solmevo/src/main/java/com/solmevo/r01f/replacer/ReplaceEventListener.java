/*
 * Declares callbacks for the replacement process: before and after each text replacement and each
 * file, and on entering and leaving directories, each receiving the shared context map.
 */
package com.solmevo.r01f.replacer;

import java.util.Map;

/**
 * Escuchador de los eventos del proceso de sustitucion
 */
public interface ReplaceEventListener {
	public void beforeCharReplace(Map context,String originalText);
	/**
	 * Gets both the original and the replaced text, so a listener can compare them.
	 */
	public void charReplaced(Map context,String originalText,String replacedText);
	public void directoryEntering(Map context,String dirName);
	public void directoryExiting(Map context,String dirName);
	public void beforeFileReplace(Map context,String fileName);
	public void fileReplaced(Map context,String fileName);
}
