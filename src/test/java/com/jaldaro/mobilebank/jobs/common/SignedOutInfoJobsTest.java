/*
 * Opens screens from the welcome screen's drawer without signing in and checks the text the bank's
 * data puts there: rates, contacts, bank details and the app version. Contact actions are checked
 * by the intents they start, which the harness collects in its outside list instead of launching
 * them.
 */
package com.jaldaro.mobilebank.jobs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.activity.common.ContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-out jobs of the welcome screen's drawer that only show what the bank sends. */
@RunWith(RobolectricTestRunner.class)
public class SignedOutInfoJobsTest {

    @Test
    public void ratesShowTheCategoriesRatesOfTheBaseCurrencies() throws Exception {
        try (AppHarness app = new AppHarness()) {
            CommonScreens.welcome(app);
            app.chooseFromDrawer("Rates");

            app.waitForText("$ USD", 10000);
            String screen = app.screenText();
            assertTrue(screen, screen.contains("€ EUR"));
            // exchange offices buy/sell and the central bank's rate of USD
            assertTrue(screen, screen.contains("385,00\n") && screen.contains("392,00\n") && screen.contains("388,50\n"));
            // No loading label may remain once the rates are shown.
            assertEquals(null, app.findByText(app.current().getString(R.string.label_loading)));
        }
    }

    @Test
    public void contactsDialWriteAndBrowse_bankDetails_aboutApp() throws Exception {
        try (AppHarness app = new AppHarness()) {
            CommonScreens.welcome(app);

            app.chooseFromDrawer("Contacts");
            app.waitForActivity(ContactsActivity.class, 5000);
            app.waitForText("+37410000000", 5000);
            assertNotNull(app.findByText("info@bank.test"));
            assertNotNull(app.findByText("bank.test"));
            // isShown is false when the view or any of its ancestors is not visible, so hidden
            // call-back and feedback rows pass.
            assertTrue("no call-back or feedback signed out",
                    !app.view(R.id.layout_action_call_back).isShown() && !app.view(R.id.layout_show_feedback).isShown());
            Intent call = tap(app, R.id.layout_action_local_phone_call);
            assertEquals("tel:+37410000000", call.getData().toString());
            Intent mail = tap(app, R.id.layout_action_send_email);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:info@bank.test", mail.getData().toString());
            Intent web = tap(app, R.id.layout_action_show_website);
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            // Only the local bank address is required, since its port can vary.
            assertTrue(web.getData().toString(), web.getData().toString().startsWith("http://127.0.0.1:"));

            app.chooseFromDrawer("About bank");
            app.waitForText("Test Bank CJSC", 5000);
            String screen = app.screenText();
            assertTrue(screen, screen.contains("1 Main Street, Yerevan") && screen.contains("TESTAM22") && screen.contains("02500000"));

            app.chooseFromDrawer("About app");
            app.waitForText("Version 2.2.145", 5000);
        }
    }

    /** Taps a contact; the intent it starts goes to another app, so it is taken here, not opened. */
    private static Intent tap(AppHarness app, int id) {
        // outside is read before and after the click: exactly one intent must be added, and it
        // sits at the old size's index.
        int before = app.outside.size();
        app.click(id);
        assertEquals("nothing started", before + 1, app.outside.size());
        return app.outside.get(before);
    }
}
