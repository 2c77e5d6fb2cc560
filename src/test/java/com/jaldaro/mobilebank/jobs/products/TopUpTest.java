package com.jaldaro.mobilebank.jobs.products;

import static org.junit.Assert.assertNotNull;

import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B13: the card's top-up methods and the instructions of one of them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class TopUpTest {

    @Test
    public void b13_topUpMethodShowsTheBankDetails() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Products.signInAsDemo(app);
            Products.clickStarting(app, "Visa Gold");
            app.clickText("How to add funds");
            app.waitForText("From my other products", Products.WAIT);

            Products.clickStarting(app, "Bank transfer");
            app.waitForText("2200000100010002", Products.WAIT);
            assertNotNull(app.findByText("Test Bank CJSC"));
            assertNotNull(app.findByText("Use these details in your bank."));
        }
    }
}
