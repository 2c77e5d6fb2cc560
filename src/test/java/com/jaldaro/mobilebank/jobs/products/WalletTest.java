/*
 * Signs in as the demo customer, opens the main account from the dashboard and checks that its
 * number and balance are shown.
 */
package com.jaldaro.mobilebank.jobs.products;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The current account's details from the dashboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class WalletTest {

    @Test
    public void currentAccountDetails() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Products.signInAsDemo(app);
            Products.clickStarting(app, "Main account");
            app.waitForText("2200-0001-0001", Products.WAIT);
            // The balance is written with spaces between thousands, a comma before the decimals
            // and the currency sign last.
            assertTrue(Products.shows(app, "1 250 000,00 ֏"));
        }
    }
}
