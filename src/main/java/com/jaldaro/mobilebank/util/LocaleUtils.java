package com.jaldaro.mobilebank.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Locales for text: the view locale follows the language the activity's resources were set to
 * (LocalizedActivity.updateLocale); values sent to the server are written in a fixed locale.
 */
public final class LocaleUtils {

    // Constructors

    private LocaleUtils() {
        // Do nothing
    }

    // Public methods

    public static Locale getViewLocale(Context context) {
        // A fragment that is not attached passes a null context; the process default is used.
        if (context == null) {
            return Locale.getDefault();
        }

        final Configuration configuration = context.getResources().getConfiguration();
        final Locale locale = configuration.locale;
        return (locale == null) ? Locale.getDefault() : locale;
    }

    public static Locale getServerRequestLocale() {
        // ASCII digits and English names, whatever the language of the UI.
        return Locale.US;
    }
}
