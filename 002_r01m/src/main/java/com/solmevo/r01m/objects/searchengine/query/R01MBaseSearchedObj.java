/*
 * Defines the common base for the objects a search query is built from. Each one carries a display
 * name and an optional guide condition. Each subclass supplies its own equality test, debug text,
 * and a string key that fromKey parses back into its fields.
 */
package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
public abstract class R01MBaseSearchedObj 
           implements Serializable {
	
	private static final long serialVersionUID = 459930640857822279L;
	
	@Getter @Setter 			public String name;
	@Getter @Setter 			public R01MSearchedGuideConditionDetails guideCondition;
	
/////////////////////////////////////////////////////////////////////////////////////////
//	ABSTRACTS
/////////////////////////////////////////////////////////////////////////////////////////
	public abstract boolean equalsTo(R01MBaseSearchedObj other);
	public abstract String composeDebugInfo();
	public abstract String getKey();
	public abstract void fromKey(String keyToBuildFrom);
}
