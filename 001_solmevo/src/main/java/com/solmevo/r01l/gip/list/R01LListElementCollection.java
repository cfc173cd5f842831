/*
 * Lookup by code over a raw list of R01LListElement entries: findElement returns the first entry,
 * in insertion order, whose code matches ignoring case, and get(String) returns that entry's data
 * or null.
 */
package com.solmevo.r01l.gip.list;

import java.util.ArrayList;
import java.util.Iterator;

public class R01LListElementCollection extends ArrayList {
	
	private static final long serialVersionUID = -744157062958398749L;

	public R01LListElementCollection(){
		super();
	}

	public R01LListElementCollection(int initialCapacity){
		super(initialCapacity);
	}

	public R01LListElement findElement(String cod){
		R01LListElement elemento = null;
		for (Iterator it = this.iterator(); it.hasNext();){
			elemento = (R01LListElement) it.next();
			// A null cod never matches, since equalsIgnoreCase returns false for null.
			if (elemento.getCode().equalsIgnoreCase(cod))
				return elemento;
		}
		return null;
	}
	
	public Object get(String cod){	
		R01LListElement elemento = this.findElement(cod);
		if (elemento != null)
			return elemento.getData();
		else
			return null;
	}
	
}
