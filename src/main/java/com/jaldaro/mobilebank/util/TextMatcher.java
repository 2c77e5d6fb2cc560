/*
 * Answers true only when every given string is null or of length zero.
 */
package com.jaldaro.mobilebank.util;

import android.text.TextUtils;

public final class TextMatcher {

    private static final String TAG = TextMatcher.class.getSimpleName();

    private TextMatcher() {
    }

    public static boolean isEmpty(String... aTest) {
        boolean rc = true;

        // The loop stops at the first non-empty string; with no arguments it returns true.
        for (int lp = 0, len = aTest.length; rc && lp < len; ++lp) {
            rc = TextUtils.isEmpty(aTest[lp]);
        }
        return rc;
    }
}
