package com.jaldaro.mobilebank.jobs.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Dashboard jobs, signed in as demo from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class DashboardTest {

    @Test
    public void dashboardShowsProductsAndHidesAndShowsAContract() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");

            // The open products (closed ones stay in the archive), total funds, advice, planned expense
            app.waitForText("Visa Gold, valid until 30.06.2028", 10_000);
            for (String product : new String[]{"Main account", "Car loan", "Savings deposit"}) {
                assertNotNull(product, app.findByText(product));
            }
            assertNull(app.findByText("Old Maestro, valid until 31.03.2020"));
            // The card's number in groups of four, as the card shows it
            assertNotNull(app.findByText("4111\u00a0****\u00a0****\u00a01111"));
            assertEquals("3 642 500,00 ֏", Products.text(app, R.id.label_total_funds).replace('\u00a0', ' '));
            assertNotNull(app.findByText("Your card payment is due in 12 days."));
            assertTrue(app.screenText().contains("Planned expenses"));
            assertFalse(app.screenText().contains("Please wait"));

            // Hiding a contract moves it under "show hidden" and marks it hidden at the bank
            Products.chooseFromMenu(app, "Main account", "Hide contract");
            app.waitFor("the contract hidden", () -> app.findByText("Main account") == null, 10_000);
            assertTrue(app.server.contractRecord("c101").get("hidden").getAsBoolean());

            app.click(R.id.button_show_hidden);
            Products.chooseFromMenu(app, "Main account", "Show contract");
            app.waitFor("the contract shown", () -> !app.server.contractRecord("c101").get("hidden").getAsBoolean(), 10_000);
            assertFalse(app.server.contractRecord("c101").get("hidden").getAsBoolean());
        }
    }
}
