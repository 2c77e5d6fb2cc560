/*
 * Null-safe emptiness and blankness tests on CharSequence values; the negated forms invert isEmpty
 * or isBlank, and the varargs forms stop at the first element that fails.
 */
package com.garvovo.androidcommons.util;

/**
 * Null-safe string helpers. "Empty" means null or zero length; "blank" means empty or whitespace
 * only.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    public static boolean isBlank(CharSequence value) {
        if (value != null) {
            // Null skips the loop and counts as blank; the first non-whitespace character returns
            // false, so "  a" fails at index 2.
            for (int i = 0, length = value.length(); i < length; i++) {
                if (!Character.isWhitespace(value.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence value) {
        return !isBlank(value);
    }

    public static boolean isAllNotEmpty(CharSequence... values) {
        // A null array is false, yet an empty array is true; a null element fails.
        if (values == null) {
            return false;
        }
        for (CharSequence value : values) {
            if (isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllNotBlank(CharSequence... values) {
        if (values == null) {
            return false;
        }
        for (CharSequence value : values) {
            if (isBlank(value)) {
                return false;
            }
        }
        return true;
    }
}
