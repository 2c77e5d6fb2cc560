package com.jaldaro.mobilebank.util;

import android.text.Html;
import android.text.TextUtils;

import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Text, date and money helpers shared by the screens. Dates from the server are "yyyy-MM-dd"
 * strings, date-times ISO 8601; an empty date is DateFormatUtils.EMPTY_DATE or an empty string.
 */
public final class CommonUtils {

    // Constants

    private static final String SERVER_DATE_PATTERN = "yyyy-MM-dd";
    private static final String ISO8601_DATETIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Whitespace, including the non-breaking and narrow spaces the money formats use.
     */
    private static final Pattern WHITE_SPACES = Pattern.compile("[\\s\\u00A0\\u2007\\u202F]+");
    private static final Pattern MARKUP = Pattern.compile("<[a-zA-Z/!][^>]*>|&#?\\w+;");

    // Constructors

    private CommonUtils() {
        // Do nothing
    }

    // Money

    public static String formatMoney(long amount, String currencyCode) {
        return MoneyUtils.formatMoney(amount, currencyCode, false);
    }

    public static String formatMoney(long amount, String currencyCode, boolean trimZeroFraction) {
        return MoneyUtils.formatMoney(amount, currencyCode, trimZeroFraction);
    }

    public static CharSequence formatMoney(long amount, float fractionSize, String currencyCode,
            boolean trimZeroFraction) {
        return MoneyUtils.formatMoney(amount, fractionSize, currencyCode, trimZeroFraction);
    }

    /**
     * The value is in whole units, as typed into an amount field.
     */
    public static CharSequence formatMoney(String value, String currencyCode, boolean trimZeroFraction) {
        return MoneyUtils.formatMoney(value, -1f, currencyCode, trimZeroFraction);
    }

    public static CharSequence formatMoney(String value, float fractionSize, String currencyCode,
            boolean trimZeroFraction) {
        return MoneyUtils.formatMoney(value, fractionSize, currencyCode, trimZeroFraction);
    }

    // Text

    public static String removeWhiteSpaces(String text) {
        return (text == null) ? "" : WHITE_SPACES.matcher(text).replaceAll("");
    }

    /**
     * Texts from the server may carry simple HTML markup (bold, line breaks, entities); such text
     * is rendered to styled text, plain text comes back unchanged.
     */
    @SuppressWarnings("deprecation")
    public static CharSequence processExtendedText(String text) {
        if (TextUtils.isEmpty(text) || !MARKUP.matcher(text).find()) {
            return text;
        }

        // A line feed in the source would vanish in HTML, so it is kept as a break.
        final CharSequence styled = Html.fromHtml(text.replace("\n", "<br/>"));
        // fromHtml ends block elements with line feeds that are not part of the text.
        int end = styled.length();
        while (end > 0 && styled.charAt(end - 1) == '\n') {
            end--;
        }
        return styled.subSequence(0, end);
    }

    public static String capitalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Upper-cases the first letter of each word and lower-cases the rest: "IVAN PETROV-VODKIN"
     * gives "Ivan Petrov-Vodkin".
     */
    public static String toTitleCase(Locale locale, String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        final String lower = text.toLowerCase(locale);
        final StringBuilder builder = new StringBuilder(lower.length());
        boolean wordStart = true;
        for (int i = 0; i < lower.length(); i++) {
            final char c = lower.charAt(i);
            if (Character.isLetter(c)) {
                builder.append(wordStart ? String.valueOf(c).toUpperCase(locale) : String.valueOf(c));
                wordStart = false;
            } else {
                builder.append(c);
                wordStart = !Character.isDigit(c) && c != '\'';
            }
        }
        return builder.toString();
    }

