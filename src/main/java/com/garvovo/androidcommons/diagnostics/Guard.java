/*
 * Precondition checks that turn a failed condition into an unchecked CheckException, so callers
 * need no throws clause or try block. A passing check returns normally and no state is kept. The
 * message overloads take the text as given, so any string building for the message runs before the
 * call, even when the check passes.
 */
package com.garvovo.androidcommons.diagnostics;

/**
 * Precondition checks. Each method throws {@link CheckException} with the given message (or a
 * default one) when its condition does not hold.
 */
public final class Guard {

    private Guard() {
    }

    public static void isTrue(boolean condition) {
        isTrue(condition, "condition is false");
    }

    public static void isTrue(boolean condition, String message) {
        if (!condition) {
            throw new CheckException(message);
        }
    }

    public static void isFalse(boolean condition) {
        isFalse(condition, "condition is true");
    }

    public static void isFalse(boolean condition, String message) {
        if (condition) {
            throw new CheckException(message);
        }
    }

    public static void notNull(Object value) {
        notNull(value, "value == null");
    }

    public static void notNull(Object value, String message) {
        if (value == null) {
            throw new CheckException(message);
        }
    }

    /** Fails for null or a zero-length value. */
    public static void notEmpty(CharSequence value) {
        notEmpty(value, "value is empty");
    }

    public static void notEmpty(CharSequence value, String message) {
        if (value == null || value.length() == 0) {
            throw new CheckException(message);
        }
    }

    /** Fails for null, a zero-length value or one of whitespace only. */
    public static void notBlank(CharSequence value) {
        notBlank(value, "value is blank");
    }

    public static void notBlank(CharSequence value, String message) {
        // trim() removes only characters up to U+0020, so "  \t" fails, but a non-breaking space
        // (U+00A0) is not trimmed and passes.
        if (value == null || value.toString().trim().isEmpty()) {
            throw new CheckException(message);
        }
    }

    public static void equal(Object actual, Object expected, String message) {
        // Null-aware equality: two nulls count as equal, and a non-null actual decides through its
        // own equals. So equal(null, "x") throws and equal("x", "x") passes.
        if (!(actual == null ? expected == null : actual.equals(expected))) {
            throw new CheckException(message);
        }
    }

    public static void notEqual(Object actual, Object unexpected, String message) {
        if (actual == null ? unexpected == null : actual.equals(unexpected)) {
            throw new CheckException(message);
        }
    }
}
