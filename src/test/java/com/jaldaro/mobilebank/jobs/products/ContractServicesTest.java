/*
 * Opens the Visa Gold card, where a service reads "Service not activated", and taps its More info
 * link. The test passes when OperationFragment shows the repayment form with the card's masked
 * number and expiry.
 */
package com.jaldaro.mobilebank.jobs.products;

import static org.junit.Assert.assertNotNull;

import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A service of the card's Extra tab starts its operation at the bank and opens its form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ContractServicesTest {

    @Test
    public void cardServiceOpensItsOperation() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Products.signInAsDemo(app);
            Products.clickStarting(app, "Visa Gold");
            assertNotNull(app.findByText("Service not activated"));

            app.clickText("More info");
            // The form is polled for up to Products.WAIT because it appears only after an
            // asynchronous step, not at once on the click.
            app.waitFor("the operation form", () -> app.isShowing(OperationFragment.class), Products.WAIT);
            assertNotNull(app.findByText("Repay the card"));
            assertNotNull(app.findByText("4111********1111 before 06/28"));
        }
    }
}
