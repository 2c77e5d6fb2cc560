/*
 * Keeps each key's values in a list inside a LinkedHashMap, so iteration follows the order keys
 * were first inserted. add appends to a key's list and creates the list on first use; every Map
 * method hands its work straight to that backing map. Lists returned by get or passed to put are
 * the stored lists themselves, so changing them changes the map.
 */
package com.garvovo.networkingapi.network.http.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A {@link MultiValueMap} that keeps its keys in the order they were first added.
 */
public class LinkedMultiValueMap<K, V> implements MultiValueMap<K, V>, Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<K, List<V>> mMap = new LinkedHashMap<>();

    public LinkedMultiValueMap() {
    }

    // region MultiValueMap

    @Override
    public void add(K key, V value) {
        List<V> values = mMap.get(key);
        // A missing key and a key mapped to a null list both get a fresh ArrayList, e.g. add("a",
        // 1) then add("a", 2) leaves a -> [1, 2].
        if (values == null) {
            values = new ArrayList<>();
            mMap.put(key, values);
        }
        values.add(value);
    }

    // endregion


    // region Map

    @Override
    public int size() {
        return mMap.size();
    }

    @Override
    public boolean isEmpty() {
        return mMap.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return mMap.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        // The argument is matched against whole lists, so containsValue("x") is false even when
        // some list holds "x".
        return mMap.containsValue(value);
    }

    @Override
    public List<V> get(Object key) {
        return mMap.get(key);
    }

    @Override
    public List<V> put(K key, List<V> value) {
        return mMap.put(key, value);
    }

    @Override
    public List<V> remove(Object key) {
        return mMap.remove(key);
    }

    @Override
    public void putAll(Map<? extends K, ? extends List<V>> map) {
        mMap.putAll(map);
    }

    @Override
    public void clear() {
        mMap.clear();
    }

    @Override
    public Set<K> keySet() {
        return mMap.keySet();
    }

    @Override
    public Collection<List<V>> values() {
        return mMap.values();
    }

    @Override
    public Set<Entry<K, List<V>>> entrySet() {
        return mMap.entrySet();
    }

    // endregion


    // region Object

    @Override
    public boolean equals(Object other) {
        // Equality is that of the backing map, so this equals any Map with the same keys and
        // lists, whatever their order.
        return this == other || mMap.equals(other);
    }

    @Override
    public int hashCode() {
        return mMap.hashCode();
    }

    @Override
    public String toString() {
        return mMap.toString();
    }

    // endregion
}
