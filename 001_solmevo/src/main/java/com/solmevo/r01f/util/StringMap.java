/*
 * Keeps String keys and values as rows of a two-column array with a fixed number of rows, where
 * put fills the next free row and lookups scan the rows from first to last. The array must exist,
 * from the sized constructor or the array constructor, before put is called; clear drops it, so
 * any later put throws IllegalStateException. Nothing can be removed: remove on the map, on its
 * key and entry views and on its iterator all throw UnsupportedOperationException. The key and
 * entry views and their iterators read the map's current array on each call instead of copying it.
 */
package com.solmevo.r01f.util;

import com.solmevo.r01f.log.R01FLog;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Clase que implementa la interfaz Map de Java
 * Basada en un array bi-dimensional sin capacidad de
 * borrado de elementos
 */
public class StringMap implements Map,Serializable {

    private static final long serialVersionUID = -8678044381869943145L;

    /**
     * Each row holds the key at index 0 and the value at index 1; the field stays null until a
     * constructor with a size or an array sets it.
     */
    String[][] _arrayInstance;
    /**
     * Index of the row the next put will fill; it equals the row count once the map is full.
     */
    int _insertPosition = 0;

    /**
     * Selects what StringMapIterator.next returns: the row's key, its value, or a new Entry built
     * from both.
     */
    private static final int ITERATOR_KEYS = 0;
    private static final int ITERATOR_VALUES = 1;
    private static final int ITERATOR_ENTRIES = 2;


    /********************************************************************************************
     * Constructores
     ********************************************************************************************/
    public StringMap() {
        this._insertPosition = 0;
    }
    public StringMap(final int dimension) {
        this();
        // Capacity is fixed here; put throws IllegalStateException once all dimension rows have
        // been filled.
        this._arrayInstance = new String[dimension][2];
    }
    public StringMap(final String[][] otherArray) {
        this();
        if (otherArray != null) {
            for (int i=0; i<otherArray.length; i++) {
                // Every row must be a key/value pair; a single row of any other length rejects the
                // whole array.
                if (otherArray[i].length != 2) throw new IllegalArgumentException("Todos los elementos del StringMap han de tener un tamaño de 2 (codigo y valor): No se puede construir un StringMap a partir de un array bidimensional alguno de cuyos elementos tenga un tamaño distinto de 2");
            }
            // The caller's array is kept as given, not copied, and all its rows count as filled,
            // so put on a map built this way always throws the full-map IllegalStateException.
            this._arrayInstance = otherArray;
            this._insertPosition = this._arrayInstance.length;
        } else {
            this._arrayInstance = null;
        }
    }

    /********************************************************************************************
     * Implementación de los métodos que implementan la interface Map
     ********************************************************************************************/
    public void clear() {
        this._insertPosition = 0;
        // The array itself is dropped rather than its rows emptied, so put throws
        // IllegalStateException from then on.
        this._arrayInstance = null;
    }
    public boolean containsKey(final Object key) {
        if (this._arrayInstance == null) return false;

        // Linear scan over every row of the array, so the cost grows with capacity, not with the
        // number of puts.
        for (int i=0; i<this._arrayInstance.length; i++) {
            if (this._arrayInstance[i][0].equals(key)) {
                return true;
            }
        }
        return false;
    }
    public boolean containsValue(final Object value) {
        if (this._arrayInstance == null) return false;

        for (int i=0; i<this._arrayInstance.length; i++) {
            if (this._arrayInstance[i][1].equals(value)) {
                return true;
            }
        }
        return false;
    }
    public Collection values() {
        if (this._arrayInstance == null) return null;

        // The result is a separate list of values in row order, so later puts do not show up in
        // it.
        ArrayList outValues = new ArrayList(size());
        for (int i=0; i<this._arrayInstance.length; i++) {
            outValues.add(this._arrayInstance[i][1]);
        }
        return outValues;
    }
    public Set entrySet() {
        Set entrySet =
        new AbstractSet() {

            public Iterator iterator() { return new StringMapIterator(StringMap.ITERATOR_ENTRIES); }
            public boolean contains(final Object o) {
                if (!(o instanceof Map.Entry)) return false;
                Map.Entry me = (Map.Entry)o;
                return StringMap.this.get(me.getKey()) != null;
            }
            public boolean remove(final Object o) {
                if (!(o instanceof java.util.Map.Entry)) return false;
                Map.Entry me = (Map.Entry)o;
                // Delegates to the map's remove, which always throws
                // UnsupportedOperationException.
                return StringMap.this.remove(me.getKey()) != null;
            }
            public int size() { return StringMap.this.size(); }
            public void clear() { StringMap.this.clear(); }

        };


        return entrySet;
    }
    public Set keySet() {
        Set keySet =
        new AbstractSet() {

            public Iterator iterator() { return new StringMapIterator(StringMap.ITERATOR_KEYS); }
            public int size() { return StringMap.this.size(); }
            public boolean contains(final Object inKey) { return StringMap.this.containsKey(inKey); }
            public boolean remove(final Object inKey) { return StringMap.this.remove(inKey) != null; }
            public void clear() { StringMap.this.clear(); }

        };

        return keySet;
    }
    public Object get(final Object key) {
        if (this._arrayInstance == null) return null;

        // Rows are checked in insertion order, so when put stored the same key twice, the value
        // stored first is returned.
        for (int i=0; i<this._arrayInstance.length; i++) {
            if (this._arrayInstance[i][0].equals(key)) {
                return this._arrayInstance[i][1];
            }
        }
        return key;
    }
    public Object put(final Object key, final Object value) {
        // An array is required; the no-argument constructor leaves none.
        if (this._arrayInstance == null) throw new IllegalStateException("No se puede insertar un elemento en el mapa ya que este no ha sido inicializado!");
        // Example: a map built with dimension 3 accepts three puts, and the fourth finds
        // _insertPosition 3 equal to length 3 and throws.
        if (this._insertPosition == this._arrayInstance.length) throw new IllegalStateException(new StringBuilder("No se puede insertar el elemento ya que se ha llenado el mapa a su maxima capacidad: ").append(this._arrayInstance.length).toString());
        // Keys and values are cast to String, so any other type throws ClassCastException; there
        // is no check for an existing key, so a repeated key takes a new row.
        this._arrayInstance[this._insertPosition][0] = (String)key;
        this._arrayInstance[this._insertPosition][1] = (String)value;
        this._insertPosition++;
        // Returns the value just stored, not any earlier value for the key.
        return value;

    }
    public void putAll(final Map map) {
        if (map == null) return;
        Map.Entry me = null;
        // Entries are put one at a time, so if capacity runs out partway, the entries already put
        // stay in the map.
        for (Iterator it=map.entrySet().iterator(); it.hasNext();) {
            me = (Map.Entry)it.next();
            this.put(me.getKey(), me.getValue());
        }
    }
    public Object remove(final Object key) {
        throw new UnsupportedOperationException("No se pueden eliminar elementos del mapa!!");
    }
    public int size() {
        if (this._arrayInstance == null) return 0;
        // Counts every row of the array, filled or not; a map of dimension 10 with two puts
        // reports 10.
        return this._arrayInstance.length;
    }
    public boolean isEmpty() {
        // Follows the same rule as size: an array with at least one row, filled or not, counts as
        // not empty.
        if (this._arrayInstance == null || this._arrayInstance.length == 0) return true;
        return false;
    }


