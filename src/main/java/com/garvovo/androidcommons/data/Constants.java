/*
 * Holds shared constants. Charsets.UTF_8 exposes the standard UTF-8 charset under this class's
 * name.
 */
package com.garvovo.androidcommons.data;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Shared constants.
 */
public final class Constants {

    private Constants() {
    }

    public static final class Charsets {

        public static final Charset UTF_8 = StandardCharsets.UTF_8;

        private Charsets() {
        }
    }
}
