package com.jaldaro.mobilebank.jobs.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The timeline of all contracts, the nearest future events above the past ones, and its search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class TimelineTest {

    @Test
    public void timelineShowsThePeriodsEventsAndSearchFindsOne() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Steps.openEvents(app);

            String events = Steps.events(app);
            // The scheduled loan payment (in 10 days) comes first, then tomorrow's hold, then the past events, newest first.
            assertTrue(events, events.indexOf("Next loan payment") < events.indexOf("Hold: Tashir Pizza"));
            assertTrue(events, events.indexOf("SAS Supermarket") < events.indexOf("Salary"));
            assertTrue(events, events.indexOf("Loan payment\n") < events.indexOf("Interest"));
            assertTrue(events, events.contains("- 12 500,00 ֏") && events.contains("+ 18,00 $"));

            app.type(R.id.edit_search, "taxi");
            app.click(R.id.button_search);
            app.waitFor("the search result", () -> !Steps.events(app).contains("Salary"), 10000);
            String found = Steps.events(app);
            assertTrue(found, found.endsWith("\nYandex Taxi\nCard payment\n- 1 800,00 ֏\n22:10\n"));
            assertEquals(found, 5, found.split("\n").length);

            // No events: the timeline gives way to its empty label.
            app.type(R.id.edit_search, "nothing");
            app.click(R.id.button_search);
            app.waitFor("the empty timeline", () -> app.view(R.id.label_empty).getVisibility() == View.VISIBLE, 10000);
            assertEquals(View.GONE, app.view(R.id.recycler_view).getVisibility());
        }
    }
}
