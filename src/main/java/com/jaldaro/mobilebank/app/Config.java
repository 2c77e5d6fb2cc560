/*
 * Holds app-wide constants: push sender IDs, icon extension, default language and the
 * supported-language list, history periods and login length limits. It also holds a default map
 * location, file provider authority and folder names, the session lock timeout, the production
 * endpoint tag, and date and time patterns. Application and Preferences read several of them, and
 * the class cannot be instantiated.
 */
package com.jaldaro.mobilebank.app;

import android.location.Location;

import java.util.concurrent.TimeUnit;

public final class Config {

    // Constants

    public static final String PUSH_NOTIFICATIONS_PROD_SENDER_ID = "YOUR_PROD_SENDER_ID";    // Prod

    public static final String PUSH_NOTIFICATIONS_TEST_SENDER_ID = "YOUR_TEST_SENDER_ID";     // Test

    public static final String ICON_EXTENSION = ".png";
    public static final String DEFAULT_LANG_CODE = "ru";

    public static final int DEFAULT_GRACE_PERIOD_WARNING_DAYS = 3;

    public static final int DEFAULT_FUTURE_PERIOD = 0;
    /**
     * Evaluates to 1825.
     */
    public static final int DEFAULT_PAST_PERIOD   = 365 * 5;

    public static final int MIN_LOGIN_LENGTH = 7;
    public static final int MAX_LOGIN_LENGTH = 100;

    /**
     * The Location gets an empty provider name and receives its coordinates in the static block
     * below. It is one mutable shared object, so a caller that changes it changes it for every
     * reader.
     */
    public static final Location DEFAULT_LOCATION = new Location("");
    static {
        Config.DEFAULT_LOCATION.setLatitude(40.1791857);
        Config.DEFAULT_LOCATION.setLongitude(44.4991029);
    }

    /**
     * Preferences.setAppLanguage keeps a code only if it appears here after truncating it to two
     * characters, so DEFAULT_LANG_CODE must stay in this list to be storable.
     */
    public static final String[] SUPPORTED_LANGUAGES = new String[] {
            "ru", "en", "hy"
    };

    public static final String FILE_PROVIDER_AUTHORITY = "am.vtb.mobilebank.fileprovider";
    public static final String PATH_RECEIPTS = "receipts";
    public static final String PATH_STATEMENTS = "statements";

    /**
     * 10 minutes is 600000 milliseconds.
     */
    public static final long LOCK_SESSION_TIMEOUT_IN_MILLIS = TimeUnit.MINUTES.toMillis(10);

    public static final String PRODUCTION_ENDPOINT_TAG = "prod";


    // Application date and time formats
    public static final String DATE_FORMAT_SHORT          = "dd.MM.yyyy";
    public static final String DATE_FORMAT_LONG           = "d MMMM yyyy";
    public static final String DATE_FORMAT_SHORT_NO_YEAR  = "dd.MM";
    public static final String DATE_FORMAT_SHORT_NO_DAY       = "MM.yyyy";
    public static final String DATE_FORMAT_SHORT_NO_DAY_SLASH = "MM/yyyy";
    public static final String DATE_FORMAT_LONG_NO_YEAR       = "d MMMM";
    /**
     * Concatenates to the pattern "d MMMM yyyy HH:mm".
     */
    public static final String DATE_TIME_FORMAT_LONG = DATE_FORMAT_LONG + " HH:mm";
    public static final String TIME_FORMAT_SHORT = "HH:mm";

    /**
     * Application passes this to EventBus.throwSubscriberException when it builds the shared bus.
     */
    public static final boolean THROW_EXCEPTIONS = true;

    // Constructors

    private Config() {
        // Class shouldn't be instantiated
    }
}
