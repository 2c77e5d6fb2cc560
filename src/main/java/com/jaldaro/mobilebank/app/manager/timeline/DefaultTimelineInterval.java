/*
 * Computes the default timeline date range around the current time. It starts 30 days in the past
 * and ends a configured number of days ahead.
 */
package com.jaldaro.mobilebank.app.manager.timeline;

import android.util.Pair;

import com.jaldaro.mobilebank.app.manager.ConfigManager;

import java.util.Date;

import static java.util.concurrent.TimeUnit.DAYS;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

public final class DefaultTimelineInterval {

    // Public API

    public static Pair<Date, Date> getDefaultInterval() {
        // The future period from ConfigManager is in days; for example 7 days adds 604,800,000 ms
        // to now.
        final Date futureDate = new Date(
                System.currentTimeMillis() + MILLISECONDS.convert(ConfigManager.instance().getFuturePeriod(), DAYS)
        );
        // 30 days subtracts 2,592,000,000 ms; the clock is read separately for each end, so the
        // two ends may rest on slightly different times.
        final Date pastDate = new Date(
                System.currentTimeMillis() - MILLISECONDS.convert(DEFAULT_STORAGE_DEPTH_DAYS, DAYS)
        );
        // The pair's first element is the start (past) and the second is the end (future).
        return new Pair<Date, Date>(pastDate, futureDate);
    }

    // Constants

    private static final int DEFAULT_STORAGE_DEPTH_DAYS = 30;
}
