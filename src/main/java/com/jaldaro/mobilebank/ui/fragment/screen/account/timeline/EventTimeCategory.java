/*
 * Sorts an event's date relative to now into a time bucket, based on the whole-day difference
 * given by CommonUtils.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline;

import com.jaldaro.mobilebank.util.CommonUtils;

import java.util.Date;

public enum EventTimeCategory {

    kUndefined,
    kFuture,
    kToday,
    kPast,
    kTotallyPast;

    /**
     * Only kFuture, kToday and kPast come out: a difference of 2 gives kFuture, 0 gives kToday and
     * -3 gives kPast.
     */
    public static EventTimeCategory forDates(Date eventDate, Date nowDate) {
        EventTimeCategory result = kUndefined;

        int dateDiff = CommonUtils.dateDifferenceInDays(eventDate, nowDate);
        if (dateDiff > 0) {
            result = kFuture;
        } else if (dateDiff == 0) {
            result = kToday;
        } else {
            result = kPast;
        }
        return result;
    }
}
