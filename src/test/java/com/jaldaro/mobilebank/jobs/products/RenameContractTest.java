package com.jaldaro.mobilebank.jobs.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Renaming a contract from its About tab, through the name editor, reaches the bank; a second
 * rename at once replaces the first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class RenameContractTest {

    @Test
    public void renamedCardReachesTheBankAndAnEmptyNameIsRefused() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Products.signInAsDemo(app);
            Products.clickStarting(app, "Visa Gold");
            app.click(R.id.button_edit);

            app.type(R.id.text_contract_name, "");
            assertNotNull(app.findByText("The name must not be empty"));
            assertFalse(app.view(R.id.button_confirm).isEnabled());

            app.type(R.id.text_contract_name, "Travel card");
            app.clickAndReturnResult(R.id.button_confirm);
            // Renamed again at once: the second name replaces the first on its way to the bank
            app.click(R.id.button_edit);
            app.type(R.id.text_contract_name, "Daily card");
            app.clickAndReturnResult(R.id.button_confirm);

            assertEquals("Daily card", Products.awaitContract(app, "c102",
                    c -> c.get("displayName").getAsString().equals("Daily card")).get("displayName").getAsString());
            assertNotNull(Products.find(app, "Daily card"));
        }
    }
}
