/*
 * Emptiness checks for byte arrays in which null and zero length both count as empty.
 */
package com.garvovo.androidcommons.util;

/**
 * Null-safe array helpers.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(byte[] array) {
        return !isEmpty(array);
    }
}
