package com.garvovo.androidcommons.util;

/**
 * Character helpers.
 */
public final class CharacterUtils {

    private CharacterUtils() {
    }

    /** True for the ASCII letters a-z, A-Z and the digits 0-9 only. */
    public static boolean isAsciiLetterOrDigit(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
    }
}
