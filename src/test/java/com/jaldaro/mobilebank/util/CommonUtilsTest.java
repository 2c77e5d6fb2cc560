/*
 * Tests the date helpers of CommonUtils under Robolectric by calling them with fixed inputs and
 * comparing the results. Dates are built with at(), which reads the JVM default time zone, and one
 * test replaces that zone. tearDown puts back the zone saved in mDefaultZone, so later tests see
 * the zone they started with. Locale.US is passed explicitly so month names do not depend on the
 * machine running the tests.
 */
package com.jaldaro.mobilebank.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvovo.mobilebank.legacy.networkingapi.util.PreCommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the screens use them: server dates ("yyyy-MM-dd") shown in a pattern, days left until a
 * date, the longest period of a statement or timeline filter, the stored time of the map points.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    /**
     * JUnit makes a new instance for each test, so this field holds the zone that was in force
     * before that test ran.
     */
    private final TimeZone mDefaultZone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(mDefaultZone);
    }

    @Test
    public void serverDatesAreShownInThePatternAndEmptyOrUnreadableOnesAsTheyCame() throws ParseException {
        assertEquals("05 March 2021", CommonUtils.formatDateString("2021-03-05", "dd MMMM yyyy", Locale.US));
        assertEquals("", CommonUtils.formatDateString("", "dd.MM.yyyy", Locale.US));
        assertEquals("soon", CommonUtils.formatDateString("soon", "dd.MM.yyyy", Locale.US));

        // An operation's date field: an empty value is the empty date, a wrong day is no date.
        assertTrue(CommonUtils.isDateEmpty(CommonUtils.parseDateString("")));
        // A lenient date reading would roll 30 February over into March; the test requires a
        // ParseException instead.
        try {
            CommonUtils.parseDateString("2021-02-30");
            fail("30 February read as a date");
        } catch (ParseException expected) {
            // The field shows no date.
        }
    }

    @Test
    public void daysUntilADateCountCalendarDaysWhateverTheTimeOfDay() {
        // This must run before the at() calls, because at() builds its dates in the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        // The two times are only 20 minutes apart but fall on different calendar days, so the
        // expected result is 1.
        assertEquals(1, CommonUtils.dateDifferenceInDays(at(2021, 3, 5, 23, 50), at(2021, 3, 6, 0, 10)));
        assertEquals(0, CommonUtils.dateDifferenceInDays(at(2021, 3, 5, 0, 10), at(2021, 3, 5, 23, 50)));
        assertEquals(-1, CommonUtils.dateDifferenceInDays(at(2021, 3, 6, 0, 10), at(2021, 3, 5, 23, 50)));
        // Over the night the clocks go forward.
        assertEquals(2, CommonUtils.dateDifferenceInDays(at(2021, 3, 27, 0, 30), at(2021, 3, 29, 0, 0)));
    }

    @Test
    public void aPeriodOfYearsEndsTheDayBeforeTheSameDateAndIsCountedWithBothDays() {
        Date start = at(2020, 3, 15, 14, 30);
        // A period that adds one year to 15 March ends on 14 March, the day before, and keeps the
        // time of day.
        assertEquals(at(2021, 3, 14, 14, 30), CommonUtils.addYearsToDateInclusive(start, 1));
        assertEquals(at(2019, 3, 16, 14, 30), CommonUtils.addYearsToDateInclusive(start, -1));

        // 09:00 is earlier in the day than the start's 14:30 and still counts as a full year, so
        // the comparison works on whole days.
        assertEquals(1, CommonUtils.dateDifferenceInYearsInclusive(start, at(2021, 3, 14, 9, 0)));
        assertEquals(0, CommonUtils.dateDifferenceInYearsInclusive(start, at(2021, 3, 13, 23, 0)));
    }

    @Test
    public void storedTimeOfTheMapPointsReadsBackAndNoneMeansAll() {
        Date modified = new Date(1614939000000L); // 2021-03-05T10:10:00Z
        assertEquals(modified, CommonUtils.parseIso8601DateTimeStringOrReturnZeroTime(PreCommonUtils.getIso8601DateTimeString(modified)));
        assertEquals(modified, CommonUtils.parseIso8601DateTimeStringOrReturnZeroTime("2021-03-05T10:10:00Z"));
        assertEquals(new Date(0L), CommonUtils.parseIso8601DateTimeStringOrReturnZeroTime(null));
    }

    /**
     * Makes a local date in the default zone from a 1-based month; clear() sets seconds and
     * milliseconds to zero, so assertEquals on two Date values compares exact instants.
     */
    private static Date at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTime();
    }
}
