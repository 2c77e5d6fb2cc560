/*
 * Opens the event list and follows three events in turn. The mobile top-up's detail must show its
 * date, amount, status and a receipt entry. A card purchase's detail links to the card's screen,
 * and an interest event's detail links to the deposit's screen. On both product screens the
 * history must leave out the salary event, so each lists only its own product's events.
 */
package com.jaldaro.mobilebank.jobs.timeline;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.activity.account.timeline.root.LeafTimeLineActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.CardsRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.deposits.DepositsRootFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A tap on an event opens its detail with the bank's fields and its documents;
 * the detail's product opens the card's or the deposit's own screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class EventDetailTest {

    /** The day of the top-up: five days ago. */
    private static String day() {
        // 5 * 24 * 3600 is 432000 as an int; multiplying by 1000L switches to long, giving
        // 432,000,000 ms, which is five days. The result is written as day, month and year, as the
        // detail screen shows it.
        return new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date(System.currentTimeMillis() - 5 * 24 * 3600 * 1000L));
    }

    @Test
    public void eventOpensItsDetailAndItsProduct() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Steps.openEvents(app);

            Steps.clickEvent(app, "Mobile top-up");
            app.waitForActivity(LeafTimeLineActivity.class, 10000);
            app.waitForText("Phone: +37494123456, 5000.00 AMD", 10000);
            String screen = AppHarness.plainSpaces(app.screenText());
            // The top-up is dated five days back at 12:00, so the expected text is built from the
            // current clock.
            assertTrue(screen, screen.contains(day() + " 12:00"));
            // The screen dump writes each value view as its class name, a colon and its text, on
            // the line after its caption.
            assertTrue(screen, screen.contains("AMOUNT\nMaterialTextView: 5 000,00 ֏"));
            assertTrue(screen, screen.contains("STATUS\nMaterialTextView: Completed"));
            assertNotNull(app.findByText("RECEIPT"));

            app.current().onBackPressed();
            Steps.clickEvent(app, "SAS Supermarket");
            // The purchase's detail names the card it was paid with; tapping that name opens the
            // card's screen.
            app.waitForText("Visa Gold", 10000);
            app.clickText("Visa Gold");
            app.waitFor("the card's screen", () -> app.isShowing(CardsRootFragment.class), 10000);
            // All three tabs must appear, each within 5 s; the tab's name is the failure message.
            for (String tab : new String[]{"History", "About card", "Extra"}) {
                assertNotNull(tab, app.waitForText(tab, 5000));
            }
            // its History tab lists that card's events alone; so does the deposit's
            app.waitForText("Yandex Taxi", 10000);
            // The events string is also the failure message, so a wrong list is printed in full.
            assertFalse(Steps.events(app), Steps.events(app).contains("Salary"));
            app.current().onBackPressed();
            // The second back press leaves the purchase's detail as well, returning to the event
            // list for the next event.
            app.current().onBackPressed();
            Steps.clickEvent(app, "Interest");
            app.waitForText("Savings deposit", 10000);
            app.clickText("Savings deposit");
            app.waitFor("the deposit's screen", () -> app.isShowing(DepositsRootFragment.class), 10000);
            // This text marks the deposit's screen as loaded before its events are read.
            app.waitForText("Monthly capitalization", 10000);
            assertFalse(Steps.events(app), Steps.events(app).contains("Salary"));
        }
    }
}
