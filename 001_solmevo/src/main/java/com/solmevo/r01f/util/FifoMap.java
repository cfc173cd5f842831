package com.solmevo.r01f.util;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Implementación de un mapa en el que el orden de los elementos esta dado
 * por el orden en el que se añaden.  De esta manera, los iteradores
 * retornan los elementos del mapa en el orden en el que se añadieron.
 */
public class FifoMap extends HashMap{

	private static final long serialVersionUID = -2597699745153725878L;
	
	/**
	 * Holds each key once, in the order it was first added. put, remove and clear keep it in step
	 * with the map.
	 */
	List keysOrdered;

	/**
	 * These select what FifoMapIterator.next returns.
	 */
	private static final int KEYS = 0;
	private static final int VALUES = 1;
	private static final int ENTRIES = 2;

	public FifoMap(){
		this.keysOrdered = new ArrayList();
	}

	public FifoMap(Map inMap){
		super();
		// The list must exist before putAll, because put reads it.
		this.keysOrdered = new ArrayList();
		this.putAll(inMap);
	}

	/**
	 * Se retorna un set con las claves en el orden de inserción
	 */
	@Override
	public Set keySet(){

		Set keySet = null;

		keySet = new AbstractSet(){
			public Iterator iterator(){
				return new FifoMapIterator(KEYS);
			}
			public int size(){
				 return FifoMap.this.size();
			}
			public boolean contains(Object inKey){
				return  FifoMap.this.containsKey(inKey);
			}
			public boolean remove (Object inKey){
				return FifoMap.this.remove(inKey) != null;
			}
			public void clear(){
				FifoMap.this.clear();
			}
		};
		return keySet;
	}
	/**
	 * Se retorna un set con las entradas
	 */
	@Override
	public Set entrySet(){
		Set entrySet = null;
		entrySet = new AbstractSet(){
			public Iterator iterator(){
				return new FifoMapIterator(ENTRIES);
			}
			public boolean contains(Object o){
				if (!(o instanceof Map.Entry))  return false;
				Map.Entry me = (Map.Entry)o;
				return FifoMap.this.get(me.getKey()) != null;
			}

			public boolean remove(Object o){
				if (!(o instanceof Map.Entry)) return false;
				Map.Entry me = (Map.Entry)o;
				return FifoMap.this.remove(me.getKey()) != null;
			}
			public int size(){
				 return FifoMap.this.size();
			}

			public void clear(){
				FifoMap.this.clear();
			}
		};
		return entrySet;

	}
	/**
	 * Se retorna un Collection con los valores
	 */
	@Override
	public Collection values(){
		// This is a new list in key order, so changes to it do not reach the map.
		ArrayList outValues = new ArrayList(this.size());
		Iterator it = this.keysOrdered.iterator();
		while( it.hasNext()){
			outValues.add(this.get(it.next()));
		}
		return outValues;
	}

	/**
	 * Se retorna el objeto previo si existía ya  o null
	 */
	@Override
	public Object put(Object newKey, Object newValue){
		// This is a linear search, so each put takes time in proportion to the number of keys.
		int index = this.keysOrdered.indexOf(newKey);
		Object retObj = null;
		// Replacing the value of an existing key keeps that key's original position.
		if(index >= 0){
			retObj = this.get(newKey);
			super.put(newKey,newValue);
			return retObj;
		}else{
			this.keysOrdered.add(newKey);
			super.put(newKey,newValue);
			return null;
		}
	}

