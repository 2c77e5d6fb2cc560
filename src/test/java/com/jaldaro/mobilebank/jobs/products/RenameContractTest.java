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

/** B12: renaming a contract from its About tab, through the name editor, reaches the bank. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class RenameContractTest {

    @Test
    public void b12_renamedCardReachesTheBankAndAnEmptyNameIsRefused() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Products.signInAsDemo(app);
            Products.clickStarting(app, "Visa Gold");
            app.click(R.id.button_edit);

            app.type(R.id.text_contract_name, "");
            assertNotNull(app.findByText("The name must not be empty"));
            assertFalse(app.view(R.id.button_confirm).isEnabled());

            app.type(R.id.text_contract_name, "Travel card");
            app.clickAndReturnResult(R.id.button_confirm);

            assertEquals("Travel card", Products.awaitContract(app, "c102",
                    c -> c.get("displayName").getAsString().equals("Travel card")).get("displayName").getAsString());
            assertNotNull(Products.find(app, "Travel card"));
        }
    }
}
