/*
 * Formats and parses dates as ISO 8601 date-time or as plain year-month-day, keeping one formatter
 * of each kind per thread. Empty input strings parse to the EMPTY_DATE sentinel, and isDateEmpty
 * treats that sentinel, anything earlier, or null as no date.
 */
package com.garvovo.mobilebank.legacy.immutableobjects.util;

import com.garvovo.androidcommons.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@Deprecated
public final class DateFormatUtils {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private static final ThreadLocal<SimpleDateFormat> sIso8601AndroidFormatHolder = new ThreadLocal<SimpleDateFormat>()
    {
        @Override
        protected SimpleDateFormat initialValue()
        {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", new Locale("ru", "RU"));
        }
    };
    private static final ThreadLocal<SimpleDateFormat> sDateOnlyFormatHolder = new ThreadLocal<SimpleDateFormat>()
    {
        @Override
        protected SimpleDateFormat initialValue()
        {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        }
    };

    public static final Date EMPTY_DATE;

    static {
        // Clearing to zero milliseconds first fixes the time-of-day fields, and then the date is
        // moved to year 1, February 1, far before any real date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0L);
        calendar.set(1, Calendar.FEBRUARY, 1);

        EMPTY_DATE = calendar.getTime();
    }

    private DateFormatUtils() {

    }

    public static String formatAsIso8601DateTimeString(Date date)
    {
        return sIso8601AndroidFormatHolder.get().format(date);
    }

    public static Date parseIso8601DateTimeString(String dateString) throws ParseException
    {
        if (StringUtils.isEmpty(dateString)) {
            return EMPTY_DATE;
        }
        // The Z pattern letter expects a numeric offset such as "+0000", so a trailing literal "Z"
        // is rewritten before parsing.
        return sIso8601AndroidFormatHolder.get().parse(dateString.replace("Z", "+0000"));
    }

    public static String formatDateOnlyString(Date date)
    {
        return sDateOnlyFormatHolder.get().format(date);
    }

    public static Date parseDateOnlyString(String dateString) throws ParseException
    {
        if (StringUtils.isEmpty(dateString)) {
            return EMPTY_DATE;
        }
        return sDateOnlyFormatHolder.get().parse(dateString);
    }

    public static boolean isDateEmpty(Date date) {
        // Returns true for null, for the sentinel itself, and for any earlier date.
        return date == null || !date.after(DateFormatUtils.EMPTY_DATE);
    }
}
