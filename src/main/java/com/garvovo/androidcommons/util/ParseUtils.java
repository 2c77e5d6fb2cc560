/*
 * Wraps the JDK parse methods so callers get a default value or a boolean instead of a
 * NumberFormatException. Null is checked first because Double.parseDouble throws
 * NullPointerException for it rather than NumberFormatException.
 */
package com.garvovo.androidcommons.util;

/**
 * Number parsing without exceptions: parseX returns the default for text that is not a number,
 * tryParseX tells whether the text is one.
 */
public final class ParseUtils {

    private ParseUtils() {
    }

    public static int parseInt(String value, int defaultValue) {
        if (value != null) {
            try {
                // Out-of-range text also fails here: "2147483648", one past Integer.MAX_VALUE,
                // returns the default.
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // Not a number
            }
        }
        return defaultValue;
    }

    public static long parseLong(String value, long defaultValue) {
        if (value != null) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                // Not a number
            }
        }
        return defaultValue;
    }

    public static boolean tryParseInt(String value) {
        if (value == null) {
            return false;
        }
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean tryParseLong(String value) {
        if (value == null) {
            return false;
        }
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean tryParseDouble(String value) {
        if (value == null) {
            return false;
        }
        try {
            // Double.parseDouble accepts more than plain digits, such as "NaN", "Infinity" and
            // "1e3", so each of these returns true.
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
