/*
 * Drives the templates tab of the payments screen against the bank server. One test filters by
 * group, marks a favourite, deletes a template from the swipe menu and runs another. The other
 * saves a payment as a template and checks which tab the payments screen returns to, then which
 * tab it opens on afresh. Server state is read through PaymentsProbe to confirm each change
 * arrived.
 */
package com.jaldaro.mobilebank.jobs.payments;

import static com.jaldaro.mobilebank.jobs.payments.PaymentsDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import bankstub.PaymentsProbe;

/** Templates: browse by group, mark as favourite, delete from the swipe menu, run one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TemplatesJobTest {

    @Test
    public void groupFavouriteDeleteAndRun() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            openPayments(app, "TEMPLATES");
            app.waitForText("My phone", 10000);

            app.clickText("Home");
            // Picking the Home group hides "My phone", so this proves the list is filtered.
            assertNull("only the group's templates", app.findByText("My phone"));
            View row = app.waitForText("Electricity at home", 10000);
            app.click(((View) row.getParent()).findViewById(R.id.checkbox_favorite));
            // The app sends a favourite mark after five seconds (of the wall clock), in case it is undone.
            app.waitFor("the favourite mark at the server",
                    () -> PaymentsProbe.template(app.server, "tpl2").get("isFavorite").getAsBoolean(), 10000);

            // Back on All, so "My phone", which lies outside the Home group, can be found and
            // swiped.
            app.clickText("All");
            swipeLeft(app, app.waitForText("My phone", 10000));
            app.clickText("Delete");
            // Six seconds of harness time pass before the server is read; after that, tpl1 must
            // come back as null.
            app.letTimePass(Duration.ofSeconds(6));
            assertNull("deleted at the server", PaymentsProbe.template(app.server, "tpl1"));

            app.clickListRow("Electricity at home");
            app.waitForText("CONTINUE", 10000);
            // The remaining template opens its form with its saved subscriber number already
            // filled in.
            assertTrue(field(app, "Subscriber number").getText().toString().contains("7654321"));
        }
    }

    @Test
    public void paymentSavedAsTemplateLeadsBackToTheTemplatesTab() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            openForm(app, "Home internet");
            fill(app, "Contract number", "INT-43");
            fill(app, "Amount", "2000");
            app.letTimePass(Duration.ofSeconds(2));
            app.clickText("CONTINUE");
            app.waitForText("PAY", 10000);
            // The switch marks the payment to be saved as a template; the test expects the later
            // return to land on TEMPLATES.
            app.click(R.id.widget_templated_switch);
            app.clickText("PAY");
            waitForScreen(app, "Done: Contract number: INT-43, 2000.00 AMD");

            app.current().onBackPressed();
            app.settle();
            ViewPager tabs = app.view(R.id.viewpager);
            assertEquals("TEMPLATES", tabs.getAdapter().getPageTitle(tabs.getCurrentItem()));

            // Opened again later, the payments screen starts on its first tab.
            app.current().onBackPressed();
            app.settle();
            // After leaving the payments screen, opening it again from button_payment must start
            // on its first tab, TRANSACTIONS.
            app.click(R.id.button_payment);
            app.waitForText("TEMPLATES", 10000);
            tabs = app.view(R.id.viewpager);
            assertEquals("TRANSACTIONS", tabs.getAdapter().getPageTitle(tabs.getCurrentItem()));
        }
    }
}
