/*
 * Keeps a map whose entries carry a state, new or not new and deleted or live, so that a caller
 * can later tell what was added, changed or removed. Removal only sets a deleted flag: the entry
 * stays in both structures until removeAllDeletedForEver or removeDeletedObjForEver purges it, and
 * put or undeleteAllObjects can revive it. The HashMap maps each key to a StateMapElement holding
 * value and flags, while the list keeps keys in first-insertion order. Each set view (keys,
 * entries, new, not new, deleted) is backed by StateMapIterator, which walks that list and filters
 * by flags. Null keys are rejected with IllegalArgumentException.
 */
package com.solmevo.r01f.util;

import java.io.Serializable;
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
 * Esta clase sirve para mantener los elementos internos de datos con un estado asociado a ellos.
 *
 */
public class StateMap
     implements Map,
                Serializable {
    private static final long serialVersionUID = 640781218151426368L;
    
    /* Este mapa de elementos está formado por dos objetos:
       - Uno es un HashMap que asocia cada clave con un objeto de tipo StateMapElement, que contiene
         el objeto en si y el estado del mismo.
       - El otro elemento es un arrayList que hace referencia a las claves de los objetos del Hashmap y que
         por su naturaleza se mantiene el orden en el que se fueron insertando los mismos.
         La utilización de la clave es para poder localizar rapidamente el objeto dentro del Hashmap y no
         mantener el "ArrayList" una referencia a él.
    */
    List  keysOrdered;  
    /**
     * Holds exactly the keys listed in keysOrdered, deleted ones included. Several methods cast
     * objs.get(key) without a null check once the list contains the key, so both structures must
     * be changed together.
     */
    Map    objs;
    
    /**
     * Selects which elements a StateMapIterator returns: the first three skip deleted elements,
     * ITERATOR_DELETED returns only deleted ones, ITERATOR_NEW returns new ones whether deleted or
     * not, and ITERATOR_NOT_NEW returns live elements that are not new.
     */
    static final int ITERATOR_KEYS      = 0;
    static final int ITERATOR_VALUES    = 1;
    static final int ITERATOR_ENTRIES   = 2;
    static final int ITERATOR_DELETED   = 3;
    static final int ITERATOR_NEW       = 4;
    static final int ITERATOR_NOT_NEW   = 5;
    /**
     * Dado que se utiliza un 'ArrayList' y un 'HashMap', las posiciones de los objetos van a ser
     * diferentes.  Se asigna el lugar de iteracion con un indicador 'global'.
     */
    private class StateMapIterator 
           implements Iterator {
        /**
         * globalPosition indexes keysOrdered across all elements, while iteratorPosition counts
         * only elements of this type already returned; the *LastReturned fields keep both values
         * for remove(), with -1 meaning there is nothing to remove.
         */
        int           type;
        int           globalPosition         = 0;

        int           iteratorPosition       = 0;
        int           globalLastReturned     = -1;
        int           iteratorLastReturned   = -1;

        StateMapIterator(int newType){
            type = newType;
        }
        public boolean hasNext(){
            boolean   retValue = false;
            switch (type) {
                    case ITERATOR_VALUES:
                    case ITERATOR_KEYS:
                    case ITERATOR_ENTRIES:
                        // hasNext compares the number already returned with a fresh count of
                        // matching elements. Each call scans the whole map, so a full iteration
                        // costs quadratic time.
                        retValue = (iteratorPosition <= size() - 1); 
                        break;
                    case ITERATOR_DELETED:
                        retValue = (iteratorPosition <= deletedObjectsCount() - 1);
                        break;
                    case ITERATOR_NEW:
                        // newObjectsCount also counts new elements that were deleted, which
                        // matches the ITERATOR_NEW filter in next().
                        retValue = (iteratorPosition <= newObjectsCount() - 1);
                        break;
                    case ITERATOR_NOT_NEW:
                        retValue = (iteratorPosition <= notNewObjectsCount() -1);
                        break;
            }
            return retValue;
        }

        public Object next() {
            if (!hasNext()) 
                throw new NoSuchElementException();
        
            boolean   encontrado = false;
            Object    retObj = null;
        
            // Scans forward from globalPosition to the next element that passes the type's filter.
            // The bound uses objs.size(), which equals the list length while both structures hold
            // the same keys.
            while ((!encontrado) && (globalPosition <= objs.size() -1)) {
                Object    key = keysOrdered.get(globalPosition);
                StateMapElement sme = (StateMapElement) objs.get(key);
                switch (type) {
                    case ITERATOR_VALUES:
                        if (!sme.isDeleted) {
                            retObj = sme.obj;
                            encontrado = true;
                        }                    
                        break;
                    case ITERATOR_KEYS:
                        if (!sme.isDeleted) {
                            retObj = key;
                            encontrado = true;
                        }                    
                        break;
                    case ITERATOR_ENTRIES:
                        if (!sme.isDeleted) {
                            // Entries are fresh Entry objects built from key and value, so
                            // setValue on a returned entry does not change the map.
                            retObj = new Entry(key, sme.obj);
                            encontrado = true;
                        }
                        break;
                    case ITERATOR_DELETED:
                        if (sme.isDeleted) {
                            retObj = new Entry(key, sme.obj);
                            encontrado = true;
                        }
                        break;
                    case ITERATOR_NEW:
                        if (sme.isNew) {
                            retObj = new Entry(key, sme.obj);
                            encontrado = true;
                        }
                        break;
                    case ITERATOR_NOT_NEW:
                        if ((!sme.isNew) & (!sme.isDeleted)) {
                            retObj = new Entry(key, sme.obj);
                            encontrado = true;
                        }
                        break;
                }
                // The position advances only on a miss, so when the loop ends globalPosition still
                // points at the matched element. Example: keys [a,b,c] with b deleted, keys
                // iterator: the first next returns a and leaves globalPosition 1; the second skips
                // b, returns c and leaves globalPosition 3 and iteratorPosition 2, which equals
                // size(), so hasNext is false.
                if (!encontrado) {
                    globalPosition++;
                }
            }		
            iteratorLastReturned = iteratorPosition++;
            globalLastReturned = globalPosition++;
            return retObj;
        }

        public void remove(){
            // remove() needs a preceding next() and cannot be called twice in a row, because it
            // resets globalLastReturned to -1.
            if (globalLastReturned == -1) {
                throw (new IllegalStateException("StateMap:Iterator:Remove(): No hay elementos para eliminar"));
            }
            Object key = keysOrdered.get(globalLastReturned);
            switch (type) {
                case ITERATOR_KEYS:
                case ITERATOR_VALUES:
                case ITERATOR_ENTRIES:
                case ITERATOR_NEW:
                case ITERATOR_NOT_NEW:
                    StateMap.this.remove(key);
                    break;
                // The deleted view purges the key for good; every other type only marks it
                // deleted.
                case ITERATOR_DELETED:
                    StateMap.this.removeDeletedObjForEver(key);
                    break;
            }
            // Rewinds to the removed element's place. For keys, values, entries and not-new
            // iterators, the element is now deleted, so the next scan skips it, and the matching
            // count has dropped by one. For the deleted iterator, the list shifted left, so the
            // same index now holds the following key.
            globalPosition = globalLastReturned;
            globalLastReturned = -1;
            iteratorPosition = iteratorLastReturned;
            iteratorLastReturned = -1;
        }
    }
  
    /**
     * Mapentry para recuperar las entradas del mapa
     */
    static class Entry
          implements Map.Entry {
        private Object key;
        private Object value;

        Entry(Object newKey,
              Object newValue) {
            key   = newKey;
            value = newValue;
        }

        public Object getKey() {
            return key;
        }
        public Object getValue() {
            return value;
        }
        public Object setValue(Object newValue) {
            Object oldValue = value;
            value = newValue;
            return oldValue;
        }
        /**
         * Follows the Map.Entry contract: equal when both key and value are equal, treating two
         * nulls as equal, and hashCode is the XOR of key and value hashes, so equal entries hash
         * alike.
         */
        public boolean equals(Object o) {
            if (!(o instanceof Map.Entry)) 
                return false;
            Map.Entry e = (Map.Entry)o;
            boolean keyEq = (key   == null ? e.getKey()   == null : key.equals(e.getKey()));
            boolean valEq = (value == null ? e.getValue() == null : value.equals(e.getValue()));
            if ((keyEq) && (valEq)) 
                return true;
            return false;
        }
        public int hashCode() {
            int keyHash   = (key==null ? 0 : key.hashCode());
            int valueHash = (value==null ? 0 : value.hashCode());
            return (keyHash ^ valueHash);
        }
        public String toString() {
            return key + "=" + value;
        }

    }
    
    /**
     * Elemento interno del mapa: el objeto almacenado y su estado
     *
     */
    static class StateMapElement 
          implements Serializable {

        private static final long serialVersionUID = 2821038369128100194L;
        /**
         * A fresh element starts new and live; obj may stay null, for example after putAllKeys.
         */
        boolean   isNew       = true;
        boolean   isDeleted   = false;
        Object    obj         = null;

        StateMapElement() {
            isNew = true;
            isDeleted = false;
        }
    }

    public StateMap() {
        keysOrdered = new ArrayList();    
        objs = new HashMap();
    }
    
    /**
     * Presizes both the order list and the HashMap.
     */
    public StateMap(int size) {
        keysOrdered = new ArrayList(size);    
        objs = new HashMap(size);
    }

    /**
     * Copies through put, so every copied entry starts as new and live, in inMap's iteration
     * order; a null key in inMap throws.
     */
    public StateMap(Map inMap) {
        keysOrdered = new ArrayList();    
        objs = new HashMap();
        putAll(inMap);
    }

    /**
     * Only flags every element as deleted: keys keep their place in the order list, the elements
     * show up in deletedObjects(), and a later put of the same key revives it.
     */
    public void clear() {
        Iterator it = objs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry)it.next();
            StateMapElement sme = (StateMapElement) me.getValue();
            sme.isDeleted = true;
        }
    }

    public boolean containsKey(Object inKey) {
        if (inKey == null) {
            throw (new IllegalArgumentException("StateMap:containsKey(): Este Mapa no permite nulos en la clave"));
        } 
        // The list lookup is a linear scan; a key that is present but deleted counts as absent.
        if (keysOrdered.contains(inKey))
        {
            StateMapElement sme = (StateMapElement)objs.get(inKey);
            if (sme.isDeleted) return false;
            return true;
        }
        return false;
    }

    public boolean containsValue(Object inValue) {
        Iterator    it = objs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry)it.next();
            StateMapElement sme = (StateMapElement)me.getValue();
            if (!sme.isDeleted) {
                // Only live elements are compared, and a null argument returns false even when a
                // stored value is null.
                if ((sme.obj != null) && (inValue != null) && (sme.obj.equals(inValue))) {
                    return (true);
                }
            }
        }
        return (false);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof StateMap)) return false;
        StateMap that = (StateMap) obj;
        Iterator it = entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry)it.next();
            // Walks this map's live entries and compares each value with that.get(key), which
            // yields null for keys that are missing or deleted in the other map.
            Object     thisObjValue = me.getValue();
            Object     otherObjValue = that.get(me.getKey());
            if (((otherObjValue == null) && (thisObjValue != null)) ||
                ((otherObjValue != null) && (thisObjValue == null))) {
                
                return (false);
            }
            if ((thisObjValue != null) && !(thisObjValue.equals(otherObjValue))) return (false);
        }
        return (true);
    }
    
    public int hashCode() {
        return (objs.hashCode() ^ keysOrdered.hashCode());
    }

    public Object get (Object inKey) {
        if (inKey == null) {
            throw (new IllegalArgumentException("StateMap:get(): Este Mapa no permite nulos como clave"));
        }
        // Returns null for an unknown key, a deleted key and a stored null alike; containsKey
        // tells these cases apart.
        StateMapElement sme = (StateMapElement)objs.get(inKey);
        if (sme == null) return null;
        if (sme.isDeleted) return null;
        return sme.obj;
    }

    public Object put(Object newKey, Object newValue) {
        if (newKey == null) {
            throw (new IllegalArgumentException("StateMap:put(): Este Mapa no permite nulos en la clave"));
        }
        // indexOf scans the list, so put is linear in the number of keys, including deleted ones.
        int index = keysOrdered.indexOf(newKey);
        Object    retObj = null;
        StateMapElement sme;
        
        // A known key, even a deleted one, is revived in place: it keeps its position, becomes
        // live and not new, and the previous value is returned. Example: on an empty map
        // put("a",1) returns null with a marked new; put("a",2) then returns 1 and clears the new
        // flag.
        if (index >= 0) {
            sme = (StateMapElement)objs.get(newKey);
            sme.isDeleted = false;
            sme.isNew = false;
            retObj = sme.obj;
            sme.obj = newValue;
            objs.put(newKey, sme);
            return retObj;
        }
        // A key not seen before is appended to the end of the order and starts as new.
        keysOrdered.add(newKey);
        sme = new StateMapElement();
        sme.obj = newValue;
        objs.put(newKey, sme);
        return null;
    }

    public void putAll(Map m) {
        Iterator it = m.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry)it.next();
            // The null check runs per entry, so entries already put before a null key stay in the
            // map.
            if (me.getKey() == null) {
                throw (new IllegalArgumentException("StateMap:putAll(): Este Mapa no permite nulos en la clave"));
            }
            put(me.getKey(), me.getValue());
        }
    }

    public void putAllKeys(Set keys) {
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            Object currKey = it.next();
            if (currKey == null) {
                throw (new IllegalArgumentException("StateMap:putAllKeys(): Este mapa no permite nulos en la clave"));
            }
            // Stores null as the value; a key already present keeps its position but loses its
            // value and its new flag.
            put(currKey, null);
        }
    }
    
    public Object putNew(Object newKey, Object newValue) {
        Object retObj = put(newKey, newValue);
        StateMapElement sme = (StateMapElement)objs.get(newKey);
        // Forces the new flag after put, so even a replaced existing key is listed by
        // newObjects().
        if (sme != null) sme.isNew = true;
        return retObj;
    }

    public Object putNotNew(Object newKey, Object newValue) {
        Object retObj = put(newKey, newValue);
        StateMapElement sme = (StateMapElement)objs.get(newKey);
        // Forces the flag off, so a key not seen before is recorded as not new and appears in
        // notNewObjects() straight away.
        if (sme != null) sme.isNew = false;
        return retObj;
    }

    public Object remove(Object inKey) {
        // Soft delete that returns the stored value, even when the key was already deleted. A null
        // or unknown key returns null without an exception, since the list never contains null.
        return removeObject(inKey);
    }

    public void removeAll() {
        Iterator it = objs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry)it.next();
            StateMapElement sme = (StateMapElement) me.getValue();
            // Same effect as clear(): every element is flagged deleted and nothing is purged.
            sme.isDeleted = true;;
        }
    }

    public void removeAllDeletedForEver() {
        Iterator it = objs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry)it.next();
            StateMapElement sme = (StateMapElement) me.getValue();
            // HashMap entries are dropped through the iterator so that the scan stays valid, and
            // the key is removed from the order list too. A purged key that is put again goes to
            // the end of the order.
            if (sme.isDeleted) {
                keysOrdered.remove(me.getKey());
                it.remove();
            }            
        }
    }

    public boolean removeDeletedObjForEver(Object inKey) {
        if (inKey == null){
            throw (new IllegalArgumentException("StateMap:removeDeletedObjForEver: Este Mapa no permite nulos en la clave"));
        }
        // Removes the key from both structures whatever its flags, and returns false only when the
        // key is unknown.
        if (!keysOrdered.contains(inKey)) {
            return false;
        } 
        objs.remove(inKey);
        keysOrdered.remove(inKey);
        return true;
    }
    
    
    private Object removeObject(Object inKey) {
        if (keysOrdered.contains(inKey)) {
            StateMapElement sme = (StateMapElement)objs.get(inKey);
            sme.isDeleted = true; 
            return sme.obj;
        }
        return null;
    }

    /**
     * Clears the new flag on every element, deleted ones included, so afterwards newObjects() is
     * empty and each live element appears in notNewObjects().
     */
    public void setAllNotNew() {
        Iterator it = objs.values().iterator();
        while (it.hasNext()) {
            StateMapElement sme = (StateMapElement)it.next();
            sme.isNew = false;;
        }
    }

    /**
     * Revives every soft-deleted element with its value and new flag unchanged; purged keys cannot
     * be restored this way.
     */
    public void undeleteAllObjects() {
        Iterator it = objs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry)it.next();
            StateMapElement sme = (StateMapElement) me.getValue();
            sme.isDeleted = false;;
        }
    }

    /**
     * Counts live elements by a full scan on each call.
     */
    public int size() {
        int elemCount = 0;
        Iterator it = objs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry)it.next();
            StateMapElement sme = (StateMapElement) me.getValue();
            if (!sme.isDeleted) elemCount++;;
        }
        return elemCount;
    }

    public boolean hasNewObjects() {
        // newObjects().size() delegates to newObjectsCount, so deleted elements flagged new also
        // make this true.
        if (newObjects().size() == 0){
            return false;
        }
        return  true;
    }
    
    public boolean hasDeletedObjects(){
        if (deletedObjects().size() == 0){
            return false;
        }
        return true;
    }
    
    public boolean hasNotNewObjects(){
        if (notNewObjects().size() == 0){
            return false;
        }
        return true;
    }
    
    public boolean isEmpty(){
        // Goes through entrySet().size(), so a map whose elements are all soft-deleted counts as
        // empty.
        return entrySet().isEmpty();
    }

    int newObjectsCount() {
        int elemCount = 0;
        Iterator it = objs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry)it.next();
            StateMapElement sme = (StateMapElement) me.getValue();
            if (sme.isNew) elemCount++;;
        }
        return elemCount;
    }

    int notNewObjectsCount() {
        int elemCount = 0;
        Iterator it = objs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry)it.next();
            StateMapElement sme = (StateMapElement) me.getValue();
            // The non-short-circuit & gives the same result as && here, since both operands are
            // plain booleans.
            if ((!sme.isNew) & (!sme.isDeleted)) elemCount++;;
        }
        return elemCount;
    }
    
    public int deletedObjectsCount() {
        int elemCount = 0;
        Iterator it = objs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry)it.next();
            StateMapElement sme = (StateMapElement) me.getValue();
            if (sme.isDeleted) elemCount++;;
        }
        return elemCount;
    }
    
    public Collection values() {
        // Returns a new list in insertion order that is not backed by the map, so later changes on
        // either side do not reach the other.
        ArrayList outValues = new ArrayList(size());
        Iterator    it = keysOrdered.iterator();
        while (it.hasNext()) {
            StateMapElement sme = (StateMapElement)objs.get(it.next());
            if (!sme.isDeleted) {
                outValues.add(sme.obj);                
            };
        }
        return outValues;
    }

    
    public Set keySet() {
        Set keySet = null;

        // A live view backed by the map: iteration follows insertion order, remove soft-deletes
        // and returns true only when the previous value was non-null, and clear flags every
        // element deleted.
        keySet = new AbstractSet() {
            public Iterator iterator() {
                return new StateMapIterator(ITERATOR_KEYS);
            }
            public int size() {
                return (StateMap.this.size());
            }
            public boolean contains(Object inKey) {
                return StateMap.this.containsKey(inKey);
            }
            public boolean remove(Object inKey) {
                return (StateMap.this.remove(inKey) != null);
            }
            public void clear() {
                StateMap.this.clear();
            }
        };
        return (keySet);
    }

    public Set entrySet() {
        // Same backing as keySet, but iteration yields Entry copies. contains looks only at the
        // entry's key and needs a non-null live value, without comparing the entry's value.
        Set entrySet = new AbstractSet() {
            public Iterator iterator() {
                return new StateMapIterator(ITERATOR_ENTRIES);
            }

            public boolean contains(Object o) {
                if (!(o instanceof Map.Entry)) return false;
                Map.Entry me = (Map.Entry)o;
                return (StateMap.this.get(me.getKey()) != null);
            }

            public boolean remove(Object o) {
                if (!(o instanceof Map.Entry)) return false;
                Map.Entry me = (Map.Entry)o;
                return (StateMap.this.remove(me.getKey()) != null);
            }

            public int size() {
                return StateMap.this.size();
            }
            public void clear() {
                StateMap.this.clear();
            }
        };
        return entrySet;
    }

    public Set newObjects() {
        Set entrySet = new AbstractSet() {
            public Iterator iterator() {
                return new StateMapIterator(ITERATOR_NEW);
            }

            // Membership uses only the new flag, so a new element that was deleted is still
            // contained.
            public boolean contains(Object o) {
                if (!(o instanceof Map.Entry)) return false;
                Map.Entry me = (Map.Entry)o;
                StateMapElement sme = (StateMapElement) objs.get(me.getKey());
                if (sme != null) return sme.isNew;
                return false;
            }

            public boolean remove(Object o) {
                if (!(o instanceof Map.Entry)) return false;
                Map.Entry me = (Map.Entry)o;
                return (StateMap.this.remove(me.getKey()) != null);
            }

            public int size() {
                return StateMap.this.newObjectsCount();
            }
            // Soft-deletes every element flagged new; their new flag is left set.
            public void clear() {
                Iterator it = objs.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry me = (Map.Entry)it.next();
                    StateMapElement sme = (StateMapElement) me.getValue();
                    if (sme.isNew) sme.isDeleted = true;
                }
            }
        };
        return entrySet;
    }
    
    public Set notNewObjects() {
        Set entrySet = new AbstractSet() {
            public Iterator iterator() {
                return new StateMapIterator(ITERATOR_NOT_NEW);
            }

            public boolean contains(Object o) {
                if (!(o instanceof Map.Entry)) return false;
                Map.Entry me = (Map.Entry)o;
                StateMapElement sme = (StateMapElement) objs.get(me.getKey());
                if (sme != null) return ((!sme.isNew) & (!sme.isDeleted));
                return false;
            }

            public boolean remove(Object o) {
                if (!(o instanceof Map.Entry)) return false;
                Map.Entry me = (Map.Entry)o;
                return (StateMap.this.remove(me.getKey()) != null);
            }

            public int size() {
                return StateMap.this.notNewObjectsCount();
            }
            public void clear() {
                Iterator it = objs.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry me = (Map.Entry)it.next();
                    StateMapElement sme = (StateMapElement) me.getValue();
                    // Soft-deletes each live element that is not new, leaving new ones untouched.
                    if (!sme.isNew & !sme.isDeleted) sme.isDeleted = true;
                }
            }
        };
        return entrySet;
    }

    public Set deletedObjects() {
        Set entrySet = new AbstractSet() {
            public Iterator iterator() {
                return new StateMapIterator(ITERATOR_DELETED);
            }

            public boolean contains(Object o) {
                if (!(o instanceof Map.Entry)) return false;
                Map.Entry me = (Map.Entry)o;
                StateMapElement sme = (StateMapElement) objs.get(me.getKey());
                if (sme != null) return sme.isDeleted;
                return false;
            }

            public boolean remove(Object o) {
                if (!(o instanceof Map.Entry)) return false;
                Map.Entry me = (Map.Entry)o;
                // Removing from this view purges the key from both structures, unlike the other
                // views, which only soft-delete.
                return (StateMap.this.removeDeletedObjForEver(me.getKey()));
            }

            public int size() {
                return StateMap.this.deletedObjectsCount();
            }
            public void clear() {
                // Purges every deleted element from the map.
                StateMap.this.removeAllDeletedForEver();
            }
        };
        return entrySet;
    }

    public String   printDebugInfo() {
        StringBuffer strO = new StringBuffer("");
        // Lines follow HashMap order, not insertion order.
        Iterator it = objs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry)it.next();
            StateMapElement sme = (StateMapElement) me.getValue();
            // The new flag takes precedence, so a deleted element that is still new prints as
            // "N-key-[Object]"; only the null-or-not state of the value is shown, and lines end
            // with CRLF.
            if (sme.isNew) strO.append("N-");
            else {
                if (sme.isDeleted) strO.append("D-");
                else strO.append("U-");
            }
            strO.append(me.getKey()); 
            if (sme.obj == null) strO.append("-[Null]");
            else strO.append("-[Object]");
            strO.append("\r\n");
        }
        return (strO.toString());
    }
}
