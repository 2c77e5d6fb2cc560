/*
 * Signs in as demo and walks two dashboard paths in one run: the order-card button opens the
 * operation screen titled for ordering a card, and after going back, the archive button opens the
 * archive, which lists the closed Maestro card and shows no loading text. Each step waits through
 * the harness with a named condition and a timeout, so a screen that never comes fails with that
 * name.
 */
package com.jaldaro.mobilebank.jobs.dashboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.ArchiveFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Dashboard jobs (ordering a card and the archive), signed in as demo from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class OrderAndArchiveTest {

    @Test
    public void orderACardAndOpenTheArchive() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");

            // The new-card service of /self starts its operation
            app.waitForText("ORDER A CARD", 10_000);
            app.click(R.id.button_order_card);
            app.waitFor("the operation screen", () -> app.isShowing(OperationFragment.class), 10_000);
            assertNotNull(app.waitForText("Order a card", 5_000));
            // Going back and settling first puts the dashboard in front again, so the archive
            // button is looked for on the dashboard and not on the operation screen.
            app.current().onBackPressed();
            app.settle();

            // The archive lists the closed card contract
            app.waitForText("Show archive", 10_000);
            app.click(R.id.button_show_archive);
            app.waitFor("the archive", () -> app.isShowing(ArchiveFragment.class), 10_000);
            assertNotNull(app.waitForText("Old Maestro, valid until 31.03.2020", 10_000));
            assertFalse(app.screenText().contains("Please wait"));
        }
    }
}
