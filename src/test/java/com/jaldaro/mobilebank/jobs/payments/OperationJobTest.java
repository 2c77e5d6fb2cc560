/*
 * Drives the server-driven payment form as a signed-in user and reads the outcome back from the
 * server through PaymentsProbe. The first test pays a utilities bill, saves it as a template,
 * passes the SMS code, then checks the balance, the event feed and the template. The other two
 * check the commission shown after a pause: in the currency of the source picked last, and at the
 * service's maximum amount with cents.
 */
package com.jaldaro.mobilebank.jobs.payments;

import static com.jaldaro.mobilebank.jobs.payments.PaymentsDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import bankstub.PaymentsProbe;

/** A payment through the server-driven form, from the catalogue to the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class OperationJobTest {

    @Test
    public void paymentFormCommissionConfirmSmsCodeResultAndTemplate() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            openForm(app, "Home internet");

            // Text and money fields; the amount brings the commission (1 %) after a pause.
            fill(app, "Contract number", "INT-42");
            fill(app, "Amount", "150000");
            app.letTimePass(Duration.ofSeconds(2));
            // 150 000 plus a 1 % commission of 1 500 gives the 151 500,00 total.
            waitForScreen(app, "151 500,00");

            app.clickText("CONTINUE");
            app.waitForText("PAY", 10000);
            // Switches on saving as a template before paying; the template checks at the end
            // depend on it.
            app.click(R.id.widget_templated_switch);
            app.clickText("PAY");

            // Over 100 000 AMD the bank asks for the SMS code.
            app.waitForText("Enter the code from the SMS", 10000);
            app.type(R.id.text_confirmation_code, "0001");
            app.clickText("PAY");

            waitForScreen(app, "Done: Contract number: INT-42, 150000.00 AMD");
            // Balances are in minor units: 125 000 000 is 1 250 000,00, and 15 150 000 is the 151
            // 500,00 paid including commission.
            assertEquals(125000000L - 15150000L, PaymentsProbe.balance(app.server, "c101"));
            List<String> events = PaymentsProbe.eventTitles(app.server, "u1");
            assertEquals("Home internet | Contract number: INT-42, 150000.00 AMD", events.get(events.size() - 1));
            JsonObject saved = null;
            // Each matching template overwrites saved, so the last one whose name starts with Home
            // internet is the one checked.
            for (JsonObject template : PaymentsProbe.templates(app.server)) {
                saved = template.get("name").getAsString().startsWith("Home internet") ? template : saved;
            }
            assertNotNull("saved as a template", saved);
            assertEquals("INT-42", saved.getAsJsonObject("parameters").get("account").getAsString());
        }
    }

    @Test
    public void commissionInTheCurrencyOfTheSourcePickedNow() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("karen", "Karen1234");
            openForm(app, "Home internet");

            // The amount from the dollar account, then the card in drams: commission and total in drams.
            fill(app, "Amount", "1000");
            app.letTimePass(Duration.ofSeconds(2));
            app.clickText("Dollar account");
            app.clickText("Mastercard Debit");
            // 1 000 plus 1 % gives 1 010,00 in drams, the card's currency, not the dollar
            // account's.
            waitForScreen(app, "1 010,00 ֏");
        }
    }

    @Test
    public void anAmountAtTheServiceMaximumWithCentsIsAccepted() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            openPayments(app, "TRANSACTIONS");
            app.clickListRow("To another client");
            app.waitForText("CONTINUE", 10000);

            // The service allows up to 1 000 000,01 AMD; exactly that brings the commission (0.5 %).
            fill(app, "Recipient's account", "1234567890123456");
            fill(app, "Recipient's name", "Ani");
            fill(app, "Amount", "1000000,01");
            app.letTimePass(Duration.ofSeconds(2));
            // 1 000 000,01 plus a 0.5 % commission of 5 000,00 gives 1 005 000,01.
            waitForScreen(app, "1 005 000,01");
        }
    }
}
