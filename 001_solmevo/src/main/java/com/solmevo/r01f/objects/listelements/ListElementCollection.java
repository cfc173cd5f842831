package com.solmevo.r01f.objects.listelements;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A lista de elementos con claves alfanuméricas
 */
public class ListElementCollection extends ArrayList {
	
	private static final long serialVersionUID = -744157062958398749L;
	
	public ListElementCollection() {
		super();
	}
	public ListElementCollection(int initialCapacity) { 
		super(initialCapacity);
	}
	/**
     * Busca un ListElement en la collection por código (comparación case-insensitive).
     * @param cod El código del item a buscar.
     * @return El item o null en caso de que no se encuentre.
     */
    public ListElement findElement(final String cod) {
        ListElement elemento = null;
        
        for(Iterator it = this.iterator();it.hasNext();) {
            elemento = (ListElement)it.next();
            // The match ignores case, so "abc" finds an element coded "ABC". When codes repeat,
            // the first one in list order wins.
            if(elemento.getCode().equalsIgnoreCase(cod)) {
                return elemento;
            }
        }
        return null;
    }
    /**
     * Returns the element's data, not the element. Null means no code matched, since stored data
     * is never null.
     */
    public Object get(final String cod) {
    	ListElement elemento = this.findElement(cod);
    	if (elemento != null) return elemento.getData();
    	return null;
    } 
}
