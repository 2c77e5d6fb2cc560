package com.garvovo.mobilebank.legacy.networkingapi.util;

import android.net.Uri;
import android.util.Patterns;

import com.garvovo.androidcommons.util.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@Deprecated
public final class PreCommonUtils
{
	/**
	 * SimpleDateFormat is not thread-safe, so these shared instances must only be used by one
	 * thread at a time.
	 */
	private static final DateFormat ISO8601_DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", new Locale("en", "US"));
    private static final DateFormat ISO8601_DATETIME_FORMAT_NO_TZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("en", "US"));

	/**
	 * Checks whether the {@code email} contains a valid email address. 
	 * 
	 * @return {@code true} if the field is valid and {@code false} otherwise.
	 */
	public static boolean isValidEmail(CharSequence email) {
		// An empty or null value returns false before the pattern runs.
		return StringUtils.isNotEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}



	
	/**
	 * Converts a phone number from the string to a URI that can be passed to the phone dialer.
	 * 
	 * @param value a phone number value represented as a string.
	 * @return a new {@code Uri} instance that contains the phone number.
	 */
	public static Uri phoneNumberToUri(String value) {
		// value must not be null. An empty or blank value gives "tel:".
		String uri = value.trim();
        if (uri.length() > 0) {
            // Only a '+' in the first position survives; every other non-digit is dropped, for
            // example " +7 (495) 123-45-67" becomes "tel:+74951234567".
            String sign = (uri.charAt(0) == '+') ? "+" : "";
            uri = uri.replaceAll("[^0-9]", "");
            uri = sign + uri;
        }

        // Building uri
        uri = "tel:" + uri;

        return Uri.parse(uri);
	}



    /**
     * Parse date in ISO8601 format.
     *
     * @param date the date string to be parsed.
     * @return the parsed date.
     *
     * @throws ParseException if the date is not into a recognized format.
     */
    public static Date parseIso8601DateTimeString(String date) throws ParseException {
        // The pattern letter Z expects an offset such as +0000, so a trailing "Z" is rewritten.
        // For example "…T10:00:00Z" becomes "…T10:00:00+0000".
        String value = date.replace("Z", "+0000");
        return ISO8601_DATETIME_FORMAT.parse(value);
    }

    /**
     * Parse date in ISO8601 format.
     *
     * @param date the date string to be parsed.
     * @return the parsed date.
     *
     * @throws ParseException if the date is not into a recognized format.
     */
    public static Date parseIso8601DateTimeString(String date, boolean withTimeZone) throws ParseException {
        String value = date.replace("Z", "+0000");

        // Without a zone in the string, the time is read as UTC.
        DateFormat dateFormat = (withTimeZone) ? ISO8601_DATETIME_FORMAT : ISO8601_DATETIME_FORMAT_NO_TZ;
        // This sets the zone on a shared formatter, so later calls to getIso8601DateTimeString
        // format in UTC rather than the device zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return dateFormat.parse(value);
    }

    /**
     * Format date in ISO8601 format.
     *
     * @param date the date to be formatted.
     * @return the formatted date.
     */
    public static String getIso8601DateTimeString(final Date date) {
        // The output carries a numeric offset such as "+0300", never "Z".
        return ISO8601_DATETIME_FORMAT.format(date);
    }

    // region Создание запрещено

	private PreCommonUtils() {}

    // endregion
}