    /********************************************************************************************
     * Clases internas
     ********************************************************************************************/
    /**
     * Iterator por el StringMap
     */
    public class StringMapIterator implements Iterator {
        private int _lastPosition = -1;
        private int _type = ITERATOR_ENTRIES;

        StringMapIterator(final int type) {
            this._type = type;
            this._lastPosition = 0;
        }
        public boolean hasNext() {
            // The array is checked again on every call, so after clear sets it to null the
            // iterator reports no further elements.
            if (StringMap.this._arrayInstance != null && this._lastPosition <= StringMap.this._arrayInstance.length-1) return true;
            return false;
        }
        public Object next() {
            if (!this.hasNext()) {
                throw new NoSuchElementException();
            }


            Object outNext = null;
            switch(this._type) {
                case ITERATOR_KEYS:outNext = StringMap.this._arrayInstance[this._lastPosition][0]; break;
                case ITERATOR_VALUES:outNext = StringMap.this._arrayInstance[this._lastPosition][1]; break;
                // Each entry is a new Entry holding the row's strings, so setValue on it changes
                // only that Entry, not the map's array.
                case ITERATOR_ENTRIES: outNext = new StringMap.Entry(StringMap.this._arrayInstance[this._lastPosition][0], StringMap.this._arrayInstance[this._lastPosition][1]); break;
            }
            this._lastPosition++;

            return outNext;
        }
        public void remove() {
            throw new UnsupportedOperationException("No se pueden eliminar elementos utilizando el iterador sobre arrays bidimensionales");
        }


    }


    /**
     * Clase interna para el entrySet
     */
    static class Entry implements Map.Entry {
        private Object key;
        private Object value;

        Entry(final String newKey, final String newValue) {
            this.key = newKey;
            this.value = newValue;
        }

        public Object getKey() { return this.key; }
        public Object getValue() { return this.value; }
        public Object setValue(final Object newValue) {
            Object oldValue = this.value;
            this.value = newValue;
            return oldValue;
        }

        public boolean equals(final Object o) {
            if (!(o instanceof Map.Entry)) return false;
            Map.Entry e = (Map.Entry)o;
            boolean keyEq = this.key == null ? e.getKey() == null : this.key.equals(e.getKey());
            boolean valEq = this.value == null ? e.getValue() == null : this.value.equals(e.getValue());
            if (keyEq && valEq) {
                return true;
            } else {
                return false;
            }
        }
        public int hashCode() {
            int keyHash = (this.key == null ? 0 : this.key.hashCode());
            int valueHash = (this.value == null ? 0 : this.value.hashCode());
            // XOR of the key and value hashes, so equal entries hash equally; key "a" with value
            // "a" gives 0.
            return keyHash ^ valueHash;
        }
        public String toString() { return this.key + "=" + this.value; }

    }


    /**
     * Builds a five-row map from an array with keys "0" to "4" and values "texto-0" to "texto-4",
     * logs each entry through the entry view, then logs the elapsed time.
     */
    public static void main(String[] args) {
        try {
            long t1 = System.currentTimeMillis();
            for (int i=0; i<1; i++) {
                int numElements = 5;
                String[][] theArray = new String[numElements][2];
                for (int j=0; j<numElements; j++) {
                    theArray[j] = new String[] {Integer.toString(j), new StringBuilder("texto-").append(Integer.toString(j)).toString()};
                }

                StringMap map = new StringMap(theArray);

                for (Iterator arrayIterator=map.entrySet().iterator(), it=arrayIterator; it!=null && it.hasNext();) {
                    Map.Entry me = (Map.Entry)it.next();
                    R01FLog.to("r01f.test").fine(me.getKey() + "::" + me.getValue());
                }
            }


            long t2 = System.currentTimeMillis();
            // Seconds come from integer division of milliseconds, so any run under 1000 ms shows
            // 0.
            R01FLog.to("r01f.test").fine(new StringBuilder("\r\n\r\nTime Elapsed: ").append((t2-t1)/1000).append("sg - ").append(t2-t1).append("msg").toString());
        }  catch(Exception ex) {
            ex.printStackTrace();
        }

    }

}
