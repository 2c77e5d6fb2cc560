package com.jaldaro.mobilebank.jobs.products;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The deposit's details from the dashboard; the button under them adds funds to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class DepositTest {

    @Test
    public void depositDetails() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Products.signInAsDemo(app);
            Products.clickStarting(app, "Savings deposit");
            app.waitForText("2200-0001-0004", Products.WAIT);
            assertTrue(Products.shows(app, "5 000,00 $"));
            // the stand-in's closing date and next payment are 200 and 9 days from today (bank-data.json)
            assertNotNull(app.findByText(Products.fromToday(200)));
            assertNotNull(app.findByText(Products.fromToday(9)));

            // The button under the card strip adds funds through the deposit's operation
            assertTrue(app.waitForText("Add funds to deposit", Products.WAIT).getHeight() > 0);
            app.clickText("Add funds to deposit");
            app.waitFor("the deposit's top-up operation", () -> app.isShowing(OperationFragment.class), Products.WAIT);
        }
    }
}
