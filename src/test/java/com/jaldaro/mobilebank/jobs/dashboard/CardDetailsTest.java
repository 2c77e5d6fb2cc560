package com.jaldaro.mobilebank.jobs.dashboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.OtpFragmentNewApi;
import com.jaldaro.mobilebank.ui.fragment.screen.account.info.ContractInfoContainerFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.PaymentMenuContractFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A dashboard product's details with their tabs and the main action under the card strip,
 * and blocking and unblocking the card's spending with the SMS code (a wrong code first).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CardDetailsTest {

    @Test
    public void cardDetailsTabsAndBlockingSpendingWithTheSmsCode() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");

            // The card opens the details carousel with its history, about and manage tabs
            app.waitForText("Visa Gold, valid until 30.06.2028", 10_000);
            app.clickText("Visa Gold, valid until 30.06.2028");
            app.waitFor("the contract details", () -> app.isShowing(ContractInfoContainerFragment.class), 10_000);
            for (String tab : new String[]{"History", "About card", "Extra"}) {
                assertNotNull(tab, app.waitForText(tab, 5_000));
            }
            assertNotNull(app.waitForText("4111\u00a0****\u00a0****\u00a01111", 5_000));

            // Blocking spending asks for the SMS code; a wrong one is refused
            app.click(R.id.widget_spending_switch);
            app.waitFor("the SMS code screen", () -> app.isShowing(OtpFragmentNewApi.class), 10_000);
            app.type(R.id.text_confirmation_code, "9999");
            app.click(R.id.button_confirm);
            assertNotNull(app.waitForText("Wrong code", 5_000));
            app.clickText("OK");
            assertTrue(Products.card(app, "c102", "k1021").get("debitOperationsAllowed").getAsBoolean());

            app.type(R.id.text_confirmation_code, "0001");
            app.click(R.id.button_confirm);
            app.waitFor("the card blocked at the bank",
                    () -> !Products.card(app, "c102", "k1021").get("debitOperationsAllowed").getAsBoolean(), 10_000);
            app.waitFor("the details again", () -> app.isShowing(ContractInfoContainerFragment.class), 10_000);

            // Unblocking takes the code again
            app.click(R.id.widget_spending_switch);
            app.waitFor("the SMS code screen", () -> app.isShowing(OtpFragmentNewApi.class), 10_000);
            app.type(R.id.text_confirmation_code, "0001");
            app.click(R.id.button_confirm);
            app.waitFor("the card unblocked at the bank",
                    () -> Products.card(app, "c102", "k1021").get("debitOperationsAllowed").getAsBoolean(), 10_000);
            assertFalse(app.isShowing(OtpFragmentNewApi.class));

            // The button under the card strip offers the card's transfer and opens its menu
            assertTrue(app.waitForText("Transfer from card", 5_000).getHeight() > 0);
            app.clickText("Transfer from card");
            app.waitFor("the card's payment menu", () -> app.isShowing(PaymentMenuContractFragment.class), 10_000);
        }
    }
}
