/*
 * Checks that restoring a used card limit resets it at the bank once the SMS code is given. The
 * test climbs from the "Purchases" label to its ActiveLimitView row, opens its details through the
 * donut, taps Restore and confirms code 0001. It then waits for the server's record of card k1021
 * to show one reset entry and a zero current amount, and for the screen to show 100% with Restore
 * gone.
 */
package com.jaldaro.mobilebank.jobs.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.OtpFragmentNewApi;
import com.jaldaro.mobilebank.ui.widget.account.cards.ActiveLimitView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A used limit's details offer Restore, which resets what was spent at the bank (with the SMS code). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class CardLimitResetTest {

    @Test
    public void usedLimitResetWithTheSmsCode() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Products.signInAsDemo(app);
            Products.clickStarting(app, "Visa Gold");
            Products.openLimits(app);

            View row = app.findByText("Purchases");
            // The label sits somewhere inside the row, so parents are walked up until the
            // ActiveLimitView that holds the donut.
            while (!(row instanceof ActiveLimitView)) {
                row = (View) row.getParent();
            }
            app.click(row.findViewById(R.id.widget_donut));
            app.clickText("Restore");

            app.waitFor("the SMS code screen", () -> app.isShowing(OtpFragmentNewApi.class), Products.WAIT);
            app.type(R.id.text_confirmation_code, "0001");
            app.click(R.id.button_confirm);
            app.waitFor("the reset at the bank", () -> purchases(app).getAsJsonArray("resetHistory").size() == 1, Products.WAIT);
            assertEquals(0, purchases(app).getAsJsonObject("currentAmount").get("amount").getAsLong());
            app.waitForText("100%", Products.WAIT);
            assertNull(app.findByText("Restore"));
        }
    }

    /**
     * Finds the purchase-monthly entry in card k1021's limit list at the server; an AssertionError
     * fails the test when it is absent.
     */
    private static JsonObject purchases(AppHarness app) {
        for (JsonElement limit : app.server.cardLimits("k1021")) {
            if (limit.getAsJsonObject().get("id").getAsString().equals("purchase-monthly")) {
                return limit.getAsJsonObject();
            }
        }
        throw new AssertionError("no purchase limit at the bank");
    }
}