	@Override
	public void putAll(Map m){

	    // New keys are appended in the order that m's entry set yields them.
	    Iterator it = m.entrySet().iterator();
	    while( it.hasNext()){
	        Map.Entry me = (Map.Entry)it.next();
	        this.put(me.getKey(), me.getValue());
	    }
	}
	/**
	 * Introduce todas las claves del set que se le pasa,
	 * con valores null
	 */
	public void putAllKeys(Set keys){
		Iterator it = keys.iterator();
		while(it.hasNext()){
			Object key = it.next();
			// A key already present keeps its place, but its value becomes null.
			this.put(key, null);
		}
	}
	/**
	 * Se recibe una clave y se intenta borrar el objeto que tiene esa clave
	 * se retorna el objeto borrado o null
	 */
	@Override
	public Object remove(Object inKey){

		// This returns null both for a missing key and for a key mapped to null.
		int idx = this.keysOrdered.indexOf(inKey);
		if (idx >= 0){
			Object retObj = this.get(inKey);
			super.remove(inKey);
			this.keysOrdered.remove(idx);
			return retObj;
		} else {
			return null;
		}

	}
	/**
	 * Se borra tanto el mapa como la lista de orden
	 */
	@Override
	public void clear(){
				super.clear();
				this.keysOrdered.clear();
	}

	/**
	 * Clase que implementa un iterator sobre el FifoMap
	 *
	 */
	private class FifoMapIterator implements Iterator{

		private int type;
		private int iteratorPosition=0;
		private int iteratorLastReturned=-1;

		FifoMapIterator(int newType){
			this.type = newType;
		}

		public boolean hasNext(){
			boolean retValue = false;
			// Returns false on an empty map, where size()-1 is -1.
			retValue = this.iteratorPosition <= FifoMap.this.size()-1;
			return retValue;
		}

		public Object next(){
			if(!this.hasNext()) throw new NoSuchElementException("FifoMapIterator:next(): No hay mas elementos");
			Object retObj =null;
			//Obtenemos el objeto
			Object key = FifoMap.this.keysOrdered.get(this.iteratorPosition);
			Object value = FifoMap.this.get(key);
			switch (this.type){

				case KEYS:
					retObj = key;
					break;
				case VALUES:
					retObj = value;
					break;
				case ENTRIES:
					// A new entry is built on each call, so setValue on it does not change the
					// map.
					retObj = new Entry(key,value);
					break;
				default:
					break;
			} // end switch

			this.iteratorLastReturned = this.iteratorPosition++;
			return retObj;

		}

		public void remove(){
			// This is reset to -1 after each remove, so a second remove without a next() in
			// between throws.
			if(this.iteratorLastReturned == -1) throw new IllegalStateException("FifoMap:Iterator:Remove(): No hay elementos para eliminar");
			FifoMap.this.remove(FifoMap.this.keysOrdered.get(this.iteratorLastReturned));
			// Removing the key shifts later keys one place left, so the cursor steps back to the
			// freed slot. With keys a,b,c and b just returned, position 2 becomes 1 and next()
			// then yields c.
			this.iteratorPosition = this.iteratorLastReturned;
			this.iteratorLastReturned=-1;
		}

	}// end FifoMapIterator

	static class Entry implements Map.Entry{

		private Object key;
		private Object value;

		Entry(Object newKey,Object newValue){
			this.key=newKey;
			this.value=newValue;

		}
		public Object getKey(){
			return this.key;
		}

		public Object getValue(){
			return this.value;
		}

		public Object setValue(Object newValue){
			Object oldValue = this.value;
			this.value = newValue;
			return oldValue;
		}

		public boolean equals(Object o){
			if(!(o instanceof Map.Entry)) return false;
			Map.Entry e = (Map.Entry)o;
			boolean keyEq = (this.key==null ? e.getKey()==null : this.key.equals(e.getKey()));
			boolean valEq = (this.value==null ? e.getValue()==null : this.value.equals(e.getValue()));
			if( keyEq && valEq)
					return true;
			else
					return false;
		}

		/**
		 * XOR of the key and value hashes, consistent with equals, so equal entries get equal hash
		 * codes.
		 */
		public int hashCode(){
			int keyHash= (this.key==null ? 0 : this.key.hashCode());
			int valueHash = (this.value==null ? 0 : this.value.hashCode());
			return keyHash ^ valueHash;
		}

		public String toString(){
			return this.key + "=" + this.value;
		}

	}

}
//end FifoMap