    /**
     * Cuts the text into pieces of partLength characters; the last piece may be shorter.
     */
    public static String[] splitString(String text, int partLength) {
        if (TextUtils.isEmpty(text)) {
            return new String[0];
        }

        final int count = (text.length() + partLength - 1) / partLength;
        final String[] parts = new String[count];
        for (int i = 0; i < count; i++) {
            parts[i] = text.substring(i * partLength, Math.min(text.length(), (i + 1) * partLength));
        }
        return parts;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text (32 characters).
     */
    public static String md5(String text) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            final byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            final StringBuilder builder = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                builder.append(Character.forDigit((b >> 4) & 0xF, 16));
                builder.append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException ex) {
            // Every Java platform has MD5.
            throw new IllegalStateException(ex);
        }
    }

    // Dates

    public static boolean isDateEmpty(Date date) {
        return DateFormatUtils.isDateEmpty(date);
    }

    public static boolean isDateEmpty(String date) {
        return date == null || date.trim().isEmpty();
    }

    public static String formatDate(Locale locale, Date date, String pattern) {
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    /**
     * Formats the date as the clock shows it in the given time zone.
     */
    public static String formatDate(Locale locale, Date date, String pattern, TimeZone timeZone) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    /**
     * Parses a server date ("yyyy-MM-dd"); an empty string gives DateFormatUtils.EMPTY_DATE.
     */
    public static Date parseDateString(String date) throws ParseException {
        if (isDateEmpty(date)) {
            return DateFormatUtils.EMPTY_DATE;
        }
        final SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_PATTERN, Locale.US);
        format.setLenient(false);
        return format.parse(date.trim());
    }

    /**
     * Rewrites a server date in the given pattern, in the default locale.
     */
    public static String formatDateString(String date, String pattern) {
        return formatDateString(date, pattern, Locale.getDefault());
    }

    /**
     * Rewrites a server date in the given pattern; an empty or unreadable date comes back as it is.
     */
    public static String formatDateString(String date, String pattern, Locale locale) {
        if (isDateEmpty(date)) {
            return date;
        }
        try {
            return formatDate(locale, parseDateString(date), pattern);
        } catch (ParseException ex) {
            return date;
        }
    }

    /**
     * Parses an ISO 8601 date-time ("2020-01-31T10:00:00+0300" or with "Z"); null or an unreadable
     * value gives the zero time (1970-01-01T00:00:00Z).
     */
    public static Date parseIso8601DateTimeStringOrReturnZeroTime(String dateTime) {
        if (dateTime == null || dateTime.trim().isEmpty()) {
            return new Date(0L);
        }
        try {
            final SimpleDateFormat format = new SimpleDateFormat(ISO8601_DATETIME_PATTERN, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(dateTime.trim().replace("Z", "+0000"));
        } catch (ParseException ex) {
            return new Date(0L);
        }
    }

    /**
     * Month name of the calendar's date, in the stand-alone form, cut to maxLength characters.
     */
    public static String getShortMonthName(Calendar calendar, Locale locale, int maxLength) {
        final SimpleDateFormat format = new SimpleDateFormat("LLLL", locale);
        format.setTimeZone(calendar.getTimeZone());
        final String name = format.format(calendar.getTime());
        return (name.length() > maxLength) ? name.substring(0, maxLength) : name;
    }

    /**
     * Calendar days from start to end in the default time zone, whatever the times of day:
     * negative when end is before start.
     */
    public static int dateDifferenceInDays(Date start, Date end) {
        final long startDay = toLocalDay(start);
        final long endDay = toLocalDay(end);
        return (int) (endDay - startDay);
    }

    /**
     * The last day of a period of the given years that starts on date: 2020-03-15 plus one year
     * gives 2021-03-14. With negative years the period ends on date and this is its first day.
     */
    public static Date addYearsToDateInclusive(Date date, int years) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, years);
        if (years > 0) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        } else if (years < 0) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTime();
    }

    /**
     * Whole years the period from start to end, both days included, covers: 2020-03-15 to
     * 2021-03-14 is one year, to 2021-03-13 none.
     */
    public static int dateDifferenceInYearsInclusive(Date start, Date end) {
        final Calendar startCalendar = startOfDay(start);
        final Calendar endCalendar = startOfDay(end);
        // The day after the last one included.
        endCalendar.add(Calendar.DAY_OF_MONTH, 1);

        int years = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
        final Calendar probe = (Calendar) startCalendar.clone();
        probe.add(Calendar.YEAR, years);
        if (probe.after(endCalendar)) {
            years--;
        }
        return years;
    }

    // Private methods

    private static Calendar startOfDay(Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static long toLocalDay(Date date) {
        final long time = date.getTime();
        final long offset = TimeZone.getDefault().getOffset(time);
        return Math.floorDiv(time + offset, TimeUnit.DAYS.toMillis(1));
    }
}
