package com.garvovo.networkingapi.network.http.util;

import java.util.List;
import java.util.Map;

/**
 * A map whose keys each hold a list of values.
 */
public interface MultiValueMap<K, V> extends Map<K, List<V>> {

    /**
     * Appends a value to the key's values.
     */
    void add(K key, V value);
}
