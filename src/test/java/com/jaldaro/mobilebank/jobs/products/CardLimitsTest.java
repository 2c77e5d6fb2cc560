/*
 * Raises a card limit through the limits screen and the SMS code step, then checks the bank
 * server's record. A value above the field's maximum shows the allowed range and disables save. A
 * wrong code shows "Wrong code". The right code makes cash-daily's maxAmount reach the new value,
 * after which the screen returns to the Extra tab with no wait message. Two helpers share the code
 * entry and the server lookup.
 */
package com.jaldaro.mobilebank.jobs.products;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.OtpFragmentNewApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The card's limits: viewed and one raised (a value above its maximum refused, a wrong SMS
 * code refused, then the right one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class CardLimitsTest {

    @Test
    public void limitRaisedWithTheSmsCode() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Products.signInAsDemo(app);
            Products.clickStarting(app, "Visa Gold");
            Products.openLimits(app);
            assertNotNull(app.findByText("Cash withdrawal"));
            assertNotNull(app.findByText("Purchases"));

            // 2000000 is above the maximum of 1 000 000,00 given in the hint, so the save button
            // must stay disabled.
            app.type(R.id.edit_text, "2000000");
            assertTrue(Products.shows(app, "Can be from 0,00 ֏ to 1 000 000,00 ֏"));
            assertFalse(app.view(R.id.button_save_limits).isEnabled());

            app.type(R.id.edit_text, "300000");
            app.click(R.id.button_save_limits);
            confirm(app, "9999");
            app.waitForText("Wrong code", Products.WAIT);
            app.clickText("OK");
            confirm(app, "0001");
            // The typed 300000 is awaited at the server as 30000000, the typed figure times 100.
            app.waitFor("the raised limit at the bank", () -> amount(app, "cash-daily", "maxAmount") == 30000000L, Products.WAIT);
            app.waitForText("Extra", Products.WAIT);
            assertFalse(app.screenText().contains("Please wait"));
        }
    }

    /**
     * Waits for the OTP fragment before typing, because confirm runs a second time after the
     * wrong-code dialog is dismissed.
     */
    private static void confirm(AppHarness app, String code) {
        app.waitFor("the SMS code screen", () -> app.isShowing(OtpFragmentNewApi.class), Products.WAIT);
        app.type(R.id.text_confirmation_code, code);
        app.click(R.id.button_confirm);
    }

    /**
     * Returns the amount under field for the limit with id limitId on card k1021. When no such
     * limit exists it returns -1, which never equals the awaited value, so the wait times out
     * instead of passing.
     */
    private static long amount(AppHarness app, String limitId, String field) {
        JsonArray limits = app.server.cardLimits("k1021");
        for (JsonElement limit : limits) {
            JsonObject object = limit.getAsJsonObject();
            if (object.get("id").getAsString().equals(limitId)) {
                return object.getAsJsonObject(field).get("amount").getAsLong();
            }
        }
        return -1;
    }
}
