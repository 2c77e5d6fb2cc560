package com.garvovo.networkingapi.network.http.util;

import java.util.Arrays;

/**
 * Object helpers.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * True when both are null, or both are equal; arrays are compared by their elements.
     */
    public static boolean nullSafeEquals(Object o1, Object o2) {
        if (o1 == o2) {
            return true;
        }
        if (o1 == null || o2 == null) {
            return false;
        }
        if (o1.getClass().isArray() && o2.getClass().isArray()) {
            return Arrays.deepEquals(new Object[]{o1}, new Object[]{o2});
        }
        return o1.equals(o2);
    }
}
