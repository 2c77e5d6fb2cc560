package com.jaldaro.mobilebank.jobs.timeline;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.widget.PopupMenu;

import bankstub.PaymentsProbe;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The contract, type, currency and period filters go into the timeline's request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class TimelineFiltersTest {

    @Test
    public void contractTypeCurrencyAndPeriodFiltersNarrowTheTimeline() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Steps.openEvents(app);
            app.click(R.id.button_setup_filter);

            app.click(R.id.button_filter_contract);
            app.waitForText("Main account", 10000);
            app.clickText("Main account");
            app.clickAndReturnResult(R.id.button_save);

            app.click(R.id.button_filter_operations_type);
            pick(app, item(ShadowPopupMenu.getLatestPopupMenu(), "Credit"));
            app.click(R.id.button_filter_currency);
            pick(app, item(ShadowPopupMenu.getLatestPopupMenu(), "AMD"));

            app.click(R.id.button_filter_period);
            app.click(R.id.radio_button_time_period_type_week);
            app.clickAndReturnResult(R.id.button_save);
            assertTrue(app.screenText(), app.findByText("Main account") != null && app.findByText("Credit") != null
                    && app.findByText("AMD") != null && app.findByText("Week") != null);

            int before = PaymentsProbe.requests(app.server).size();
            app.clickAndReturnResult(R.id.button_save);
            app.waitFor("the filtered timeline", () -> app.findByText("SAS Supermarket") == null, 10000);
            String events = Steps.events(app);
            assertTrue(events, events.contains("Salary") && !events.contains("Mobile top-up"));

            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String weekAgo = day.format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)));
            List<String> requests = PaymentsProbe.requests(app.server);
            requests = requests.subList(before, requests.size());
            assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("GET /banking/contracts/c101/timeline")
                    && r.contains("operationType=credit") && r.contains("currencyCode=AMD")
                    && r.contains("startDate=" + weekAgo) && r.contains("endDate=" + day.format(new Date()))));
        }
    }

    private static MenuItem item(PopupMenu popup, String title) {
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (title.contentEquals(popup.getMenu().getItem(i).getTitle())) {
                return popup.getMenu().getItem(i);
            }
        }
        throw new AssertionError("no '" + title + "' in the menu");
    }

    /** Taps the item of the popup menu shown last. */
    private static void pick(AppHarness app, MenuItem item) {
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(item);
        app.settle();
    }
}
