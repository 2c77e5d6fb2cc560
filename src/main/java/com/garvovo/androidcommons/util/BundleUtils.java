package com.garvovo.androidcommons.util;

import android.os.Bundle;

/**
 * Null-safe Bundle readers: a null bundle reads as an empty one.
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    public static Object get(Bundle bundle, String key) {
        return (bundle != null) ? bundle.get(key) : null;
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        return (bundle != null) ? bundle.getBoolean(key, defaultValue) : defaultValue;
    }
}
