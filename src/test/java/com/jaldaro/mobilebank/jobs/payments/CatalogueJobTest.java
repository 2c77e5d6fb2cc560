/*
 * Runs the payments catalogue as demo: the transfers tab lists a transfer to another client,
 * opening the Utilities folder on the payments tab replaces the tabs with the folder's items, and
 * typing in search narrows the folder after a pause.
 */
package com.jaldaro.mobilebank.jobs.payments;

import static com.jaldaro.mobilebank.jobs.payments.PaymentsDriver.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import bankstub.PaymentsProbe;

/** The payments catalogue: transfers and payments tabs, a folder, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CatalogueJobTest {

    @Test
    public void tabsFolderAndSearch() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            openPayments(app, "TRANSACTIONS");
            assertNotNull(app.waitForText("To another client", 10000));

            app.clickText("PAYMENTS");
            app.clickListRow("Utilities");
            assertNotNull(app.waitForText("Bill on a date", 10000));
            assertNull("the tabs give way to the folder", app.findByText("TEMPLATES"));
            // The app's request for the folder's first page (20 items from 0, with an empty query)
            // is read back from the server's request log.
            assertTrue(PaymentsProbe.requests(app.server).contains("GET /banking/operations/menu?parentId=m-utilities&top=20&skip=0&query=&id="));

            app.type(R.id.edit_search, "internet");
            // Two seconds pass before the list is checked, so a search the app runs only after a
            // pause in typing has happened.
            app.letTimePass(Duration.ofSeconds(2));
            assertNotNull(app.waitForText("Home internet", 10000));
            assertNull(app.findByText("Electricity"));

        }
    }
}
