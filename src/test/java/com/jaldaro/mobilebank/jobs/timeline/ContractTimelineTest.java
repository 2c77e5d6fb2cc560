/*
 * Signs in and opens the savings deposit's History tab. The first page must hold that deposit's
 * events only. The test then scrolls the list until the older page arrives, and the server's
 * request log must show a timeline request for page 1.
 */
package com.jaldaro.mobilebank.jobs.timeline;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import bankstub.PaymentsProbe;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A contract's History tab shows the timeline of that contract alone, and scrolling down pages in older events. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ContractTimelineTest {

    @Test
    public void contractHistoryShowsItsEventsAndPagesToOlderOnes() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            app.waitForText("Savings deposit", 20000);
            app.clickText("Savings deposit");
            app.waitForText("History", 20000);
            app.clickText("History");
            app.waitForText("Interest", 20000);

            // The deposit's 21 events: the first page holds 20, the interest and the 19 newest notices.
            String events = Steps.events(app);
            // Notice 1 is the newest; the trailing newline keeps notices 10 to 19 from matching
            // it.
            assertTrue(events, events.contains("Deposit notice 1\n"));
            // Events of other products must not appear in this contract's list.
            assertFalse(events, events.contains("Salary") || events.contains("Yandex Taxi"));
            // The oldest notice is the 21st event, so it can only come with the second page.
            assertFalse(events, events.contains("Deposit notice 20"));

            RecyclerView list = app.view(R.id.recycler_view);
            app.waitFor("the older page", () -> {
                // Each poll scrolls far past the end so the list asks for its next page; polling
                // repeats until the notice shows or 20 s pass.
                list.scrollBy(0, 100000);
                app.settle();
                return Steps.events(app).contains("Deposit notice 20");
            }, 20000);
            // The second page is requested as page=1, so pages count from zero; the ampersand
            // keeps page=10 and higher from matching.
            assertTrue(PaymentsProbe.requests(app.server).stream()
                    .anyMatch(r -> r.startsWith("GET /banking/contracts/c104/timeline") && r.contains("page=1&")));
        }
    }
}
