/*
 * Emptiness checks that treat null as empty for collections, maps and object arrays. nullToEmpty
 * lets callers loop over a list that may be null.
 */
package com.garvovo.androidcommons.util;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Null-safe collection helpers.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static <T> List<T> nullToEmpty(List<T> list) {
        // Collections.emptyList() is immutable, so a caller that passed null cannot add to the
        // list it gets back.
        return (list != null) ? list : Collections.<T>emptyList();
    }
}
