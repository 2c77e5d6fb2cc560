/*
 * Walks a card's top-up screens. It first opens the list of methods and the bank-transfer method's
 * detail, which shows an account number, the bank's name and a hint. Then it goes back and opens
 * the terminal method, whose button fetches a code that is shown with a barcode image.
 */
package com.jaldaro.mobilebank.jobs.products;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The card's top-up methods, the instructions of one of them and the terminal code of another. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class TopUpTest {

    @Test
    public void topUpMethodShowsTheBankDetails() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Products.signInAsDemo(app);
            Products.clickStarting(app, "Visa Gold");
            app.clickText("How to add funds");
            // Waiting for one method title makes sure the list has loaded before clickStarting
            // searches it.
            app.waitForText("From my other products", Products.WAIT);

            Products.clickStarting(app, "Bank transfer");
            app.waitForText("2200000100010002", Products.WAIT);
            assertNotNull(app.findByText("Test Bank CJSC"));
            assertNotNull(app.findByText("Use these details in your bank."));

            // The terminal's method has a code, fetched for this card
            app.current().onBackPressed();
            // The back press returns to the methods list; the wait makes sure it is on screen
            // again before the next click.
            app.waitForText("Cash at a terminal", Products.WAIT);
            Products.clickStarting(app, "Cash at a terminal");
            app.waitForText("Get the code and show it at the terminal, then put in the cash.", Products.WAIT);
            app.click(R.id.button_get_qr);
            // Only the fixed caption is matched, not the code fetched after it.
            app.waitFor("the code", () -> Products.find(app, "Show this code at a terminal: ") != null, Products.WAIT);
            // Visibility is checked after the caption appeared, so the barcode image must be
            // showing by then.
            assertTrue(app.view(R.id.image_barcode).getVisibility() == View.VISIBLE);
        }
    }
}
