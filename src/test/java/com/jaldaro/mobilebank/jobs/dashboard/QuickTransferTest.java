package com.jaldaro.mobilebank.jobs.dashboard;

import static org.junit.Assert.assertNotNull;

import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A quick transfer from a dashboard contract, signed in as demo from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class QuickTransferTest {

    @Test
    public void transferFromAContractStartsItsTransferService() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");

            // "Transfer" of the account starts the transfer service of its top-up method, from another product
            Products.chooseFromMenu(app, "Main account", "Transfer");
            app.waitFor("the operation screen", () -> app.isShowing(OperationFragment.class), 10_000);
            assertNotNull(app.waitForText("Between my products", 5_000));
            assertNotNull(app.waitForText("Visa Gold", 5_000));

        }
    }
}
