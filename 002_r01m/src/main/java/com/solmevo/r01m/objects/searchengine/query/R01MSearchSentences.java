/*
 * Holds a set of search sentences in one untyped Map. The field is public, so callers reach it
 * directly or through the accessors. The setter stores the map reference as passed.
 */
package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;
import java.util.Map;

public class R01MSearchSentences implements Serializable {
	private static final long serialVersionUID = 4351684691121360055L;
	
	public @SuppressWarnings("rawtypes")  Map  sentence;
	
	@SuppressWarnings("rawtypes")
	public Map getSentence() {
		return sentence;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setSentence(final Map theSentence) {
		this.sentence = theSentence;
	}
}
